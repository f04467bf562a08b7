package com.dormerel.juniorhelp;

import android.view.View;
import android.widget.TextView;

import com.dormerel.juniorhelp.common.Constant;
import com.dormerel.juniorhelp.common.PrefUtil;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandInServer;

/** Base of the job tests: a fresh app state, the stand-in server and the host's part for each test. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class JobTest {
    protected static final File CONTENT = new File(System.getProperty("java.io.tmpdir"),
            "standin-content-" + AppHost.PORT);
    protected AppHost host;
    protected StandInServer server;

    @Before
    public void freshApp() throws Exception {
        // The app keeps these in statics, which outlive a test inside one Robolectric sandbox.
        PrefUtil.preferences = null;
        Constant.WORDS_DIR_PATH = null;
        Constant.DB_DIR_PATH = null;
        HomeGroupActivity.countFromFile = 0;
        HomeGroupActivity.destoryList = null;
        AppHost.startHost(CONTENT);
        server = AppHost.server;
        server.users.clear();
        server.smsCodes.clear();
        host = new AppHost();
    }

    /** Closes the screens left open, so their player threads end with the test instead of posting into the next. */
    @After
    public void closeApp() {
        while (!host.stack.isEmpty()) {
            try {
                host.stack.remove(host.stack.size() - 1).pause().stop().destroy();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /** Starts the app from its launcher, agrees to the terms and waits past the splash: the home screen, tab 0. */
    protected HomeGroupActivity startHome() throws Exception {
        HomeGroupActivity home = host.launch(HomeGroupActivity.class, null);
        if (AppHost.dialog() != null) {
            host.tap("commondialog_ok", 0);
        }
        host.waitMs(2000);
        // The splash waits for a worker thread (databases) that a loaded machine may slow down.
        for (int i = 0; i < 300 && shown("base_start_layout"); i++) {
            host.waitMs(100);
        }
        return home;
    }

    /** A file of the given size in the stand-in's content folder, under the server path after /englishjuniorhelp. */
    protected static File content(String path, long size) throws Exception {
        File f = new File(CONTENT, path);
        f.getParentFile().mkdirs();
        try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
            raf.setLength(size);
        }
        return f;
    }

    /** An account on the stand-in, logged in on the app as the login screen leaves it. */
    protected void loggedIn(String phone, int points) {
        String md5 = com.dormerel.juniorhelp.common.CommonUtil.getMD5Pwd("secret1");
        server.users.put(phone, new StandInServer.User(phone, md5, points));
        PrefUtil.saveUsername(RuntimeEnvironment.getApplication(), phone);
        PrefUtil.savePhone(RuntimeEnvironment.getApplication(), phone);
        PrefUtil.savePoints(RuntimeEnvironment.getApplication(), points);
        PrefUtil.savePassword(RuntimeEnvironment.getApplication(), md5);
    }

    /** Lets the app run until the condition holds (40 s at most), then asserts it. */
    protected void waitFor(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            host.waitMs(200);
        }
        org.junit.Assert.assertTrue(condition.getAsBoolean());
    }

    /** On the recharge screen: lets its loading and balance refresh finish, credits the account as a paid
     *  order would (test code only), and goes back. */
    protected void creditAndLeaveRecharge(String phone, int points) throws Exception {
        waitFor(() -> AppHost.dialog() == null);
        host.waitMs(1500);
        server.users.get(phone).points = points;
        PrefUtil.savePoints(RuntimeEnvironment.getApplication(), points);
        host.back();
    }

    protected interface Answer {
        void send(HttpExchange ex, File file, int from) throws Exception;
    }

    protected interface Steps {
        void run() throws Exception;
    }

    /** Requests per file name that reached the case's own server. */
    protected final Map<String, Integer> hits = new ConcurrentHashMap<>();

    /** Runs the steps with the app's requests going (through http.proxyPort) to a small server of the case's own,
     *  which answers 404 for a file missing from the content folder and leaves the others to `answer` (`from` is
     *  the Range start, 0 without one). */
    protected void servedBy(Answer answer, Steps steps) throws Exception {
        HttpServer own = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        ExecutorService pool = Executors.newCachedThreadPool();
        own.createContext("/", ex -> {
            File file = new File(CONTENT, ex.getRequestURI().getPath().replace("/englishjuniorhelp/", ""));
            String range = ex.getRequestHeaders().getFirst("Range");
            hits.merge(file.getName(), 1, Integer::sum);
            try {
                if (!file.isFile()) {
                    ex.sendResponseHeaders(404, -1);
                } else {
                    answer.send(ex, file, range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", "")));
                }
            } catch (Exception e) {
                throw new IOException(e);
            } finally {
                ex.close();
            }
        });
        own.setExecutor(pool);
        own.start();
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "" + own.getAddress().getPort());
        try {
            steps.run();
        } finally {
            System.setProperty("http.proxyPort", port);
            own.stop(0);
            pool.shutdownNow();
        }
    }

    /** Sends the file from `from` on, with its Content-Length or (withLength false) with none. */
    protected static void reply(HttpExchange ex, int code, File file, int from, boolean withLength) throws IOException {
        byte[] all = Files.readAllBytes(file.toPath());
        ex.sendResponseHeaders(code, withLength ? all.length - from : 0);
        ex.getResponseBody().write(all, from, all.length - from);
    }

    /** A unit list's download failure dialog is showing. */
    protected boolean failureShown() {
        return AppHost.dialog() != null && shown("commondialog_tipmsg")
                && text("commondialog_tipmsg").contains("部分文件下载中断");
    }

    protected String text(String idName) {
        return ((TextView) host.find(idName, 0)).getText().toString();
    }

    protected boolean shown(String idName) {
        try {
            return host.find(idName, 0).getVisibility() == View.VISIBLE;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
