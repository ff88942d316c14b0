package org.strongswan.android.puresight;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.silknet.purechild.R;

import app.resources.StyleableAttrs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A labelled spinner that shows a hint text until a real entry is chosen. The constructor reads
 * the hint, entries and clickable attributes from XML, appends an empty placeholder entry that the
 * adapter hides from the dropdown, and selects that placeholder so the hint shows at first.
 * Selections of real entries are passed to the listener given through setOnItemSelectedListener;
 * the placeholder is never passed on.
 */
public final class IG_AddProtectionSpinner extends LinearLayout {

	// The last entry is an empty placeholder that stands for the hint
	private final class HintArrayAdapter extends ArrayAdapter<String> {

		public HintArrayAdapter(Context context, int textViewResourceId,
				String[] objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public int getCount() {
			// Example: entries boy and girl become boy, girl and an empty string. getCount reports
			// 2, so the dropdown lists two rows while index 2 can still be selected in code.
			return super.getCount() - 1;
		}
	}

	private HintArrayAdapter adapter;
	private final Spinner spinner;
	private final ImageView arrowView;
	private final TextView hintView;
	/**
	 * Stays false unless an entries resource was given, because it is read only inside that
	 * branch; there the XML value defaults to true.
	 */
	private boolean clickable;
	private AdapterView.OnItemSelectedListener itemSelectedListener;

	public IG_AddProtectionSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
		inflate(context, R.layout.add_protection_spinner, this);
		spinner = (Spinner) findViewById(R.id.spinner);
		arrowView = (ImageView) findViewById(R.id.arrow);
		hintView = (TextView) findViewById(R.id.hint);
		if (attrs != null) {
			TypedArray attributeArray = context.obtainStyledAttributes(
					attrs, StyleableAttrs.SpinnerAttrs);
			String hint = attributeArray.getString(R.styleable.SpinnerAttrs_hint);
			if ((hint != null) && !isInEditMode())
				hintView.setText(hint);
			int entriesResource = attributeArray.getResourceId(R.styleable.SpinnerAttrs_entries, -1);
			// In the layout editor's edit mode both the hint and the entries are skipped, so the
			// spinner there has no adapter.
			if ((entriesResource != -1) && !isInEditMode()) {				
				List<String> entriesList = new ArrayList<>(
						Arrays.asList(getResources()
								.getStringArray(entriesResource)));
				entriesList.add("");
				String[] entries = new String[entriesList.size()];
				entries = entriesList.toArray(entries);
				adapter = new HintArrayAdapter(
						context, R.layout.gender_spinner_item, entries);
					adapter.setDropDownViewResource(
							R.layout.gender_spinner_dropdwon_item);
				spinner.setAdapter(adapter);
				// getCount is one less than the array length, so this selects the empty
				// placeholder.
				spinner.setSelection(adapter.getCount());
				spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(
							AdapterView<?> parent, View view, int position, long id) {
						// The placeholder hides the spinner and shows the hint instead, and it is
						// not forwarded to the outer listener.
						if (position == adapter.getCount()) {
							spinner.setVisibility(View.INVISIBLE);
							hintView.setVisibility(View.VISIBLE);
						} else {
							spinner.setVisibility(View.VISIBLE);
							hintView.setVisibility(View.GONE);
							if (itemSelectedListener != null) {
								itemSelectedListener.onItemSelected(
										parent, view, position, id);
							}
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						if (itemSelectedListener != null)
							itemSelectedListener.onNothingSelected(parent);
					}
				});
				clickable = attributeArray.getBoolean(R.styleable.SpinnerAttrs_clickable, true);
			}
			// Recycled once all values have been read from it, whether or not entries were given.
			attributeArray.recycle();
		}
		OnClickListener popupListener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				spinner.performClick();
			}
		};
		// When clickable is false, taps on the arrow and the rest of the layout do not open the
		// spinner popup.
		if (clickable) {
			arrowView.setOnClickListener(popupListener);
			setOnClickListener(popupListener);
		}
	}

	public int getMinimumAge() {
		if (adapter != null) {
			// The selected position indexes the minimum-age array directly, so the array's order
			// must match the entries. A position outside the array is logged and returns 0, and
			// with no adapter the result is also 0.
			int position = spinner.getSelectedItemPosition();
			int[] minimumAgeArray = getContext()
					.getApplicationContext()
					.getResources()
					.getIntArray(R.array.family_device_ages_minimum_age);
			try {
				return minimumAgeArray[position];			
			} catch(Exception e) {
				AppUtils.logException("AddProtectionSpinner", "getMinimumAge", e);
			}
		}
		return 0;
	}

	public int getSelectedItemPosition() {
		return spinner.getSelectedItemPosition();
	}

	public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
		itemSelectedListener = listener;
	}

	/**
	 * Only the visibility and the text change; the selected position stays as it was.
	 */
	public void setSpinnerHint(String hint) {
		spinner.setVisibility(View.INVISIBLE);
		hintView.setVisibility(View.VISIBLE);
		hintView.setText(hint);
	}
}
