/*
 * Builds and shows the list of voices: those the bound voice service already holds, those the
 * system DownloadManager is still fetching, and those the service is still unpacking. A single
 * loader with id 0 gathers that list off the main thread and hands it to the adapter. It is re-run
 * on resume, when the service connects, after a download is queued and after each broadcast.
 * Downloads are queued as zip files with a Basic Authorization header. On completion the receiver
 * passes the file to the service to unpack, and the unpack result broadcasts show a toast, remove
 * the download record and may set the default voice.
 */
package com.velvivel.android;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ListFragment;
import android.app.LoaderManager;
import android.content.AsyncTaskLoader;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.net.URI;
import java.util.LinkedList;
import java.util.List;

public class VoiceListFragment extends ListFragment
    implements LoaderManager.LoaderCallbacks<List<VoiceListAdapter.VoiceInfo>>
{
    private static final String TAG = "VelviVel.VoiceListFragment";

    /**
     * Set on connect and not cleared on disconnect; the loader treats null as having no installed
     * or unpacking voices yet.
     */
    private VelviVelVoiceService service;
    /**
     * Binding completes asynchronously after onAttach, so the list is reloaded once the service
     * arrives to include its voices.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.i(TAG, "onServiceConnected");
            service = ((VelviVelVoiceService.LocalBinder)iBinder).getService();
            refreshLoader(0, null, VoiceListFragment.this, getLoaderManager());
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.i(TAG, "onServiceDisconnected");
        }
    };
    private BroadcastReceiver receiver;
    private VoiceListAdapter adapter;
    /**
     * Obtained in onAttach; the loader, download and receiver all query it, so none of them may
     * run before attach.
     */
    private DownloadManager downloadManager;

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void onResume() {
        Log.i(TAG, "onResume");
        super.onResume();
        // Reloads on every resume so downloads that progressed or finished while paused show up.
        refreshLoader(0, null, this, getLoaderManager());
    }


    /**
     * Restarts the loader only when an existing one has been reset; otherwise initLoader creates
     * it or reuses the live one. forceLoad is needed in both cases because an AsyncTaskLoader does
     * not start loading by itself, and a reused loader would otherwise keep its previous result.
     */
    static public <T> void refreshLoader(int loaderId, Bundle args, LoaderManager.LoaderCallbacks<T> callbacks, LoaderManager loaderManager) {
        Loader<T> loader = loaderManager.getLoader(loaderId);
        if (loader != null && loader.isReset()) {
            loaderManager.restartLoader(loaderId, args, callbacks).forceLoad();
        } else {
            loaderManager.initLoader(loaderId, args, callbacks).forceLoad();
        }
    }

    @Override
    public Loader<java.util.List<VoiceListAdapter.VoiceInfo>> onCreateLoader(int id, Bundle args) {
        Log.i(TAG, "onCreateLoader");
        return new AsyncTaskLoader<List<VoiceListAdapter.VoiceInfo>>(getActivity()) {
            // runs in background thread
            public List<VoiceListAdapter.VoiceInfo> loadInBackground() {
                LinkedList<VoiceListAdapter.VoiceInfo> output = new LinkedList<VoiceListAdapter.VoiceInfo>();

                // add all local voices
                if (service != null)
                    for (String voice : service.getVoices()) {
                        output.add(new VoiceListAdapter.VoiceInfo(voice, false, false));
                    }

                // add all voices still being downloaded
                DownloadManager.Query query = new DownloadManager.Query();
                // The status values are bit flags, so OR-ing them matches any download that is
                // pending, running or paused; successful and failed ones are left out.
                query.setFilterByStatus(DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING
                    | DownloadManager.STATUS_PAUSED);
                Cursor c = downloadManager.query(query);
                while(c.moveToNext()) {
                    int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_TITLE);
                    // The title is the voice name because download sets it to the username.
                    output.add(new VoiceListAdapter.VoiceInfo(c.getString(columnIndex), true, false));
                }
                c.close();

                // add all not yet fully unpacked local voices
                if (service != null)
                    for (String voice : service.getVoicesUnpacking()) {
                        output.add(new VoiceListAdapter.VoiceInfo(voice, false, true));
                    }

                Log.i(TAG, "voices="+output);
                return output;
            }
        };
    }

    @Override
    public void onLoadFinished(Loader<java.util.List<VoiceListAdapter.VoiceInfo>> loader, java.util.List<VoiceListAdapter.VoiceInfo> data) {
        Log.i(TAG, "onLoadFinished: "+data);
        adapter.setData(data);

        // Animates the list in only when the fragment is resumed; earlier it is shown without
        // animation.
        if (isResumed()) {
            setListShown(true);
        } else {
            setListShownNoAnimation(true);
        }
    }

    @Override
    public void onLoaderReset(Loader<java.util.List<VoiceListAdapter.VoiceInfo>> loader) {
        Log.i(TAG, "onLoaderReset");
        // Clears the adapter so it no longer refers to the discarded list.
        adapter.setData(null);
    }

    /**
     * Queues a voice download unless one with the same URL is already pending, running or paused.
     * Example: username anna gives the path voices/anna/anna.zip, saved as anna.zip in the app's
     * external files directory with title anna, which the list and the completion handler read
     * back later.
     */
    public void download(String username, String password) {
        Uri uri = Uri.parse(String.format("https://www.voicehost.example/voices/%s/%s.zip", username, username));

        boolean download = true;
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterByStatus(DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING
            | DownloadManager.STATUS_PAUSED);
        Cursor c = downloadManager.query(query);
        while (c.moveToNext()) {
            int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_URI);
            // Compares the full URL string, so only the same username counts as a duplicate; the
            // loop runs to the end and shows one toast per matching row.
            if (c.getString(columnIndex).equals(uri.toString())) {
                Toast toast = Toast.makeText(getActivity(), "This voice is already downloading.", Toast.LENGTH_LONG);
                toast.show();
                download = false;
            }
        }
        c.close();

        if (download) {
            // HTTP Basic credentials are user:password encoded in Base64; NO_WRAP keeps a trailing
            // newline out of the header value.
            String auth = username + ":" + password;
            DownloadManager.Request request = new DownloadManager.Request(uri)
                .addRequestHeader("Authorization", String.format("Basic %s", Base64.encodeToString(auth.getBytes(),
                    Base64.NO_WRAP)))
                .setTitle(username)
                .setDescription("Downloading VelviVel voice " + username)
                        // Show the notification while downloading and after completion
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                        // Set the local destination for the downloaded file to a path
                        // within the application's external files directory
                .setDestinationInExternalFilesDir(getActivity(), null, String.format("%s.zip", username));
            downloadManager.enqueue(request);

            // Reloads so the new entry appears in the downloading group right away.
            refreshLoader(0, null, this, getLoaderManager());        
        }
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        // The adapter must exist before the service binds, because onLoadFinished writes into it.
        adapter = new VoiceListAdapter(activity.getApplicationContext());
        setListAdapter(adapter);

        Intent intent = new Intent(activity, VelviVelVoiceService.class);
        // BIND_AUTO_CREATE starts the service if needed; onDetach releases the binding.
        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

        downloadManager = (DownloadManager)getActivity().getSystemService(Context.DOWNLOAD_SERVICE);

        // One receiver serves all four registered actions; notification clicks match none of the
        // branches and only trigger the reload at the end.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                    long downloadId = intent.getLongExtra(
                            DownloadManager.EXTRA_DOWNLOAD_ID, 0);

                    // Looks the finished download up by id to learn whether it succeeded or
                    // failed.
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);
                    Cursor c = downloadManager.query(query);
                    if (c.moveToFirst()) {
                        int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                        switch(c.getInt(columnIndex)) {
                            case DownloadManager.STATUS_SUCCESSFUL: {
                                String uriString = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                                // File(URI) accepts only a file: URI, which is what the local URI
                                // column holds for this destination.
                                File df = new File(URI.create(uriString));

                                // The download id and title travel with the unpack request and
                                // come back in the unpack broadcasts, where they are used to
                                // remove the record and name the voice.
                                Bundle extras = new Bundle();
                                extras.putLong("downloadId", downloadId);
                                extras.putString("name", c.getString(c.getColumnIndex(DownloadManager.COLUMN_TITLE)));
                                service.unpackVoice(df, extras);
                                break;
                            } case DownloadManager.STATUS_FAILED: {
                                Toast toast = Toast.makeText(
                                    context,
                                    "Download failed.",
                                    Toast.LENGTH_LONG);
                                toast.show();

                                // Removes the failed download's record and any partial file, so it
                                // drops out of the downloading group on the reload below.
                                downloadManager.remove(downloadId);

                                break;
                            }
                        }
                    }
                    c.close();
                } else if (VelviVelVoiceService.ACTION_UNPACK_FINISHED.equals(action)) {
                    long downloadId = intent.getExtras().getLong("downloadId");
                    String name = intent.getExtras().getString("name");
                    String unpackedName = intent.getExtras().getString("unpackedName");

                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                    // Only the first voice to finish unpacking becomes the default; once a default
                    // is stored, later voices leave it unchanged.
                    if (preferences.getString(VelviVelVoiceService.DEFAULT_VOICE, null) == null) {
                        SharedPreferences.Editor e = preferences.edit();
                        e.putString(VelviVelVoiceService.DEFAULT_VOICE, unpackedName);
                        e.commit();
                    }

                    Toast toast = Toast.makeText(
                        activity,
                        "Voice " + name + " downloaded successfully.",
                        Toast.LENGTH_LONG);
                    toast.show();

                    // Removing the record also deletes the downloaded zip, which has already been
                    // unpacked at this point.
                    downloadManager.remove(downloadId);
                } else if (VelviVelVoiceService.ACTION_UNPACK_FAILED.equals(action)) {
                    long downloadId = intent.getExtras().getLong("downloadId");
                    String name = intent.getExtras().getString("name");

                    Toast toast = Toast.makeText(
                        activity,
                        "Failed unpacking the downloaded voice " + name + ".",
                        Toast.LENGTH_LONG);
                    toast.show();

                    downloadManager.remove(downloadId);
                }

                // Every received broadcast, handled or not, reloads the list.
                refreshLoader(0, null, VoiceListFragment.this, getLoaderManager());
            }
        };
        // Registered on the activity, so onDetach has to unregister from that same activity.
        activity.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        activity.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_NOTIFICATION_CLICKED));
        activity.registerReceiver(receiver, new IntentFilter(VelviVelVoiceService.ACTION_UNPACK_FINISHED));
        activity.registerReceiver(receiver, new IntentFilter(VelviVelVoiceService.ACTION_UNPACK_FAILED));
    }

    @Override
    public void onDetach() {
        // Both are undone before super.onDetach while getActivity still returns the activity they
        // were registered on.
        getActivity().unregisterReceiver(receiver);
        getActivity().unbindService(serviceConnection);
        super.onDetach();
    }
}
