package com.velvivel.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

/**
 * Populates voice list.
 */
class VoiceListAdapter extends ArrayAdapter<VoiceListAdapter.VoiceInfo> {
	/**
	 * The context.
	 */
	private Context context;

	/**
	 * Voice info container.
	 */
	static class VoiceInfo {
		public String name;
		public boolean downloading;
		public boolean unpacking;

		/**
		 * Constructs a voice info class.
		 * @param name the voice name.
		 * @param downloading true if downloading.
		 * @param unpacking true if unpacking.
		 */
		VoiceInfo(String name, boolean downloading, boolean unpacking) {
			this.name = name;
			this.downloading = downloading;
			this.unpacking = unpacking;
		}

		public String toString() {
			return String.format("%s[%s,%s]", this.name, this.downloading, this.unpacking);
		}
	}

	/**
	 * Construct the adapter.
	 * @param context the context.
	 */
	VoiceListAdapter(Context context) {
		super(context, R.layout.voice_row);
		this.context = context;
	}

	/**
	 * Change the data in the adapter.
	 * @param data the data in the adapter.
	 */
	void setData(List<VoiceInfo> data) {
		clear();
		if (data != null) {
			for (VoiceInfo v : data) {
				this.add(v);
			}
		}
	}

	/**
	 * Display the list.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (vi == null) {
			LayoutInflater inflater = LayoutInflater.from(this.context);
			vi = inflater.inflate(R.layout.voice_row, null);
		}

		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this.context);

		final VoiceInfo v = getItem(position);
		final RadioButton rb = (RadioButton) vi.findViewById(R.id.voiceName);
		ProgressBar prog = (ProgressBar) vi.findViewById(R.id.progressBar1);
		final TextView processing = (TextView) vi.findViewById(R.id.processing);

		// Voices still downloading or unpacking cannot be chosen: their click handler does
		// nothing.
		if (v.downloading || v.unpacking) {

			rb.setText(getItem(position).name);
			rb.setChecked(false);
			rb.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Don't let the checkbox go until finished.
				}
			});

			// Voice is downloading or unpacking.
			processing.setVisibility(View.VISIBLE);
			if (v.downloading) {
				processing.setText(R.string.downloading);
			} else {
				processing.setText(R.string.unpacking);
			}
			prog.setVisibility(View.VISIBLE);

		} else {
			rb.setText(getItem(position).name);
			// The checked state is always set, so a recycled row never keeps a check from another
			// voice.
			if (rb.getText().toString()
					.equals(prefs.getString(VelviVelVoiceService.DEFAULT_VOICE, null))) {
				rb.setChecked(true);
			} else {
				rb.setChecked(false);
			}
			rb.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The button text is the voice name; storing it as the default voice makes the
					// speech service reload the voice.
					final String defaultVoice = ((RadioButton)v).getText().toString();
					SharedPreferences.Editor e = prefs.edit();
					e.putString(VelviVelVoiceService.DEFAULT_VOICE, defaultVoice);
					e.commit();
					// Redraws every row so only the newly chosen voice stays checked.
					VoiceListAdapter.this.notifyDataSetChanged();
				}
			});

			// Voice is ready.
			processing.setVisibility(View.INVISIBLE);
			prog.setVisibility(View.INVISIBLE);
		}

		return vi;
	}
}
