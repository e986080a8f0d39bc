package cn.obvivex.pregnant;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: boots the manifest's launcher under Robolectric against the backend stand-in,
 * then prints the screen that shows, its visible texts, and saves a screenshot to target/start-screen.png.
 * -Dstart.offline=true starts with no network.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        try {
            if (Boolean.getBoolean("start.offline")) {
                ConnectivityManager cm = (ConnectivityManager) AppHost.context().getSystemService(Context.CONNECTIVITY_SERVICE);
                shadowOf(cm).setActiveNetworkInfo(null);
            }
            Activity screen = host.launch();
            System.out.println("Screen: " + screen.getClass().getName());
            System.out.println("Texts: " + AppHost.visibleTexts(screen.getWindow().getDecorView()));
            File png = new File("target/start-screen.png");
            AppHost.screenshot(screen, png);
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            host.stop();
        }
    }
}
