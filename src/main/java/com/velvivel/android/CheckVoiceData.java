package com.velvivel.android;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import com.velvivel.libtts.MTVoice;
import com.velvivel.libtts.libtts2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * TextToSpeech Engine / Android VoiceService / Check Voice Data Behavior Activity.
 */
public class CheckVoiceData extends Activity {
	
	/**
	 * Tag for logs and stuff.
	 */
	private static final String TAG = "VelviVel.CheckVoiceData";

	/**
	 * Result of check voice data
	 */
	private int result = 0;
	
	/**
	 * Runs the asset copy before binding, so the result reported from onServiceConnected already
	 * reflects whether the TTS files could be installed.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		

		// Install/update the TTS files from assets.
		this.result = TextToSpeech.Engine.CHECK_VOICE_DATA_PASS;
		try {
			copyTTSFiles(this);
		} catch (Exception e) {
			Log.e("VelviVel", "", e);			
			// Any failure while copying, not only I/O, downgrades the check to
			// CHECK_VOICE_DATA_FAIL; the voice list is still gathered and returned.
			this.result = TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL;
		}
		
		// Bind to the voice service to list the available voices.
		Intent i = new Intent(this, VelviVelVoiceService.class);
		// The activity finishes only from onServiceConnected, so if the bind never connects no
		// result is set.
		this.bindService(i, this.serviceConnection, Context.BIND_AUTO_CREATE);
	}
	
	/**
	 * Do stuff when destroying the check-voice-data intent.
	 */
	@Override
	protected void onDestroy() {
		// Pairs with the bindService call in onCreate.
		this.unbindService(this.serviceConnection);
		super.onDestroy();
	}

	/**
	 * The service.
	 */
	private VelviVelVoiceService service;
	
	/**
	 * This connection binds us to the MTVoices service.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder binder) {
         	Log.i(TAG, "onServiceConnected");
         	
        	// The cast holds only because the service is bound in-process; getService returns the
        	// service instance itself.
        	CheckVoiceData.this.service = ((VelviVelVoiceService.LocalBinder)binder).getService();
        	
        	Intent data = new Intent();
        	
        	ArrayList<String> availableVoices = new ArrayList<String>();

        	// Each entry is the 3-letter ISO language-country code + '-' + name.
        	for (MTVoice v : CheckVoiceData.this.service.getVoicesConfig()) {
        		String voiceName = libtts2.voiceGetName(v);
        		String localePosix = libtts2.voiceGetLocale(v);
        		// Each entry joins the Android code and the voice name with '-', e.g. locale
        		// "en_US" and voice "kal" give "eng-USA-kal".
        		availableVoices.add(posixLocaleToAndroidCode(localePosix) + "-" + voiceName);
        	}
        	
        	Log.i(TAG, "available=" + availableVoices);
        	
        	data.putStringArrayListExtra("availableVoices", availableVoices);
        	
        	// The result was fixed in onCreate by the asset copy; finishing here returns it
        	// together with the voice list to the caller.
        	CheckVoiceData.this.setResult(CheckVoiceData.this.result, data);
        	CheckVoiceData.this.finish();
        }
        
        public void onServiceDisconnected(ComponentName name) {
         	Log.i(TAG, "onServiceDisconnected");
        }
    };
    
    /**
     * Returns the Android Locale name for a POSIX Locale code.
     * @param localePosix the POSIX Locale code (like en_US).
     * @return the Android Locale name (like eng-USA).
     */
    private String posixLocaleToAndroidCode(String localePosix) {
    	// Matches by exact Locale.toString() text, so the POSIX code must use the same form, e.g.
    	// "en_US"; when several match, the last one wins.
    	Locale l = null;
    	for (Locale ll : Locale.getAvailableLocales()) {
    		if (ll.toString().equals(localePosix)) l = ll;
    	}
    	if (l == null) {
    		l = Locale.US;
    		Log.e(TAG, "Locale for POSIX code '" + localePosix + "' not found, default to '" + l + "'.");
    	}
    	// A locale with no country yields just the language, e.g. "eng"; otherwise "eng-USA".
    	return l.getISO3Country().isEmpty() ? l.getISO3Language() : l.getISO3Language() + "-" + l.getISO3Country();
    }
    
    private static String md5(InputStream is) throws NoSuchAlgorithmException, IOException {
		MessageDigest md = MessageDigest.getInstance("MD5");
		DigestInputStream dis = new DigestInputStream(is, md);
		byte[] bytes = new byte[1024];
		// Reading drains the stream so the digest covers every byte; read returning 0 on a
		// non-empty buffer would also stop it.
		while (dis.read(bytes) > 0)
			;
		dis.close();
		String output = "";
		byte[] digest = md.digest();
		for (int i = 0; i < digest.length; i++) {
			// Each byte is written without zero padding, so 0x0A gives "a" rather than "0a"; the
			// string is only compared with others built the same way.
			output += Integer.toHexString(digest[i] & 0xFF);
		}
		return output;
	}
    
    /**
     * Copy files from assets/tts to the external TTS directory.
     * @param context the context.
     * @throws IOException on error perform operations.
     * @throws NoSuchAlgorithmException on incorrect use of MD5.
     */
    static void copyTTSFiles(Context context) throws IOException, NoSuchAlgorithmException {
    	// Load assets with the tts prefix.
		Resources res = context.getResources();
		AssetManager mgr = res.getAssets();
		// Lists only the top level of assets/tts; subdirectory contents are not walked.
		String[] files = mgr.list("tts");
		if (files != null) {
    		for (String f : files) {
    			
    			// Skip copy if files are identical.
    			String asset = md5(mgr.open("tts/" + f));
				String disk = "";
    			// Depends on getTTSPath being non-null, which needs external storage to be
    			// available.
    			File diskFile = new File(VelviVelSpeechService.getTTSPath(context).getAbsolutePath() + "/" + f);
    			if (diskFile.exists()) disk =  md5(new FileInputStream(diskFile));
    			// A missing disk file leaves disk as "", which never equals a real digest, so the
    			// file is copied.
    			if (disk.equals(asset)) continue;
    				
    			Log.i(TAG, String.format("copyTTSFiles: f=%s asset=%s disk=%s", f, asset, disk));
    			
    			InputStream is = mgr.open("tts/" + f);
    			
    			OutputStream os = null;
    			
		        try {
		        	// Opening the stream truncates any existing file before the copy starts.
		        	os = new FileOutputStream(diskFile);
		        	
		        	Log.i(TAG, String.format("copying %s to %s", f, diskFile));
		    		
    	    	    byte[] buf = new byte[65536];
		            
		            int count = 0;
		            while ((count = is.read(buf)) != -1) {
		            	os.write(buf, 0, count);
		            }
                } finally {
		            if (is != null) is.close();
		            if (os != null) { 
		            	os.flush(); 
		        		os.close(); 
		            }
                }
    		}
    	}
    }
}
