package cn.obvivex.pregnant.Common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.HttpUrlGlideUrlLoader;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import cn.obvivex.pregnant.Home.TDService;

/**
 * The app's Application (must be named in the manifest). Keeps the screens that registered with
 * addActivity so exit() can close them all, and the one Intent used to start and stop
 * TDService.
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    private static Intent tdServiceIntent;

    private final List<Activity> activities = new ArrayList<>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Images follow the server setting as the requests do.
        Glide.get(this).register(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @Override
            public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
                final HttpUrlGlideUrlLoader http = new HttpUrlGlideUrlLoader();
                return (model, width, height) -> http.getResourceFetcher(new GlideUrl(PublicConstant.server(model.toStringUrl())), width, height);
            }

            @Override
            public void teardown() {
            }
        });
    }

    public void addActivity(Activity a) {
        synchronized (activities) {
            if (!activities.contains(a)) {
                activities.add(a);
            }
        }
    }

    /**
     * Finishes every registered activity that is still open. The process keeps running.
     */
    public void exit() {
        List<Activity> open;
        synchronized (activities) {
            open = new ArrayList<>(activities);
            activities.clear();
        }
        for (Activity a : open) {
            if (!a.isFinishing()) {
                a.finish();
            }
        }
    }

    /**
     * The Intent for TDService. It is always the same object, so an extra put on it (the
     * "messenger") is there when it is passed to startService.
     */
    public static Intent getService(Context ctx) {
        if (tdServiceIntent == null) {
            tdServiceIntent = new Intent(ctx.getApplicationContext(), TDService.class);
        }
        return tdServiceIntent;
    }

    /**
     * Whether TDService is running now.
     */
    @SuppressWarnings("deprecation")
    public static boolean isHasTDservice() {
        if (instance == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) instance.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            if (TDService.class.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
