package com.dormerel.juniorhelp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.StandInServer;

/**
 * The host's part under Robolectric (what a device and the server would give the app): the stand-in server,
 * media info for the shadowed MediaPlayer, starting the activities the app asks for, taps, typing, Back,
 * waiting, and screenshots. Used by the start (StartApp) and the tests.
 */
public class AppHost {
    public static final int PORT = Integer.getInteger("stub.port", 18089);
    public static StandInServer server;
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    /** Starts the stand-in server once for the JVM (content under the given folder) and registers media info. */
    public static void startHost(File content) throws Exception {
        content.mkdirs();
        if (server == null) {
            server = StandInServer.start(PORT, content);
        }
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    public <T extends Activity> T launch(Class<T> cls, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return start(cls, intent);
    }

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause();
        }
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        stack.add(c);
        settle();
        return c.get();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper, starts what the app asked to start and drops what it finished. */
    @SuppressWarnings("unchecked")
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                continue; // another app's screen (market, browser): none is installed here
            }
            try {
                start((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        while (!stack.isEmpty() && top().isFinishing()) {
            stack.remove(stack.size() - 1).pause().stop().destroy();
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).resume();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets worker threads run for real while the main looper's clock moves on by the same time. */
    public void waitMs(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            settle();
        }
    }

    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    public static PopupWindow popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() ? p : null;
    }

    /** The n-th view (0-based) with the id name, looked for in the latest dialog, then the popup, then the top activity. */
    public View find(String idName, int n) {
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id",
                "com.renvonor.englishjunior");
        List<View> roots = new ArrayList<>();
        if (dialog() != null) roots.add(dialog().getWindow().getDecorView());
        if (popup() != null) roots.add(popup().getContentView());
        if (top() != null) roots.add(top().getWindow().getDecorView());
        for (View root : roots) {
            List<View> found = new ArrayList<>();
            collect(root, id, found);
            if (found.size() > n) return found.get(n);
        }
        throw new IllegalArgumentException("no view " + idName + "#" + n);
    }

    private static void collect(View v, int id, List<View> out) {
        if (v.getId() == id && v.isShown()) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    /** Taps a view; on a list or grid, "name#n" taps its n-th row instead. */
    public void tap(String idName, int n) {
        View v = find(idName, 0);
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) v;
            View row = list.getChildAt(n - list.getFirstVisiblePosition());
            // Rows that carry their own click listener (no item listener on the list) get the tap.
            if (!list.performItemClick(row, n, list.getItemIdAtPosition(n)) && row != null) row.performClick();
        } else {
            find(idName, n).performClick();
        }
        settle();
    }

    public void type(String idName, String text) {
        ((TextView) find(idName, 0)).setText(text);
        settle();
    }

    public void back() {
        Dialog d = dialog();
        if (d != null) {
            d.onBackPressed();
        } else if (popup() != null) {
            popup().dismiss();
        } else {
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        settle();
    }

    /** Writes the top activity with its dialog or popup drawn over it (centred) as a PNG. */
    public File screenshot(File dir, String name) throws Exception {
        View main = top().getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, main.getWidth()), Math.max(1, main.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        main.draw(canvas);
        View over = dialog() != null ? dialog().getWindow().getDecorView()
                : popup() != null ? popup().getContentView().getRootView() : null;
        if (over != null && over.getWidth() > 0) {
            canvas.drawARGB(96, 0, 0, 0);
            canvas.translate((bmp.getWidth() - over.getWidth()) / 2f, (bmp.getHeight() - over.getHeight()) / 2f);
            over.draw(canvas);
        }
        dir.mkdirs();
        File f = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }
}
