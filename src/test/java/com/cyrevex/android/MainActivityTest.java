/*
 * End-to-end checks of the screen against the local server's four NAS (ids 1 to 4: Germany,
 * France, United States, Japan). The first status shows the server's current NAS and one row for
 * each NAS. Choosing a row asks before sending the change, the update notice follows the server's
 * version, and the UIUtil helpers resolve flags and scale images.
 */
package com.cyrevex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrevex.android.communication.StatusMobileRequester;
import com.cyrevex.android.ui.UIUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Also the app's start under Robolectric: mvn -B test -Dtest=MainActivityTest */
public class MainActivityTest extends ApiTest {
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void startShowsTheServersNasAndARowForEach() throws Exception {
		MainActivity activity = start();
		View selected = activity.findViewById(R.id.iSelectedNas);
		assertEquals("Germany", text(selected, R.id.countyText));
		assertEquals("Frankfurt", text(selected, R.id.cityText));
		ImageView flag = selected.findViewById(R.id.flagImage);
		// The flag must be the drawable for the Germany entry's country code, de.
		assertEquals(R.drawable.de, shadowOf(flag.getDrawable()).getCreatedFromResId());
		// Four rows, one for each NAS the server lists.
		assertEquals(4, ((ViewGroup) activity.findViewById(R.id.nasRows)).getChildCount());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void pickingARowAsksAndOnlyYesSetsTheNas() throws Exception {
		MainActivity activity = start();
		ViewGroup rows = activity.findViewById(R.id.nasRows);
		rows.getChildAt(1).performClick();
		// The tapped row is selected at once, before the dialog is answered.
		assertEquals("France", text(activity.findViewById(R.id.iSelectedNas), R.id.countyText));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("France"));
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// assertFalse makes this wait the full 500 ms, showing that No sent nothing in that time.
		assertFalse(waitFor(() -> !requests("setnasMobile").isEmpty(), 500));

		rows.getChildAt(1).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(() -> !requests("setnasMobile").isEmpty(), 5000));
		// The nas parameter carries the picked NAS's id; France is id 2.
		assertEquals("2", requests("setnasMobile").get(0).get("nas"));
		// Clearing the local choice means only the next status can set it again, so id 2 proves
		// the server kept the change.
		state().setSelectedNas(null);
		new StatusMobileRequester().sendRequest();
		assertTrue(waitFor(() -> state().getSelectedNas() != null, 5000));
		assertEquals("2", state().getSelectedNas().getId());
	}

	@Test
	public void updateNoticeShowsWhenTheServersVersionDiffers() throws Exception {
		// Set before start(), since the first status request carries the app version that the
		// server compares.
		server.latestVersion = "2.0";
		MainActivity activity = start();
		assertEquals(activity.getString(R.string.new_version),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void getIdFindsAFlagAndRejectsAnUnknownCode() {
		assertEquals(R.drawable.fr, UIUtil.getId("fr"));
		assertThrows(RuntimeException.class, () -> UIUtil.getId("xx"));
	}

	@Test
	public void scaleImageStretchesEachAxisToTheParent() throws Exception {
		MainActivity activity = start();
		GridLayout row = UIUtil.getNasView(state().getSelectedNas(), activity);
		row.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		// Exact measure specs and layout give the row a known 320 by 100 size for scaleImage to
		// read.
		row.layout(0, 0, 320, 100);
		ImageView flag = row.findViewById(R.id.flagImage);
		UIUtil.scaleImage(flag);
		Bitmap bitmap = ((BitmapDrawable) flag.getDrawable()).getBitmap();
		// Width and height both equal the row's, so each axis is stretched to the parent.
		assertEquals(320, bitmap.getWidth());
		assertEquals(100, bitmap.getHeight());
		assertEquals(320, flag.getLayoutParams().width);
	}
}
