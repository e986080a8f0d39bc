package cn.obvivex.pregnant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.loopj.android.http.AsyncHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import backend.BackendServer;
import cn.obvivex.pregnant.Common.utils.MyNetUtils;
import cn.obvivex.pregnant.Common.utils.URLManage;

import static org.robolectric.Shadows.shadowOf;

/** Runs the app as its host does under Robolectric: the backend stand-in, the launcher, each started screen. */
public class AppHost {
    public final BackendServer server;
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    public AppHost() throws java.io.IOException {
        server = new BackendServer(0);
        server.start();
        System.setProperty("pregnant.server", "http://127.0.0.1:" + server.getPort() + "/");
    }

    public void stop() {
        for (ActivityController<? extends Activity> c : screens) {
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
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
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity top = current();
            if (top != null) screens.get(screens.size() - 1).pause().stop();
            screens.add(Robolectric.buildActivity(type, intent).setup());
            return settle();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lets the main looper and the network replies run, opening each screen that was started meanwhile,
     * until nothing has run or been in flight for 400 ms (1.5 s at most).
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
            if (next != null && next.getComponent() != null) return start(next);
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

    /** The screen on top: the last started one that is not finished. */
    public Activity current() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            Activity a = screens.get(i).get();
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
