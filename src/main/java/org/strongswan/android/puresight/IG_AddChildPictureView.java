/*
 * Shows a child's photo or a gender avatar as a circular image with a whitener overlay. setPicture
 * loads a file and setDefaultPicture decodes a built-in drawable; both pass the bitmap to
 * processPicture, which crops and overlays it off the UI thread and then shows the result, fading
 * from whatever image was there before. The placeholder texts switch immediately, before the
 * asynchronous image arrives.
 */
package org.strongswan.android.puresight;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.silknet.purechild.R;

public class IG_AddChildPictureView extends RelativeLayout {

    private class LoadPictureTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... path) {
            // The decode is requested at the picture dimension in both directions, not at the
            // file's own size.
            int size = (int)getResources().getDimension(
                    R.dimen.add_protection_add_picture_size);
            return BitmapUtils.decodeSampledFile(
                    path[0], size, size);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            processPicture(result);
        }
    }

    private class ProcessPictureTask extends AsyncTask<Bitmap, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(Bitmap... params) {
            Bitmap image = params[0];
            // The square crop comes first, so the whitener overlay and the circle crop work on a
            // square image.
            image = BitmapUtils.cropToSquare(image);
            Bitmap whitener = BitmapFactory.decodeResource(
                    getResources(), R.drawable.add_picture_text_whitener);
            image = BitmapUtils.overlayBitmap(image, whitener);
            image = BitmapUtils.cropToCircle(image);
            return image;
        }

        private void showBitmap(Bitmap bitmap) {
            imageView.setImageBitmap(bitmap);
        }

        @Override
        protected void onPostExecute(final Bitmap bitmap) {
            // With nothing shown yet, the bitmap is set directly. Otherwise the old and new images
            // cross-fade over 120 ms.
            if (imageView.getDrawable() == null)  {
                imageView.setImageBitmap(bitmap);
            } else {
                Drawable drawable = imageView.getDrawable();
                // If a previous fade's TransitionDrawable is still installed, its getCurrent()
                // becomes the starting layer instead of the transition object itself.
                if (drawable instanceof TransitionDrawable)
                    drawable = ((TransitionDrawable)drawable).getCurrent();
                TransitionDrawable transitionDrawable = new TransitionDrawable(
                        new Drawable[]{drawable, new BitmapDrawable(getResources(), bitmap)});
                imageView.setImageDrawable(transitionDrawable);
                transitionDrawable.startTransition(120);
                // Once the 120 ms fade ends, the transition is replaced by the plain bitmap, so
                // the next change starts from a simple image.
                postDelayed(() -> showBitmap(bitmap), 120);
            }
        }
    }

    private final ImageView imageView;

    public IG_AddChildPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.add_child_picture_view, this);
        imageView = (ImageView) findViewById(R.id.app_picture_image);
    }

    private void processPicture(Bitmap image) {
        new ProcessPictureTask().execute(image);
    }

    /**
     * true shows the add prompt and the plus sign and hides the change text; false does the
     * reverse.
     */
    private void setPlaceholderVisible(boolean visible) {
        int visibility = visible ? VISIBLE : GONE;
        findViewById(R.id.add_picture_text).setVisibility(visibility);
        findViewById(R.id.add_picture_plus).setVisibility(visibility);
        findViewById(R.id.change_picture_text).setVisibility(visible ? GONE : VISIBLE);
    }

    public void setDefaultPicture(PureSightConfig.Gender gender) {
        Resources res = getResources();
        Bitmap image;
        switch (gender) {
            case BOY:
                image = BitmapFactory.decodeResource(res, R.drawable.add_picture_boy);
                break;
            case GIRL:
                image = BitmapFactory.decodeResource(res, R.drawable.add_picture_girl);
                break;
            // UNKNOWN returns without touching the image or the placeholder, so the current
            // picture stays.
            default:
                return;
        }
        processPicture(image);
        setPlaceholderVisible(true);
    }

    public void setPicture(String path) {
        new LoadPictureTask().execute(path);
        setPlaceholderVisible(false);
    }
}
