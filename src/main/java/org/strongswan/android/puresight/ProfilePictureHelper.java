/*
 * Carries a profile picture through pick, optional crop and save, driven by the host activity
 * forwarding results to handleActivityResult. A request-code-2 result holds the picked image URI:
 * it either starts a crop or resolves the URI to a file path for the listener. A request-code-3
 * result loads the cropped image from imagePath, or from the "data" extra, re-saves it as a PNG in
 * the app's external files dir and hands that path to the listener. imagePath and cropEnabled
 * carry state between these steps, so one helper instance must see the whole flow.
 */
package org.strongswan.android.puresight;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.silknet.purechild.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ProfilePictureHelper {

    /**
     * Written by startCrop and read when the request-code-3 result arrives.
     */
    private String imagePath = "";
    /**
     * Cleared after a failed save, so later picks skip cropping and report the original file path.
     */
    private boolean cropEnabled = true;
    private StringCallback listener;

    private void startCrop(final Activity activity, Uri uriToCrop) {
        // If no installed activity handles this action, startActivityForResult throws
        // ActivityNotFoundException. handleActivityResult catches it and falls back to the plain
        // path lookup.
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(uriToCrop, "image/*");
        cropIntent.putExtra("crop", "true");
        // Equal aspect values and a 1000x1000 output ask the cropper for a square image.
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("outputX", 1000);
        cropIntent.putExtra("outputY", 1000);
        // From Android Q the crop target goes in the app-specific external dir; earlier versions
        // use the shared external storage root. Either way the name ends in the current
        // millisecond time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            imagePath = activity.getApplicationContext().getExternalFilesDir(null) +
                    "/crop" + System.currentTimeMillis();
        } else {
            imagePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/" + System.currentTimeMillis();
        }
        // Asking for file output with return-data false makes the cropper write to imagePath
        // instead of returning the bitmap in the result intent.
        cropIntent.putExtra("output", Uri.fromFile(new File(imagePath)));
        cropIntent.putExtra("return-data", false);

        // Start the Intent
        activity.startActivityForResult(cropIntent, 3);
    }

    /**
     * The folder argument is a full file path. A null bitmap makes compress throw, which the catch
     * turns into false. The quality value is ignored for lossless PNG.
     */
    private boolean saveBitmapToFile(String folder, Bitmap bmp) {
        FileOutputStream out = null;

        try {
            out = new FileOutputStream(folder);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            return true;
        } catch (Exception ex) {
            AppUtils.logException("ProfilePictureHelper", "saveBitmapToFile", ex);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException ex) {
                AppUtils.logException("ProfilePictureHelper", "saveBitmapToFile: file close failed", ex);
            }
        }

        return false;
    }

    /**
     * Looks up the MediaStore DATA column for the URI and passes that path to the listener. A null
     * cursor returns without calling the listener.
     */
    private void loadImagePathFromUri(final Activity activity, Uri uri) {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};

        // Get the cursor
        Cursor cursor = activity.getContentResolver().query(uri, filePathColumn, null, null, null);
        if (cursor == null)
            return;
        try {
            // Move to the first row
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            // Get the image path
            String imagePath = cursor.getString(columnIndex);

            if (listener != null){
                listener.accept(imagePath);
            }
        } finally {
            cursor.close();
        }
    }

    public void handleActivityResult(Activity activity, int requestCode, int resultCode, final Intent data) {
        // Canceled or failed results are ignored, and no state changes.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2:
                    // Get the Image Path as a Uri
                    Uri picturePath = data.getData();
                    // Try to Crop the Image
                    try {
                        if (this.cropEnabled) {
                            startCrop(activity, picturePath);
                        } else {
                            loadImagePathFromUri(activity, picturePath);
                        }
                    } catch (ActivityNotFoundException anfe) {
                        AppUtils.logException("ProfilePictureHelper", "Device doesn't support cropping", anfe);
                        loadImagePathFromUri(activity, picturePath);
                    }
                    break;
                case 3:
                    // Get the cropped bitmap
                    Bitmap bitmap = null;
                    try {
                        Uri uri = Uri.fromFile(new File(imagePath));
                        bitmap = MediaStore.Images.Media.getBitmap(
                                activity.getApplicationContext().getContentResolver(),
                                uri);
                    } catch (Exception e) {
                        AppUtils.logException("ProfilePictureHelper", "onActivityResult: failed to load image from file: " + imagePath, e);
                    }

                    // If the file could not be read, fall back to a bitmap returned directly in
                    // the result's "data" extra.
                    if (bitmap == null) {
                        // Get the returned data
                        Bundle extras = data == null ? null : data.getExtras();
                        if (extras != null) {
                            bitmap = extras.getParcelable("data");
                        }
                    }

                    // Create a file
                    String newImagePath = activity.getApplicationContext().getExternalFilesDir(
                            null)
                            + "/" + System.currentTimeMillis();
                    // bitmap can still be null here. Saving then fails, and the user gets the
                    // error path below.
                    boolean success = saveBitmapToFile(newImagePath, bitmap);
                    // Save the Bitmap to a File
                    if (success) {
                        // Set the new image path
                        if (listener != null){
                            listener.accept(newImagePath);
                        }
                    } else {
                        // Turn off Cropping
                        this.cropEnabled = false;

                        ErrorDialogs.showError(activity, activity.getString(R.string.error_message_unable_to_save_bitmap_to_device));
                    }
                    break;
            }
        }
    }

    public void setListener(StringCallback listener) {
        this.listener = listener;
    }
}
