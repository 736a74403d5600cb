package com.taldavia.baazar.start;

import com.taldavia.baazar.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (see README): starts the server stand-in and the app as the launcher would,
 * prints each screen with its texts for start.seconds seconds (20 by default) and writes a PNG
 * of the last screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            AppRunner app = new AppRunner(server, true);
            if (AppRunner.launcherActivity() == null) {
                System.out.println("The manifest has no launcher activity.");
                return;
            }
            app.launch();
            // start.seconds is a system property read with Long.getLong, and it is 20 when unset
            // or not a number. Seconds times 1000 gives milliseconds, so 20 becomes 20000.
            app.run(Long.getLong("start.seconds", 20) * 1000);
            app.screenshot(new File("target/screen.png"));
        } finally {
            server.stop();
        }
    }
}
