/*
 * Shows the main layout, which hosts the voice list fragment, and an options menu whose add item
 * opens a login dialog. The dialog's first button reads the user name and password from its two
 * text fields, hands them to the fragment's download method and closes the dialog; the second
 * button only closes it.
 */
package com.velvivel.android;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

/**
 * TextToSpeech Engine / Settings Activity: holds the voice list and adds voices.
 */
public class VelviVelActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the add item is handled here; returning true marks it consumed, and any other item
		// goes to the default handling.
		if (item.getItemId() == R.id.action_add) {
			showLogin();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Asks for the user name and password of the voice to download.
	 */
	private void showLogin() {
		final Dialog dialog = new Dialog(this);
		dialog.setTitle(R.string.action_add);
		dialog.setContentView(R.layout.login);
		dialog.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String user = ((EditText) dialog.findViewById(R.id.editText1)).getText().toString();
				String password = ((EditText) dialog.findViewById(R.id.editText2)).getText().toString();
				((VoiceListFragment) getFragmentManager().findFragmentById(R.id.voiceListFragment))
						.download(user, password);
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
