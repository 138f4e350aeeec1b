package com.velvivel.android;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.velvivel.libtts.MTChannel;
import com.velvivel.libtts.MTVoice;
import com.velvivel.libtts.libtts2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Service to list and unpack voices.
 */
public class VelviVelVoiceService extends Service {

	/**
	 * Intent for a completed unpack.
	 */
	public static final String ACTION_UNPACK_FINISHED = "com.velvivel.android.ACTION_UNPACK_FINISHED";

	/**
	 * Intent for a failed unpack.
	 */
	public static final String ACTION_UNPACK_FAILED = "com.velvivel.android.ACTION_UNPACK_FAILED";

	/**
	 * Tag for logs and stuff.
	 */
	private static final String TAG = "VelviVelVoiceService";

	/**
	 * This key stores the name of the default voice.
	 * @see android.content.SharedPreferences#getString(String, String)
	 */
	public static final String DEFAULT_VOICE = "defaultVoice";

	/**
	 * This is a single opened channel. It is opened once and kept open.
	 */
	private MTChannel channel;

	/**
	 * Loads all the VelviVel native libraries.
	 */
	static {
		// The shared loader makes both services independent of which one starts first.
		VelviVelSpeechService.loadLibraries();
	}

	/**
	 * Allows other classes to bind to the service.
	 * 
	 * @see LocalBinder
	 */
	private final IBinder binder;

	/**
	 * Starts with no channel open and creates the binder.
	 */
	public VelviVelVoiceService() {
		this.channel = null;
		// LocalBinder returns this instance directly, so binding works only from the same process.
		this.binder = new LocalBinder();
	}

	/**
	 * This IBinder allows other Android Components to bind to the service.
	 * Callers should then cast this LocalBinder to the MTVoices service.
	 */
	public class LocalBinder extends Binder {
		public VelviVelVoiceService getService() {
			Log.i(TAG, "getService");
			return VelviVelVoiceService.this;
		}
	}

	/**
	 * Copy TTS files.
	 */
	@Override
	public void onCreate() {
		super.onCreate();

		// Install/update the TTS files from assets.
		try {
			CheckVoiceData.copyTTSFiles(this);
		} catch (NoSuchAlgorithmException e) {
			Log.e(TAG, "", e);
		} catch (IOException e) {
			Log.e(TAG, "", e);
		}
	}

	/**
	 * This is called when components bind to us.
	 * 
	 * @param intent
	 *            Whatever was passed to the context binder.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		Log.i(TAG, "onBind");
		return this.binder;
	}

	/**
	 * Open channel. If channel is already open this is a no-op.
	 */
	private void channelOpen() {
		Log.i(TAG, "channelOpen");
		synchronized (this) {
			Log.i(TAG, "got lock");

			// TTS and Voice files.
			VelviVelSpeechService.createLogger(this);
			File path = VelviVelSpeechService.getTTSPath(this);
			// The channel is opened only once; unlike the speech service, a null result from the
			// open is not checked.
			if (path != null && path.exists() && this.channel == null) {
				this.channel = libtts2.channelOpenReadOnlyIn(null,
						path.getAbsolutePath());
				libtts2.channelSetVoicePath(this.channel, VelviVelSpeechService.getVoicePath(this).getAbsolutePath());
				Log.i(TAG, "opened channel " + this.channel);
			}
		}
	}

	/**
	 * Gets the names of the voices available in the channel.
	 * 
	 * @return a list of voice names.
	 */
	public List<String> getVoices() {
		Log.i(TAG, "getVoices");
		this.channelOpen();
		// The int array is passed unchanged to channelListVoices.
		String[] names = libtts2.channelListVoices(this.channel, new int[] { 0,
				1, 0 }, null);
		return Arrays.asList(names);

	}

	/**
	 * Calls {@link #getVoices()} to get a list of voice names. Then loads the
	 * voice config for each voice.
	 * 
	 * @return a list of MTVoices voice configurations.
	 */
	public List<MTVoice> getVoicesConfig() {
		List<MTVoice> output = new LinkedList<MTVoice>();
		for (String v : this.getVoices()) {
			// Voices whose config cannot be loaded are left out instead of failing the whole list.
			MTVoice mtv = libtts2.voiceLoadConfig(this.channel, v);
			if (mtv != null) {
				output.add(mtv);
			}
		}
		return output;
	}

