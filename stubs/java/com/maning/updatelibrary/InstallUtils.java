// Stand-in for the MNUpdateAPK library (not served by any registry): only the members this app calls.
package com.maning.updatelibrary;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an APK on a background thread, reporting to the callback on the main thread, and hands
 * a downloaded APK to the system installer.
 * <p>
 * On Android 7 and later the installer gets the file through a FileProvider whose authority is the
 * app's package name followed by ".fileprovider"; the manifest must declare that provider with a
 * path covering the APK, and on Android 8 and later the REQUEST_INSTALL_PACKAGES permission.
 */
public class InstallUtils {

    public interface DownloadCallBack {
        void onStart();

        void onComplete(String path);

        /** total is the size in bytes, current the bytes received so far. */
        void onLoading(long total, long current);

        void onFail(Exception e);

        void cancle();
    }

    public interface InstallPermissionCallBack {
        void onGranted();

        void onDenied();
    }

    public interface InstallCallBack {
        void onSuccess();

        void onFail(Exception e);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final long PROGRESS_INTERVAL_MS = 100;

    /** The download running now, if any. */
    private static volatile Download current;

    private final Context context;
    private String apkUrl;
    private String apkPath;
    private DownloadCallBack callBack;

    private InstallUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static InstallUtils with(Context context) {
        return new InstallUtils(context);
    }

    public InstallUtils setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    /** The file the APK is saved to. Without one it goes to the app's external files folder. */
    public InstallUtils setApkPath(String apkPath) {
        this.apkPath = apkPath;
        return this;
    }

    public InstallUtils setCallBack(DownloadCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    /** Starts the download, cancelling one that is still running. */
    public void startDownload() {
        cancleDownload();
        String path = apkPath;
        if (path == null) {
            File dir = context.getExternalFilesDir(null);
            path = new File(dir != null ? dir : context.getFilesDir(), "update.apk").getAbsolutePath();
        }
        Download download = new Download(apkUrl, path, callBack);
        current = download;
        new Thread(download, "InstallUtils-download").start();
    }

    /** Stops the running download, if any; its callback then gets cancle(). */
    public static void cancleDownload() {
        Download download = current;
        if (download != null) {
            download.cancelled = true;
        }
    }

    /** Reports whether this app may install packages (always granted before Android 8). */
    public static void checkInstallPermission(Activity activity, InstallPermissionCallBack callBack) {
        if (canInstall(activity)) {
            callBack.onGranted();
        } else {
            callBack.onDenied();
        }
    }

    /**
     * Opens the system screen where the user allows this app to install packages, and reports the
     * permission as it stands when the user comes back.
     */
    public static void openInstallPermissionSetting(Activity activity, InstallPermissionCallBack callBack) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            callBack.onGranted();
            return;
        }
        PermissionResultFragment fragment = new PermissionResultFragment();
        fragment.callBack = callBack;
        FragmentManager manager = activity.getFragmentManager();
        manager.beginTransaction().add(fragment, PermissionResultFragment.TAG).commitAllowingStateLoss();
        manager.executePendingTransactions();
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.parse("package:" + activity.getPackageName()));
        fragment.startActivityForResult(intent, PermissionResultFragment.REQUEST_CODE);
    }

    /** Opens the system installer on the APK at path. */
    public static void installAPK(Activity activity, String path, InstallCallBack callBack) {
        try {
            File file = new File(path);
            if (!file.isFile()) {
                throw new FileNotFoundException(path);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            if (callBack != null) {
                callBack.onSuccess();
            }
        } catch (Exception e) {
            if (callBack != null) {
                callBack.onFail(e);
            }
        }
    }

    private static boolean canInstall(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                || context.getPackageManager().canRequestPackageInstalls();
    }

    /** A window-less fragment that receives the result of the install-permission screen. */
    public static class PermissionResultFragment extends Fragment {
        static final String TAG = "InstallUtils.permission";
        static final int REQUEST_CODE = 0x5a11;

        InstallPermissionCallBack callBack;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_CODE) {
                return;
            }
            Activity activity = getActivity();
            if (callBack != null && activity != null) {
                checkInstallPermission(activity, callBack);
            }
            callBack = null;
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }

    private static final class Download implements Runnable {
        private final String url;
        private final String path;
        private final DownloadCallBack callBack;
        volatile boolean cancelled;

        Download(String url, String path, DownloadCallBack callBack) {
            this.url = url;
            this.path = path;
            this.callBack = callBack;
        }

        @Override
        public void run() {
            post(new Runnable() {
                @Override
                public void run() {
                    callBack.onStart();
                }
            });
            File file = new File(path);
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                int code = connection.getResponseCode();
                if (code < 200 || code >= 300) {
                    throw new IOException("HTTP " + code + " for " + url);
                }
                final long total = connection.getContentLength();
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                long received = 0;
                long lastReport = 0;
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        if (cancelled) {
                            break;
                        }
                        out.write(buffer, 0, n);
                        received += n;
                        long now = System.currentTimeMillis();
                        // Without a known size no fraction can be given until the end.
                        if (total > 0 && now - lastReport >= PROGRESS_INTERVAL_MS) {
                            lastReport = now;
                            reportLoading(total, received);
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
                if (cancelled) {
                    file.delete();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.cancle();
                        }
                    });
                    return;
                }
                if (received == 0) {
                    throw new IOException("Empty download from " + url);
                }
                reportLoading(total > 0 ? total : received, received);
                post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onComplete(path);
                    }
                });
            } catch (final Exception e) {
                file.delete();
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (cancelled) {
                            callBack.cancle();
                        } else {
                            callBack.onFail(e);
                        }
                    }
                });
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
                if (current == this) {
                    current = null;
                }
            }
        }

        private void reportLoading(final long total, final long received) {
            post(new Runnable() {
                @Override
                public void run() {
                    callBack.onLoading(total, received);
                }
            });
        }

        /** Runs the callback on the main thread, if there is a callback. */
        private void post(Runnable runnable) {
            if (callBack != null) {
                MAIN.post(runnable);
            }
        }
    }
}
