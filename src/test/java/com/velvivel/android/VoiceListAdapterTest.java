/*
 * Checks VoiceListAdapter rows built from four VoiceInfo entries of name, downloading flag and
 * unpacking flag, with kal stored as the default voice. The radio button carries the voice name
 * and is checked only for the default; clicking another writes that name to the preferences.
 * Downloading and unpacking rows show a matching label, and the downloading row shows its progress
 * bar.
 */
package com.velvivel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VoiceListAdapterTest {

	@Test
	public void rowsShowStateAndRadioButtonChoosesDefaultVoice() {
		Context context = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(VelviVelVoiceService.DEFAULT_VOICE, "kal").commit();
		VoiceListAdapter adapter = new VoiceListAdapter(context);
		adapter.setData(Arrays.asList(
				new VoiceListAdapter.VoiceInfo("kal", false, false),
				new VoiceListAdapter.VoiceInfo("ana", false, false),
				new VoiceListAdapter.VoiceInfo("bob", true, false),
				new VoiceListAdapter.VoiceInfo("eve", false, true)));

		View kal = adapter.getView(0, null, null);
		View ana = adapter.getView(1, null, null);
		assertTrue(radio(kal).isChecked());
		assertFalse(radio(ana).isChecked());
		// An installed voice hides the progress bar.
		assertEquals(View.INVISIBLE, kal.findViewById(R.id.progressBar1).getVisibility());

		radio(ana).performClick();
		assertEquals("ana", PreferenceManager.getDefaultSharedPreferences(context)
				.getString(VelviVelVoiceService.DEFAULT_VOICE, null));
		// Reusing kal's old view as convertView shows it unchecked, so the check follows the
		// preference rather than the view's earlier state.
		assertFalse(radio(adapter.getView(0, kal, null)).isChecked());

		View bob = adapter.getView(2, null, null);
		assertEquals("bob", radio(bob).getText().toString());
		assertEquals(context.getString(R.string.downloading), processing(bob).getText().toString());
		// The label and progress bar become visible for the downloading row.
		assertEquals(View.VISIBLE, processing(bob).getVisibility());
		assertEquals(View.VISIBLE, bob.findViewById(R.id.progressBar1).getVisibility());

		View eve = adapter.getView(3, null, null);
		assertEquals(context.getString(R.string.unpacking), processing(eve).getText().toString());
	}

	private static RadioButton radio(View row) {
		return (RadioButton) row.findViewById(R.id.voiceName);
	}

	private static TextView processing(View row) {
		return (TextView) row.findViewById(R.id.processing);
	}
}
