/*
 * Robolectric tests of the first launch on a fresh install. Each test builds a new AppHost,
 * launches the splash screen, moves its guide banner to index 2 and clicks the enter button, then
 * checks which activity class comes up. The no-network test clears the shadow
 * ConnectivityManager's active network before running that same path, and tearDown stops the host
 * after every test.
 */
package cn.obvivex.pregnant;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.obvivex.pregnant.Home.View.PhoneLoginActivityV3;
import cn.obvivex.pregnant.Home.View.SplashActivity_V1;
import cn.obvivex.pregnant.Home.View.WDialog;
import cn.obvivex.pregnant.view.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The manifest's launcher on a fresh install: the guide, then "enter" leads to SMS login, or with no network to the no-network screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Swipes the guide to its last page and taps "enter". */
    private Activity enter() {
        Activity splash = host.launch();
        // Checked first, so a different launcher activity fails here rather than at the banner
        // lookup below.
        assertEquals(SplashActivity_V1.class, splash.getClass());
        BGABanner guide = (BGABanner) splash.findViewById(R.id.banner_guide_content);
        guide.setCurrentItem(2);
        // Settling lets the page change run before the enter button is clicked.
        host.settle();
        return host.click(R.id.btn_guide_enter);
    }

    @Test
    public void freshInstallShowsGuideThenSmsLogin() {
        assertEquals(PhoneLoginActivityV3.class, enter().getClass());
    }

    @Test
    public void noNetworkShowsTheNoNetworkScreen() {
        ConnectivityManager cm = (ConnectivityManager) AppHost.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info is how the app sees no connection; it must be set before
        // enter() launches the splash screen.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(WDialog.class, enter().getClass());
    }
}
