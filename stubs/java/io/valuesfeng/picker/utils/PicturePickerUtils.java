// Stand-in for the Picker library (not served by any registry): only the members this app calls.
package io.valuesfeng.picker.utils;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** Reads the images chosen with {@link io.valuesfeng.picker.Picker} from the result Intent. */
public final class PicturePickerUtils {

    private static final String TAG = "PicturePickerUtils";

    private static Context appContext;
    private static int maxCount;

    private PicturePickerUtils() {
    }

    /** Called by Picker when it starts the system picker: remembers the limit for the result. */
    public static void expectResult(Context context, int count) {
        appContext = context.getApplicationContext();
        maxCount = count;
    }

    /**
     * The chosen images' uris, in order and at most the requested count. A photo taken with the
     * camera (which returns only a small bitmap) is saved to the app's cache and given as a file
     * uri. No data gives an empty list.
     */
    public static List<Uri> obtainResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data == null) {
            return uris;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                Uri uri = clip.getItemAt(i).getUri();
                if (uri != null) {
                    uris.add(uri);
                }
            }
        }
        if (uris.isEmpty() && data.getData() != null) {
            uris.add(data.getData());
        }
        if (uris.isEmpty() && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            Uri photo = saveCameraPhoto((Bitmap) data.getExtras().get("data"));
            if (photo != null) {
                uris.add(photo);
            }
        }
        while (maxCount > 0 && uris.size() > maxCount) {
            uris.remove(uris.size() - 1);
        }
        return uris;
    }

    private static Uri saveCameraPhoto(Bitmap bitmap) {
        if (appContext == null) {
            return null;
        }
        File file = new File(appContext.getCacheDir(), "picker_" + System.currentTimeMillis() + ".jpg");
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            return Uri.fromFile(file);
        } catch (IOException e) {
            Log.e(TAG, "cannot save the camera photo", e);
            return null;
        }
    }
}
