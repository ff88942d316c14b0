package org.strongswan.android.puresight;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.silknet.purechild.R;

import java.io.InputStream;
import java.net.URL;

// The ChildrenListAdapter allows us to define the display characteristics for items in List //
public class ChildrenListAdapter extends ArrayAdapter<String> {
	private final Activity activity;
	private final String[] names;
	private final String[] avatars;
	private final String[] childIds;
	private int profileId;

	/**
	 * The three arrays are read at the same position, so avatars and childIds must be at least as
	 * long as items.
	 */
	public ChildrenListAdapter(Activity context, String[] items, String[] avatars, String[] childIds, int profileId) {
		super(context, R.layout.ig_child_item, items);
		this.activity = context;
		this.names = items;
		this.avatars = avatars;
		this.childIds = childIds;
		this.profileId = profileId;
	}

	@Override
	// The GetView here overrides the generic View with a CustomList View //
	public View getView(int position, View convertView, ViewGroup parent) {
		// Create a new layout inflater that has the provided layout resource //
		LayoutInflater theInflater = activity.getLayoutInflater();
		// Every call inflates a new row, so visibility set below for one position never carries
		// over to another.
		View rowView = theInflater.inflate(R.layout.ig_child_item, null, true);
		// Fill in the values //
		TextView itemTextView = (TextView) rowView.findViewById(R.id.item);
		TextView subTextView = (TextView) rowView.findViewById(R.id.sub_text);
		ImageView theImageView = (ImageView) rowView.findViewById(R.id.icon);
		itemTextView.setText(names[position]);

		String avatar = avatars[position];
		String childId = childIds[position];

		// The row whose childId equals profileId as a decimal string shows the shared-profile
		// labels instead of the name. All other rows hide the sub text.
		if (Integer.toString(profileId).equals(childId)) {
			itemTextView.setText(R.string.shared_profile_name);
			subTextView.setText(R.string.shared_sub_text);
		} else {
			subTextView.setVisibility(View.GONE);
		}

		int imageResource;
		if ("boy".equals(avatar)) {
			imageResource = R.drawable.add_picture_boy;
			theImageView.setImageResource(imageResource);
		}
		else if ("girl".equals(avatar)) {
			imageResource = R.drawable.add_picture_girl;
			theImageView.setImageResource(imageResource);
		}
		else {
			// "boy", "girl" and "na" select bundled drawables. Any other avatar value is treated
			// as an image URL and fetched in the background.
			if ("na".equals(avatar)) {
				imageResource = R.drawable.family_device;
				theImageView.setImageResource(imageResource);
			}
			else {
				ImageDownloadTask task = new ImageDownloadTask(theImageView);
				task.execute(avatar);
			}
		}

		// Hide the account profile //
		if (childId.contains("-")) {
			// The row still occupies its position and is only made invisible.
			rowView.setVisibility(View.GONE); // hide this view
		}

		// Return the View which we have manipulated //
		return rowView;
	}

	/**
	 * onPostExecute runs on the UI thread. A failed download passes null, which clears the image.
	 */
	private class ImageDownloadTask extends AsyncTask<String, Void, Bitmap> {

		ImageView imageView;

		public ImageDownloadTask(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(String... strings) {
			String url = strings[0];
			Bitmap bitmap = null;
			try {
				InputStream in = new URL(url).openStream();
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			} catch (Exception ex) {
				AppUtils.logException("ChildrenListAdapter", "DOWNLOAD IMAGE TASK", ex);
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// An AsyncTask result, onPostExecute is called automatically
			// when doInBackground method returns a result. //
			imageView.setImageBitmap(bitmap);
		}
	}
}
