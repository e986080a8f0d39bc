package cn.obvivex.pregnant.Common.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Photo helpers. Saved photos go to one folder on external storage (SD_PATH); getImagePathFromSD
 * lists it and deleteDir empties it.
 */
public class FileUtils {
    public static final String SD_PATH = Environment.getExternalStorageDirectory() + "/pregnant/photo/";

    /**
     * Deletes the files in SD_PATH.
     */
    public static void deleteDir() {
        File[] files = new File(SD_PATH).listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isFile()) {
                f.delete();
            }
        }
    }

    /**
     * Paths of the image files (jpg, jpeg, png) in SD_PATH; empty when there are none.
     */
    public static List<String> getImagePathFromSD() {
        List<String> paths = new ArrayList<>();
        File[] files = new File(SD_PATH).listFiles();
        if (files == null) {
            return paths;
        }
        for (File f : files) {
            String name = f.getName().toLowerCase();
            if (f.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                paths.add(f.getPath());
            }
        }
        return paths;
    }

    /**
     * The content address that the manifest's FileProvider gives the file at path, for the camera and the crop.
     */
    public static Uri contentUri(Context context, String path) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
    }

    /**
     * Saves bm as SD_PATH/name.jpg (JPEG, quality 90).
     */
    public static void saveBitmap(Bitmap bm, String name) {
        if (bm == null || TextUtils.isEmpty(name)) {
            return;
        }
        File dir = new File(SD_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, name + ".jpg"));
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows bm cut to a circle (its centred square) in target. name is not used: callers save
     * the original picture themselves with saveBitmap.
     */
    public static void toRoundBitmap(Bitmap bm, String name, ImageView target) {
        if (bm == null || target == null) {
            return;
        }
        target.setImageBitmap(GlideCircleTransform.circleCrop(null, bm));
    }

    /**
     * The image file at path, decoded at a reduced size so that its long side fits in the larger
     * of ww/hh and its short side in the smaller; null if it cannot be decoded.
     */
    public static Bitmap getimage(float ww, float hh, String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        opts.inSampleSize = sampleSize(opts.outWidth, opts.outHeight, ww, hh);
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, opts);
    }

    private static int sampleSize(int w, int h, float ww, float hh) {
        if (w <= 0 || h <= 0) {
            return 1;
        }
        float longMax = Math.max(ww, hh);
        float shortMax = Math.min(ww, hh);
        int longSide = Math.max(w, h);
        int shortSide = Math.min(w, h);
        int sample = 1;
        while (longSide / sample > longMax || shortSide / sample > shortMax) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * The picture behind uri, decoded within 800x480 (see getimage).
     */
    public static Bitmap getBitmapFormUri(Activity ac, Uri uri) throws IOException {
        ContentResolver resolver = ac.getContentResolver();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        InputStream in = resolver.openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        try {
            BitmapFactory.decodeStream(in, null, opts);
        } finally {
            in.close();
        }
        opts.inSampleSize = sampleSize(opts.outWidth, opts.outHeight, 800, 480);
        opts.inJustDecodeBounds = false;
        in = resolver.openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        try {
            return BitmapFactory.decodeStream(in, null, opts);
        } finally {
            in.close();
        }
    }

    /**
     * The file path behind a file: or content: (media) uri; null if there is none.
     */
    public static String getRealFilePath(Context ctx, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = ctx.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        if (index > -1) {
                            return cursor.getString(index);
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return null;
    }

    /**
     * The app's installed version code; 0 if unknown.
     */
    public static long getVersionCode(Context ctx) {
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            if (Build.VERSION.SDK_INT >= 28) {
                return info.getLongVersionCode();
            }
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Whether the camera can be opened (false when the permission is off or it is busy).
     */
    public static boolean isCameraUseable() {
        Camera camera = null;
        try {
            camera = Camera.open();
            if (camera == null) {
                return false;
            }
            // Some systems only refuse on first use, not on open.
            camera.setParameters(camera.getParameters());
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }

    /**
     * Address form check. 0 = all fine; 1..5 = the first empty field in argument order (name,
     * phone, area, detail, postcode); 6 = postcode is not 6 digits; 7 = phone is not a mainland
     * mobile number.
     */
    public static int isNull(String name, String phone, String area, String detail, String code) {
        String[] fields = {name, phone, area, detail, code};
        for (int i = 0; i < fields.length; i++) {
            if (TextUtils.isEmpty(fields[i])) {
                return i + 1;
            }
        }
        if (!code.matches("\\d{6}")) {
            return 6;
        }
        if (!PhoneFormatCheckUtils.isPhoneLegal(phone)) {
            return 7;
        }
        return 0;
    }
}
