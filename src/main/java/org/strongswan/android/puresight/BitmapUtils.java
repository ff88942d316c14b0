/*
 * Static bitmap helpers: subsampled decoding from a file to save memory, a centred square crop, a
 * full-size overlay and a circular mask. None of them modifies the bitmap it is given.
 */
package org.strongswan.android.puresight;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

public class BitmapUtils {

    /**
     * Decodes the file at a power-of-two sample size that keeps it at least reqWidth x reqHeight.
     */
    public static Bitmap decodeSampledFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only fills outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles while the next halving still meets both minimums. Example: 4000x3000 with
        // request 1000x700: 2 gives 2000x1500, 4 gives 1000x750, 8 would give 500 wide, so the
        // sample stays 4.
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight)
            sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap cropToSquare(Bitmap image) {
        int size = Math.min(image.getWidth(), image.getHeight());
        // Offsets centre the square: a 400x300 image gives size 300 starting at x 50, y 0.
        return Bitmap.createBitmap(image, (image.getWidth() - size) / 2, (image.getHeight() - size) / 2, size, size);
    }

    /**
     * Draws the overlay over the whole image, scaled to its size.
     */
    public static Bitmap overlayBitmap(Bitmap image, Bitmap overlay) {
        // The copy is mutable ARGB_8888 so a Canvas can draw on it; a null overlay returns just
        // the copy.
        Bitmap result = image.copy(Bitmap.Config.ARGB_8888, true);
        if (overlay != null)
            new Canvas(result).drawBitmap(overlay, null, new Rect(0, 0, result.getWidth(), result.getHeight()), null);
        return result;
    }

    public static Bitmap cropToCircle(Bitmap image) {
        Bitmap result = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The diameter is the shorter side, centred; on a non-square image everything outside the
        // circle stays transparent.
        canvas.drawCircle(image.getWidth() / 2f, image.getHeight() / 2f, Math.min(image.getWidth(), image.getHeight()) / 2f, paint);
        // SRC_IN keeps image pixels only where the circle was already drawn, so the circle must be
        // painted first.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(image, 0, 0, paint);
        return result;
    }
}
