package com.dormerel.juniorhelp;

import android.view.View;
import android.widget.TextView;

import com.dormerel.juniorhelp.common.Constant;
import com.dormerel.juniorhelp.common.PrefUtil;

import java.io.File;
import java.io.RandomAccessFile;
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
