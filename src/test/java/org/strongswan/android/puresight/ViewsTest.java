/*
 * Checks the app's own view classes and dialogs on a plain Robolectric activity: the ErrorDialogs
 * variants, MessageDialog, fonted and kerning text views, the add-protection spinner, preset and
 * settings rows, and the child picture view. Each test builds its views in code, with attributes
 * from Robolectric's attribute-set builder. It reads results back through the text and click
 * helpers, which work on a given root view or on the latest dialog. Asynchronous work is awaited
 * either by idling the main looper or with StandIn.until.
 */
package org.strongswan.android.puresight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static server.StandIn.until;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.silknet.purechild.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
	/**
	 * JUnit creates a new instance for each test, so each test gets its own set-up activity, and
	 * finishing it in one test affects no other.
	 */
	private final Activity a = Robolectric.buildActivity(Activity.class).setup().get();

	/**
	 * Throws ClassCastException if the view is not a TextView and NullPointerException if no view
	 * has the id.
	 */
	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Clicks in whichever dialog was shown last and returns it, so callers can check whether the
	 * click dismissed it; throws NullPointerException if no dialog has been shown.
	 */
	static Dialog click(int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(id).performClick();
		return d;
	}

	@Test
	public void errorDialogsInAllForms() {
		ErrorDialogs.showError(a, "m1");
		assertEquals("m1", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.error_dialog_message));
		// The plain error dialog closes on OK.
		assertFalse(click(R.id.error_dialog_ok).isShowing());

		ErrorDialogs.showErrorWithTitle(a, "m2", "t2");
		assertEquals("t2", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.error_dialog_title));
		assertFalse(click(R.id.error_dialog_ok).isShowing());

		List<Integer> clicks = new ArrayList<>();
		// This dialog's listener records the OK id, the first entry expected in clicks below.
		ErrorDialogs.showDialogWithOk(a, "t3", "m3", "Go", v -> clicks.add(v.getId()));
		assertEquals("Go", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.error_dialog_ok));
		assertFalse(click(R.id.error_dialog_ok).isShowing());

		// OK/Cancel: Cancel shows the cancel label and also reaches the listener
		ErrorDialogs.showOkCancelDialog(a, "t4", "m4", "Yes", v -> clicks.add(v.getId()));
		View cancel = ShadowDialog.getLatestDialog().findViewById(R.id.error_dialog_cancel);
		assertEquals(View.VISIBLE, cancel.getVisibility());
		assertEquals(a.getString(R.string.mobile_dialog_cancel), ((TextView) cancel).getText().toString());
		assertFalse(click(R.id.error_dialog_cancel).isShowing());
		// Two entries: OK from the single-button dialog above and Cancel from this one.
		assertEquals(List.of(R.id.error_dialog_ok, R.id.error_dialog_cancel), clicks);

		// type 2 with sub-title; empty extra data is hidden; Cancel only dismisses
		ErrorDialogs.showCustomDialog(a, "t5", "sub", "m5", null, v -> clicks.add(0), "", false, "", 2, false);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("sub", text(d.getWindow().getDecorView(), R.id.error_dialog_sub_title));
		assertEquals(View.GONE, d.findViewById(R.id.error_dialog_extra_data).getVisibility());
		assertFalse(click(R.id.error_dialog_cancel).isShowing());
		// Still two: the listener given to this dialog did not run on Cancel.
		assertEquals(2, clicks.size());

		// Shown dialogs are counted before finishing, so an unchanged count proves the late error
		// was dropped rather than shown.
		int shown = ShadowDialog.getShownDialogs().size();
		a.finish();
		ErrorDialogs.showError(a, "late");
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void messageDialogLinkButtonOpensLink() {
		MessageDialog d = new MessageDialog(a);
		d.setPrimaryMessage("p");
		// The true flag with a URL resource makes the button a link: clicking it dismisses the
		// dialog and starts a view intent for that URL.
		d.configureButton(R.string.ok_button, true, R.string.privacy_url);
		d.show();
		d.findViewById(R.id.OkButton).performClick();
		assertFalse(d.isShowing());
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(Uri.parse(a.getString(R.string.privacy_url)), view.getData());
	}

	@Test
	public void fontedViewsApplyFontAndRipple() {
		IG_FontedTextView t = new IG_FontedTextView(a, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.font, "serif").addAttribute(R.attr.ripple, "true").build());
		// The font attribute names a family, created in normal style.
		assertEquals(Typeface.create("serif", Typeface.NORMAL), t.getTypeface());
		t.setFont(Typeface.BOLD);
		// setFont changes only the style; the family from the attribute stays.
		assertEquals(Typeface.create("serif", Typeface.BOLD), t.getTypeface());
		IG_FontedButton b = new IG_FontedButton(a, Robolectric.buildAttributeSet().addAttribute(R.attr.font, "monospace").build());
		assertEquals(Typeface.create("monospace", Typeface.NORMAL), b.getTypeface());

		t.layout(0, 0, 100, 40);
		t.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		float[] radius = {0};
		// Runs one main-looper task at a time, up to nine, drawing after each into a canvas that
		// records any drawCircle radius; the loop stops at the first non-zero radius, so the
		// ripple must appear within nine steps.
		for (int i = 0; i < 9 && radius[0] == 0; i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
			t.onDraw(new Canvas() {
				@Override
				public void drawCircle(float x, float y, float r, Paint p) {
					radius[0] = r;
				}
			});
		}
		assertTrue(radius[0] > 0);
	}

	@Test
	public void kerningViewSpacesLettersAndKeepsText() {
		IG_KerningTextView k = new IG_KerningTextView(a, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.spacing, "2").addAttribute(android.R.attr.text, "ab").build());
		assertEquals("ab", k.getText().toString());
		assertEquals(2f, k.getSpacing(), 0);
		// length() counts the added spacing: two letters give 3 characters and three give 5, one
		// more between each pair, while getText returns only the letters.
		assertEquals(3, k.length());
		k.setText("abc");
		assertEquals("abc", k.getText().toString());
		assertEquals(5, k.length());
	}

	@Test
	public void addProtectionSpinnerHintAndMinimumAge() {
		IG_AddProtectionSpinner s = new IG_AddProtectionSpinner(a, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.hint, "Age").addAttribute(R.attr.entries, "@array/family_device_ages").build());
		a.setContentView(s);
		// Idling lets posted layout work finish before the views are read.
		shadowOf(Looper.getMainLooper()).idle();
		// The hint attribute fills the hint label; the spinner stays invisible until an entry is
		// chosen.
		assertEquals("Age", text(s, R.id.hint));
		Spinner sp = s.findViewById(R.id.spinner);
		assertEquals(View.INVISIBLE, sp.getVisibility());
		// The adapter holds exactly the entries array, with no extra hint row.
		assertEquals(a.getResources().getStringArray(R.array.family_device_ages).length, sp.getAdapter().getCount());
		sp.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, sp.getVisibility());
		// The minimum age is read from the matching int array at the chosen index, here 1.
		assertEquals(a.getResources().getIntArray(R.array.family_device_ages_minimum_age)[1], s.getMinimumAge());
	}

	@Test
	public void presetItemExpandsAndCollapses() {
		PresetItemView v = new PresetItemView(a);
		v.bind(new PresetItem(PresetCategory.SOCIAL, "Blocks %pn", "", "Social"), "com.chat");
		// %pn in the template is replaced by the bound package name.
		assertEquals("Blocks com.chat", text(v, R.id.details));
		assertEquals(View.GONE, v.findViewById(R.id.footer).getVisibility());
		// Title and arrow both toggle the details: the first tap opens them, the next closes them.
		v.findViewById(R.id.title).performClick();
		assertEquals(View.VISIBLE, v.findViewById(R.id.details).getVisibility());
		v.findViewById(R.id.arrow).performClick();
		assertEquals(View.GONE, v.findViewById(R.id.details).getVisibility());

		// nothing to reveal: the arrow is hidden and taps change nothing
		PresetItemView empty = new PresetItemView(a);
		empty.bind(new PresetItem(PresetCategory.TIME, "", null, "Time"), "p");
		// With empty and null text there is nothing to expand, so the arrow is hidden and taps
		// change nothing.
		assertEquals(View.GONE, empty.findViewById(R.id.arrow).getVisibility());
		empty.findViewById(R.id.title).performClick();
		assertEquals(View.GONE, empty.findViewById(R.id.footer).getVisibility());
	}

	@Test
	public void settingsItemRowsShowTaskOrStep() {
		// The boolean picks the row type: true gives a task row with the step hidden, false a step
		// row with the title hidden.
		SettingsItemAdapter ad = new SettingsItemAdapter(a, new TokenState[] {new TokenState("Task", "", true), new TokenState("Step", "l", false)});
		assertEquals(2, ad.getCount());
		View task = ad.getView(0, null, null), step = ad.getView(1, null, null);
		assertEquals("Task", text(task, R.id.task_title));
		assertEquals(View.GONE, task.findViewById(R.id.item_step).getVisibility());
		assertEquals("Step", text(step, R.id.item_step));
		assertEquals(View.GONE, step.findViewById(R.id.task_title).getVisibility());
		// A null array counts as empty rather than throwing.
		assertEquals(0, new SettingsItemAdapter(a, null).getCount());
	}

	@Test
	public void childPictureDefaultsByGender() throws Exception {
		IG_AddChildPictureView v = new IG_AddChildPictureView(a, null);
		// UNKNOWN sets no picture.
		v.setDefaultPicture(PureSightConfig.Gender.UNKNOWN);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(((ImageView) v.findViewById(R.id.app_picture_image)).getDrawable());
		v.setDefaultPicture(PureSightConfig.Gender.BOY);
		// The BOY picture loads asynchronously, so until polls the looper, for up to ten seconds,
		// until a drawable appears.
		until(() -> ((ImageView) v.findViewById(R.id.app_picture_image)).getDrawable() != null);
		assertEquals(View.VISIBLE, v.findViewById(R.id.add_picture_text).getVisibility());
	}
}