	/**
	 * Unpacks the voice in a separate thread. When completed a message is
	 * broadcast to viewers.
	 * 
	 * @param df
	 *            the voice to unpack.
	 * @param extras
	 *            extras holding the voice "name"; passed on in the broadcast.
	 * @see #ACTION_UNPACK_FINISHED
	 * @see #ACTION_UNPACK_FAILED
	 */
	public void unpackVoice(File df, Bundle extras) {
		Log.i(TAG, "unpackVoice");

		// Create a marker file while the voice is unpacking.
    	String name = extras.getString("name");
    	// The marker name is the "name" extra plus ".unpack"; getVoicesUnpacking strips the suffix
    	// again.
    	File uf = new File(VelviVelSpeechService.getVoicePath(this) + File.separator + name + ".unpack");
    	try {
	    	uf.createNewFile();
    	} catch (IOException e) {
    		Log.e(TAG, "", e);
    	}
    	
		// Unpack on a separate thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					String baseName = unpack(df);
					Intent intent = new Intent(ACTION_UNPACK_FINISHED);
					// Adds to the caller's Bundle, so the caller sees "unpackedName" too.
					extras.putString("unpackedName", baseName);
					intent.putExtras(extras);
					VelviVelVoiceService.this.sendBroadcast(intent);

				} catch (IOException e) {
					Log.e(TAG, "", e);
					Intent intent = new Intent(ACTION_UNPACK_FAILED);
					intent.putExtras(extras);
					VelviVelVoiceService.this.sendBroadcast(intent);
				} finally {

					// The marker goes on both success and failure, so the list shows a voice as
					// unpacking only while the thread runs.
					uf.delete();
				}
			}
		}).start();
	}

	/**
	 * Return a list of voices that are currently unpacking
	 * according to the unpack files.
	 * @return the list of voices unpacking.
	 */
	public List<String> getVoicesUnpacking() {
		Log.i(TAG, "getVoicesUnpacking");
		List<String> output = new LinkedList<String>();
    	File vp = VelviVelSpeechService.getVoicePath(this);
    	if (vp != null && vp.exists()) {
    		String[] ss = vp.list(new FilenameFilter() {
				@Override
				public boolean accept(File dir, String filename) {
					return filename.endsWith(".unpack");
				}    			
    		});
    		// vp.list may return null on an I/O error.
    		for (String s : ss) {
    			output.add(s.replace(".unpack",""));
    		}
    	}
    	return output;
	}

	/**
	 * Unpacks a voice file on the current thread.
	 * @param df the file to be unpacked.
	 * @return the basename of the last entry in the ZIP file.
	 * @throws IOException on error performing operations.
	 */
	private String unpack(File df) throws IOException {
		String basename = null;
		
		Log.i(TAG, "unpack");

		// Iterate through entries in the ZIP file
		ZipFile zf = new ZipFile(df);
		try {
			for (ZipEntry ze : Collections.list(zf.entries())) {
				// Strips the last extension, e.g. "voice.tar.bin" gives "voice.tar"; only the last
				// entry's name is returned.
				basename = ze.getName().replaceAll("\\.[^\\.]*$", "");
				InputStream is = zf.getInputStream(ze);
				File f = new File(VelviVelSpeechService.getVoicePath(this) + "/" + ze.getName());

				// Refuse entries that would be written outside the voice directory.
				String root = new File(String.valueOf(VelviVelSpeechService.getVoicePath(this))).getCanonicalPath();
				// Requiring the separator after root also rejects sibling paths that merely start with
				// the same text, such as "voices2".
				if (!f.getCanonicalPath().startsWith(root + File.separator)) {
					is.close();
					throw new IOException("Invalid entry in voice file: " + ze.getName());
				}

				// Entries are written straight to their path, so directory entries and missing parent
				// directories are not created.
				OutputStream os = null;

				try {
					os = new FileOutputStream(f);

					Log.i(TAG, String.format("copying %s to %s", ze.getName(), f));

					byte[] buf = new byte[1000000];

					int count = 0;
					while ((count = is.read(buf)) != -1) {
						os.write(buf, 0, count);
					}
				} finally {
					if (is != null)
						is.close();
					if (os != null) {
						os.flush();
						os.close();
					}
				}
			}
		} finally {
			zf.close();
		}

		// Delete the downloaded voice file.
		df.delete();

		return basename;
	}
}
