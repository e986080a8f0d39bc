package cn.obvivex.pregnant.Common.utils;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Small key/value store kept on disk: one file per key in the app's private folder "ACache"
 * (under getFilesDir(), so clearing the cache with DataCleanManager keeps the login state).
 * Values survive a restart of the app. A key that was never put reads back as null.
 */
public class ACache {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final Object LOCK = new Object();

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static ACache get(Context ctx) {
        File dir = new File(ctx.getApplicationContext().getFilesDir(), "ACache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new ACache(dir);
    }

    public void put(String key, String value) {
        synchronized (LOCK) {
            File file = fileOf(key);
            if (value == null) {
                file.delete();
                return;
            }
            OutputStream out = null;
            try {
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                out = new FileOutputStream(file);
                out.write(value.getBytes(UTF_8));
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                close(out);
            }
        }
    }

    public void put(String key, JSONObject value) {
        put(key, value == null ? null : value.toString());
    }

    public String getAsString(String key) {
        synchronized (LOCK) {
            File file = fileOf(key);
            if (!file.exists()) {
                return null;
            }
            InputStream in = null;
            try {
                in = new FileInputStream(file);
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[1024];
                int n;
                while ((n = in.read(b)) != -1) {
                    buf.write(b, 0, n);
                }
                return new String(buf.toByteArray(), UTF_8);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                close(in);
            }
        }
    }

    /**
     * The stored text parsed as a JSON object; null when the key is missing or its value is not
     * a JSON object.
     */
    public JSONObject getAsJSONObject(String key) {
        String s = getAsString(key);
        if (s == null) {
            return null;
        }
        try {
            return new JSONObject(s);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private File fileOf(String key) {
        return new File(dir, MD5.Md5(key));
    }

    private static void close(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
