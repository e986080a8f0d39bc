package cn.obvivex.pregnant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import com.loopj.android.http.AsyncHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import backend.BackendServer;
import cn.bingoogolapple.bgabanner.BGABanner;
import cn.obvivex.pregnant.Common.utils.MyNetUtils;
import cn.obvivex.pregnant.Common.utils.URLManage;
import cn.obvivex.pregnant.Contract.Constant;
import cn.obvivex.pregnant.Home.View.HomesActivity;
import cn.obvivex.pregnant.Home.View.PhoneLoginActivityV3;
import cn.obvivex.pregnant.view.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as its host does under Robolectric: the backend stand-in, the launcher, each started screen, and,
 * as the system does, each finished screen closed with its result handed back and the screen under it resumed.
 */
public class AppHost {
    public final BackendServer server;
    /** The open screens, the top one last. */
    private final List<Screen> screens = new ArrayList<>();

    /** An open screen, the screen that started it and the request code it was started with (-1: no result asked). */
    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final Activity caller;
        final int requestCode;
        boolean resumed = true;

        Screen(ActivityController<? extends Activity> controller, Intent intent, Activity caller, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.caller = caller;
            this.requestCode = requestCode;
        }
    }

    public AppHost() throws java.io.IOException {
        server = new BackendServer(0);
        server.start();
        System.setProperty("pregnant.server", "http://127.0.0.1:" + server.getPort() + "/");
        sharePhotoStorage();
    }

    /**
     * Robolectric gives each test new storage, while Constant.IMAGE_FILE_LOCATION and FileProvider's roots keep the
     * storage of the test that first read them: the storage goes back to Constant's, and FileProvider reads it again.
     */
    private static void sharePhotoStorage() {
        File storage = new File(Constant.IMAGE_FILE_LOCATION).getParentFile();
        storage.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        try {
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        for (Screen s : screens) {
            if (s.resumed) s.controller.pause().stop();
            s.controller.destroy();
        }
        server.stop();
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the activity that the manifest names MAIN/LAUNCHER. */
    public Activity launch() {
        return start(context().getPackageManager().getLaunchIntentForPackage(context().getPackageName()));
    }

    public Activity start(Intent intent) {
        return start(intent, null, -1);
    }

    private Activity start(Intent intent, Activity caller, int requestCode) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            for (Screen s : screens) {
                if (s.resumed) s.controller.pause().stop();
                s.resumed = false;
            }
            screens.add(new Screen(Robolectric.buildActivity(type, intent).setup(), intent, caller, requestCode));
            return settle();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Closes the finished screens as the system does: the top one pauses, each result goes to the screen that
     * started it for one (unless that one is finishing too), the screen that comes back on top resumes, and the
     * finished ones stop and are destroyed.
     */
    private void closeFinished() {
        List<Screen> finished = new ArrayList<>();
        for (int i = screens.size() - 1; i >= 0; i--) {
            Screen s = screens.get(i);
            Activity a = s.controller.get();
            if (!a.isFinishing()) continue;
            if (s.resumed) s.controller.pause();
            if (s.requestCode >= 0 && !s.caller.isFinishing()) {
                shadowOf(s.caller).receiveResult(s.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
            }
            screens.remove(i);
            finished.add(s);
        }
        if (finished.isEmpty()) return;
        Screen top = screens.isEmpty() ? null : screens.get(screens.size() - 1);
        if (top != null && !top.resumed) {
            top.controller.resume();
            top.resumed = true;
        }
        for (Screen s : finished) {
            if (s.resumed) s.controller.stop();
            s.controller.destroy();
        }
    }

    /**
     * Lets the main looper and the network replies run, opening each screen that was started meanwhile and
     * closing each that finished, until nothing has run or been in flight for 400 ms (1.5 s at most).
     */
    public Activity settle() {
        long end = System.currentTimeMillis() + 1500;
        long quiet = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            if (!shadowOf(Looper.getMainLooper()).isIdle() || busy()) {
                quiet = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quiet > 400) {
                break;
            }
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                // the top screen started it, for a result if the request code it was started with is 0 or more
                Activity caller = screens.isEmpty() ? null : screens.get(screens.size() - 1).controller.get();
                ShadowActivity.IntentForResult asked = caller == null ? null : shadowOf(caller).peekNextStartedActivityForResult();
                return start(next, caller, asked != null && asked.intent == next ? asked.requestCode : -1);
            }
            closeFinished();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return current();
    }

    /** A request of the app's two HTTP clients, or one at the backend, is under way. */
    private boolean busy() {
        try {
            Field client = URLManage.class.getDeclaredField("client");
            Field pool = AsyncHttpClient.class.getDeclaredField("threadPool");
            client.setAccessible(true);
            pool.setAccessible(true);
            ThreadPoolExecutor async = (ThreadPoolExecutor) pool.get(client.get(null));
            return server.handling.get() > 0 || async.getActiveCount() > 0
                    || MyNetUtils.okHttpClient.dispatcher().runningCallsCount() > 0;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the app's clock run on by ms (its delayed posts, countdowns and animations), then settles. */
    public Activity later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        return settle();
    }

    /** A new user from the launcher: guide, "enter", SMS login, sign-up with the code the stand-in sent, password → HomesActivity. */
    public HomesActivity signUp(String phone, String password) {
        Activity splash = launch();
        ((BGABanner) splash.findViewById(R.id.banner_guide_content)).setCurrentItem(2);
        settle();
        assertEquals(PhoneLoginActivityV3.class, click(R.id.btn_guide_enter).getClass());
        Activity register = click(R.id.text_register);
        ((EditText) register.findViewById(R.id.edit_phone)).setText(phone);
        click(R.id.text_getcode);
        Activity check = later(1000); // the sign-up screen opens the code screen 1 s after the code is sent
        ((EditText) check.findViewById(R.id.verification)).setText(server.lastSmsCode(phone));
        Activity passwd = click(R.id.text_getcode);
        ((EditText) passwd.findViewById(R.id.edit_phone)).setText(password);
        Activity home = click(R.id.text_getcode);
        assertEquals(HomesActivity.class, home.getClass());
        return (HomesActivity) home;
    }

    /** The screen on top: the last started one that is not finished. */
    public Activity current() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            Activity a = screens.get(i).controller.get();
            if (!a.isFinishing() && !a.isDestroyed()) return a;
        }
        return null;
    }

    /** Taps the shown view with this id on the top screen, as a person would. */
    public Activity click(int id) {
        return tap(find(current().getWindow().getDecorView(), id));
    }

    public Activity tap(View v) {
        v.performClick();
        return settle();
    }

    public static View find(View root, int id) {
        View v = shown(root, id);
        if (v == null) throw new AssertionError("no shown view " + root.getResources().getResourceEntryName(id));
        return v;
    }

    private static View shown(View v, int id) {
        if (!v.isShown()) return null;
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = shown(g.getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static List<String> visibleTexts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** A JPEG picture of one colour, as a camera, the album or the crop would write it. */
    public static void picture(OutputStream out, int width, int height, int color) throws IOException {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (OutputStream o = out) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
    }

    public static void screenshot(Activity activity, File file) throws Exception {
        View v = activity.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(Math.max(v.getWidth(), 1), Math.max(v.getHeight(), 1), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
