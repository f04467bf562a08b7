/*
 * Launches the app from its launcher activity under Robolectric, replays a step script read from
 * system properties and writes a PNG of the screen after each step. Before the launch it creates
 * files of given sizes in the content folder and starts the host server on that folder, so
 * downloads can find them. Each step is logged with the activity on top and the latest toast, and
 * the replay stops once no activity is left.
 */
package com.dormerel.juniorhelp;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs the app from its launcher activity under Robolectric with the stand-in server up, walks the
 * given steps and writes a PNG of each screen reached. Run by the README's start command (not part of the tests):
 * -Dsteps="tap:id[#n];type:id=text;back;wait:ms", -Dcontent=folder served by the stand-in,
 * -Dfiles="path=bytes,..." files to make in that folder first, -Dout=folder for the PNGs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Both folders fall back to defaults under target when the property is missing.
        File content = new File(System.getProperty("content", "target/content"));
        File out = new File(System.getProperty("out", "target/screens"));
        // An empty files property yields one empty entry, which has no '=' and is skipped.
        for (String f : System.getProperty("files", "").split(",")) {
            if (f.contains("=")) {
                File file = new File(content, f.substring(0, f.indexOf('=')));
                file.getParentFile().mkdirs();
                try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
                    // setLength gives the file exactly the requested byte count without writing
                    // content, so large files are quick to make.
                    raf.setLength(Long.parseLong(f.substring(f.indexOf('=') + 1)));
                }
            }
        }
        // The server must be up before the launch, since the first screen may already request
        // content.
        AppHost.startHost(content);
        AppHost host = new AppHost();
        host.launch(HomeGroupActivity.class, null);
        // Screen 00 is the first screen before any step.
        shot(host, out, 0);
        String[] steps = System.getProperty("steps", "").split(";");
        for (int i = 0; i < steps.length; i++) {
            String step = steps[i].trim();
            if (step.isEmpty()) continue;
            // Everything after the first colon is the argument; "back" has no colon and gets an
            // empty one.
            String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
            if (step.startsWith("tap:")) {
                String[] p = arg.split("#");
                // "tap:id#3" taps instance 3 of the id; without "#n" the index is 0.
                host.tap(p[0], p.length > 1 ? Integer.parseInt(p[1]) : 0);
            } else if (step.startsWith("type:")) {
                // Splits at the first '=', so the typed text itself may contain '='.
                host.type(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
            } else if (step.equals("back")) {
                host.back();
            } else if (step.startsWith("wait:")) {
                host.waitMs(Long.parseLong(arg));
            } else {
                throw new IllegalArgumentException("unknown step " + step);
            }
            System.out.println("step " + (i + 1) + " " + step + " -> " + (host.top() == null ? "app closed"
                    : host.top().getClass().getSimpleName()) + ", toast: " + ShadowToast.getTextOfLatestToast());
            // No screenshot is possible without an activity on top, so the replay ends here.
            if (host.top() == null) break;
            shot(host, out, i + 1);
        }
    }

    private static void shot(AppHost host, File out, int n) throws Exception {
        // Names come out like "02-PlayerWordsActivity-dialog"; an open dialog wins over a popup,
        // and the number is padded to two digits so files sort in step order.
        String name = String.format("%02d-%s%s", n, host.top().getClass().getSimpleName(),
                AppHost.dialog() != null ? "-dialog" : AppHost.popup() != null ? "-popup" : "");
        System.out.println("screen: " + host.screenshot(out, name));
    }
}
