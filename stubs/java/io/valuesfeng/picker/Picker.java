// Stand-in for the Picker library (not served by any registry): only the members this app calls.
package io.valuesfeng.picker;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;

import io.valuesfeng.picker.engine.GlideEngine;
import io.valuesfeng.picker.utils.PicturePickerUtils;

/**
 * Lets the user choose images with the system's picker; the activity then gets the result in
 * onActivityResult with the given request code, to be read with
 * {@link PicturePickerUtils#obtainResult(Intent)}. With the camera enabled the user may take a
 * photo instead.
 */
public final class Picker {

    private final Activity activity;
    private int count = 1;
    private boolean enableCamera;

    private Picker(Activity activity) {
        this.activity = activity;
    }

    public static Picker from(Activity activity) {
        return new Picker(activity);
    }

    /** The most images the user may choose; 0 or less sets no limit. */
    public Picker count(int count) {
        this.count = count;
        return this;
    }

    /** Offers taking a photo with the camera next to choosing images. */
    public Picker enableCamera(boolean enableCamera) {
        this.enableCamera = enableCamera;
        return this;
    }

    /** The system picker draws its own thumbnails, so the engine is accepted but not needed. */
    public Picker setEngine(GlideEngine engine) {
        return this;
    }

    public void forResult(int requestCode) {
        Intent pick;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && count > 1
                && count <= MediaStore.getPickImagesMaxLimit()) {
            pick = new Intent(MediaStore.ACTION_PICK_IMAGES);
            pick.putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, count);
        } else {
            pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, count != 1);
        }
        pick.setType("image/*");

        Intent intent = pick;
        if (enableCamera) {
            intent = Intent.createChooser(pick, null);
            intent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                    new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        }
        PicturePickerUtils.expectResult(activity, count);
        activity.startActivityForResult(intent, requestCode);
    }
}
