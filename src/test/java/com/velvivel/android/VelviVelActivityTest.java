/*
 * Robolectric tests for the voice list screen and its downloads, with DownloadManager and Toast
 * replaced by Robolectric shadows. Helpers start the activity, fetch the voice list fragment, add
 * a voice through the menu and dialog, and find the single enqueued request. Download completion
 * is simulated by giving the shadow request a status and broadcasting ACTION_DOWNLOAD_COMPLETE
 * with its id; for successful ones a zip is first written at the request's destination. Outcomes
 * are read from toasts, the remaining requests, the voice directory and the default-voice
 * preference.
 */
package com.velvivel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Pair;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.RadioButton;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VelviVelActivityTest {
	private Application app;
	private DownloadManager downloads;

	@Before
	public void startHost() throws Exception {
		this.app = RuntimeEnvironment.getApplication();
		this.downloads = (DownloadManager) this.app.getSystemService(Context.DOWNLOAD_SERVICE);
		// bindService calls from the app reach the voice service's binder in every test.
		TestHost.bindVoiceService(this.app);
	}

	private VelviVelActivity start() {
		return Robolectric.buildActivity(VelviVelActivity.class).setup().get();
	}

	private static VoiceListFragment voiceList(VelviVelActivity activity) {
		return (VoiceListFragment) activity.getFragmentManager().findFragmentById(R.id.voiceListFragment);
	}

	private static List<String> rows(ListAdapter adapter) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) rows.add(adapter.getItem(i).toString());
		return rows;
	}

	private ShadowDownloadManager.ShadowRequest onlyDownload() {
		Cursor c = this.downloads.query(new DownloadManager.Query());
		// Exactly one download must be queued; its id from the cursor then picks the matching
		// shadow request.
		assertEquals(1, c.getCount());
		c.moveToFirst();
		long id = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));
		c.close();
		return shadowOf(shadowOf(this.downloads).getRequest(id));
	}

	private void addVoice(VelviVelActivity activity, String user, String password) {
		shadowOf(activity).clickMenuItem(R.id.action_add);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editText1)).setText(user);
		((EditText) dialog.findViewById(R.id.editText2)).setText(password);
		dialog.findViewById(R.id.button1).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void listShowsInstalledDownloadingAndUnpackingVoices() throws Exception {
		TestHost.installVoice(this.app, "ana");
		TestHost.installVoice(this.app, "kal");
		// An empty eve.unpack file in the voice directory makes eve the unpacking row.
		new File(VelviVelSpeechService.getVoicePath(this.app), "eve.unpack").createNewFile();
		this.downloads.enqueue(new DownloadManager.Request(Uri.parse("https://www.voicehost.example/voices/bob/bob.zip"))
				.setTitle("bob"));
		TestHost.setDefaultVoice(this.app, "kal");

		ListAdapter adapter = voiceList(start()).getListAdapter();
		// Rows arrive asynchronously, so the test runs the looper until all four are listed.
		assertTrue(TestHost.idleUntil(() -> adapter.getCount() == 4));
		// Rows read name[downloading,unpacking], with installed voices first, then the download
		// titled bob, then eve.
		assertEquals("[ana[false,false], kal[false,false], bob[true,false], eve[false,true]]",
				rows(adapter).toString());
		assertFalse(((RadioButton) adapter.getView(0, null, null).findViewById(R.id.voiceName)).isChecked());
		// Only kal's radio button is checked, matching the default voice preference.
		assertTrue(((RadioButton) adapter.getView(1, null, null).findViewById(R.id.voiceName)).isChecked());
	}

	@Test
	public void addVoiceEnqueuesAnAuthorisedDownloadOnce() {
		VelviVelActivity activity = start();
		addVoice(activity, "ann", "secret");

		ShadowDownloadManager.ShadowRequest request = onlyDownload();
		// The user name picks both the folder and the zip name, and becomes the title.
		assertEquals("https://www.voicehost.example/voices/ann/ann.zip", request.getUri().toString());
		assertEquals("ann", request.getTitle().toString());
		// Expected header: Basic authentication over ann:secret in Base64.
		String auth = "Basic " + Base64.getEncoder().encodeToString("ann:secret".getBytes());
		assertTrue(request.getRequestHeaders().contains(Pair.create("Authorization", auth)));

		addVoice(activity, "ann", "secret");
		// A second add of the same voice is refused with a toast, and onlyDownload below confirms
		// no second request.
		assertEquals("This voice is already downloading.", ShadowToast.getTextOfLatestToast());
		onlyDownload();
	}

	/** Starts the screen, downloads voice "kim" and hands back its request. */
	private ShadowDownloadManager.ShadowRequest download() {
		// Calling download directly skips the dialog.
		voiceList(start()).download("kim", "pw");
		return onlyDownload();
	}

	private void complete(ShadowDownloadManager.ShadowRequest request, int status) {
		request.setStatus(status);
		// This broadcast is what the app receives when the platform's DownloadManager finishes a
		// download.
		this.app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
				.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, request.getId()));
	}

	private static void zip(ShadowDownloadManager.ShadowRequest request, String entry) throws Exception {
		// The zip is written to the request's destination, the file the app unpacks after
		// completion; its one entry holds a locale line.
		try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(new File(request.getDestination().getPath())))) {
			zos.putNextEntry(new ZipEntry(entry));
			zos.write("en_US\n".getBytes("UTF-8"));
		}
	}

	private boolean toastAndRemoved(String toast) throws Exception {
		// Waits for the toast, then requires that the finished request was removed from
		// DownloadManager.
		return TestHost.idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()))
				&& shadowOf(this.downloads).getRequestCount() == 0;
	}

	@Test
	public void finishedDownloadIsUnpackedAndBecomesTheDefaultVoice() throws Exception {
		ShadowDownloadManager.ShadowRequest request = download();
		zip(request, "kim.voice");

		complete(request, DownloadManager.STATUS_SUCCESSFUL);
		assertTrue(toastAndRemoved("Voice kim downloaded successfully."));
		assertTrue(new File(VelviVelSpeechService.getVoicePath(this.app), "kim.voice").isFile());
		// Unpacking installs kim.voice and makes kim the default voice.
		assertEquals("kim", PreferenceManager.getDefaultSharedPreferences(this.app)
				.getString(VelviVelVoiceService.DEFAULT_VOICE, null));
	}

	@Test
	public void failedDownloadsAndUnpacksAreToastedAndRemoved() throws Exception {
		ShadowDownloadManager.ShadowRequest request = download();
		// An entry named ../kim.voice points outside the voice directory; unpacking must fail and
		// write nothing one level up.
		zip(request, "../kim.voice");
		complete(request, DownloadManager.STATUS_SUCCESSFUL);
		assertTrue(toastAndRemoved("Failed unpacking the downloaded voice kim."));
		assertFalse(new File(VelviVelSpeechService.getVoicePath(this.app).getParentFile(), "kim.voice").exists());

		request = download();
		// A failed status is toasted and removed without any unpacking.
		complete(request, DownloadManager.STATUS_FAILED);
		assertTrue(toastAndRemoved("Download failed."));
	}
}
