/*
 * Streams the station URL given to initialize through a static SimpleExoPlayer that onCreate
 * builds. onStartCommand handles three actions: the play action runs a ProgressTask that prepares
 * the player from the URL and then takes a Wi-Fi lock, and requests audio focus; the disable
 * action leaves the foreground state and stops the service; the third action stops playback. Focus
 * changes pause playback or send a new play action, update RadioFragment's play/pause button and
 * Constant.IS_PLAYING, and refresh Notification_Service. URLs ending in ".m3u8" play as looping
 * HLS attached to TvFragment's player view; others use an extractor-based source.
 */
package com.belnolix.churchapp.Services;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.belnolix.churchapp.Fragments.RadioFragment;
import com.belnolix.churchapp.Fragments.TvFragment;
import com.belnolix.churchapp.R;
import com.belnolix.churchapp.Utils.Constant;

public class RadiophonyService extends Service implements AudioManager.OnAudioFocusChangeListener {

    /**
     * Set only by getInstance, which builds it with the constructor; its pause call still works
     * because it acts on the static exoPlayer.
     */
    private static RadiophonyService service;
    /**
     * Read by ProgressTask on every play action, so initialize must have run before the first one.
     */
    private static String station;
    public static int list;
    /**
     * Static so the fragments and the focus callback reach the same player; onDestroy and stop()
     * release it and set it to null.
     */
    public static SimpleExoPlayer exoPlayer;
    private Uri uri;
    /**
     * Context from initialize, used for the data source, the Wi-Fi manager and the error toast.
     */
    private static Context context;
    private WifiManager.WifiLock wifiLock;
    private AudioManager mAudioManager;
    /**
     * Holds the most recently started task; replaced on each play action.
     */
    static ProgressTask task;

    public RadiophonyService() {

    }

    /**
     * Both values must be set before a play action: ProgressTask parses station and builds its
     * data source from context.
     */
    public static void initialize(Context context, String station) {
        RadiophonyService.context = context;
        RadiophonyService.station = station;
    }

    public static RadiophonyService getInstance() {
        if (service == null)
            service = new RadiophonyService();

        return service;
    }

    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes notification 1, the id Notification_Service posts under, when the app's task is
        // swiped away; this method does not stop playback.
        notificationManager.cancel(1);

    }

    public void onAudioFocusChange(int focusChange) {

        // AudioManager reports focus losses, including transient and duck losses, as negative
        // values, so every value up to 0 pauses and any gain resumes.
        if (focusChange <= 0) {
            //LOSS -> PAUSE
            if (exoPlayer != null) {

                // Pausing only clears play-when-ready and keeps the prepared stream;
                // Notification_Service then rebuilds its notification, choosing its icon from
                // Constant.IS_PLAYING.
                RadiophonyService.getInstance().pause();
                // Play_Pause is a static view of RadioFragment, so it must have been set by that
                // fragment before focus changes arrive.
                RadioFragment.Play_Pause.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);

                Intent sticky_intent=new Intent(getApplicationContext(), Notification_Service.class);
                sticky_intent.setAction(Constant.ACTION_PLAY_STICKING);
                startService(sticky_intent);

                Constant.IS_PLAYING=false;

            }
        } else {

            //GAIN -> PLAY
            if (exoPlayer != null) {

                RadioFragment.Play_Pause.setImageResource(R.drawable.ic_pause_circle_outline_black_24dp);
                // On gain a play action is sent to this service, which prepares the stream again
                // from station instead of resuming the paused player.
                Intent sticking1intent=new Intent(getApplicationContext(),RadiophonyService.class);
                sticking1intent.setAction(Constant.ACTION_PLAY_STICKING);
                startService(sticking1intent);
                Intent sticky_intent=new Intent(getApplicationContext(), Notification_Service.class);
                sticky_intent.setAction(Constant.ACTION_PLAY_STICKING);
                startService(sticky_intent);

                Constant.IS_PLAYING=true;
            }
        }


    }

    /**
     * Built once per service instance with default renderers, track selection and load control;
     * the listener is added here so playback errors reach the toast.
     */
    public void onCreate() {
        try {
            DefaultTrackSelector trackSelector = new DefaultTrackSelector();
            DefaultLoadControl loadControl = new DefaultLoadControl();
            exoPlayer = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(this), trackSelector, loadControl);
            exoPlayer.addListener(eventListener);

        } catch (NullPointerException e) {
            e.printStackTrace();
        }


    }

    public int onStartCommand(Intent intent, int i, int i2) {
        String action;
        if (intent == null) {
            action = null;
        } else {
            action = intent.getAction();

        }
        Log.d("APP", "service action:" + action);
        if (Constant.ACTION_PLAY_STICKING.equals(action)) {

            // Every play action starts a new task that prepares the shared player again from its
            // source. It runs on this thread, the one the player was made on and may only be used
            // on.
            task = new ProgressTask();
            task.executeOnExecutor(Runnable::run);
            mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // Requested on each play action with this service as listener, so later focus changes
            // arrive in onAudioFocusChange.
            mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        } else if (Constant.ACTION_DISABLE_STICKING.equals(action)) {
            stopForeground(true);
            stopSelf();
        } else if (Constant.ACTION_DIS_STICKING.equalsIgnoreCase(action)) {
            // Stops playback but keeps the player for a later play action; the audio focus and
            // Wi-Fi lock stay held.
            exoPlayer.stop();

        }
        // START_NOT_STICKY: after being killed, the service waits for the next explicit start
        // instead of restarting.
        return START_NOT_STICKY;
    }

    public void onDestroy() {
        // The player's teardown runs only while a player exists.
        if (exoPlayer != null) {
            exoPlayer.stop();
            exoPlayer.release();
            exoPlayer = null;

            stopForeground(true);
            stopSelf();

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(1);
        }
        // Lock and focus are released even when the player was already null.
        if (wifiLock != null && wifiLock.isHeld()) wifiLock.release();
        if (mAudioManager != null) mAudioManager.abandonAudioFocus(this);

        Log.e("Destroyed", "Called");
    }



    /**
     * Resumes a paused player without preparing again; no effect when it is already playing or no
     * player exists.
     */
    public void onStart() {
        if (exoPlayer != null && !exoPlayer.getPlayWhenReady())
            exoPlayer.setPlayWhenReady(true);
    }

    /**
     * Releases the player only while it is set to play; a paused player is left prepared.
     */
    public void stop() {
        if (exoPlayer != null && exoPlayer.getPlayWhenReady()) {

            exoPlayer.stop();
            exoPlayer.release();
            exoPlayer = null;
        }
    }

    public void pause() {
        if (exoPlayer != null && exoPlayer.getPlayWhenReady()) {
            exoPlayer.setPlayWhenReady(false);
        }

    }

    public String getPlayingRadioStation() {
        return station;
    }




    /**
     * Only state changes and errors are acted on; the other callbacks are empty.
     */
    public Player.EventListener eventListener=new Player.EventListener() {
        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

        }

        @Override
        public void onLoadingChanged(boolean isLoading) {

        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // Logs position and duration when the stream ends or becomes ready; a live stream can
            // report an unknown duration.
            if (playbackState == Player.STATE_ENDED) {
                Log.e("---state----","get"+exoPlayer.getPlaybackState());
                Log.e("---current pos----","get"+exoPlayer.getCurrentPosition());
                Log.e("---Duration pos----","get"+exoPlayer.getDuration());
            } else if (playbackState == Player.STATE_READY) {
                Log.e("---Duration pos----",""+exoPlayer.getDuration());
                Log.e("---current pos----",""+exoPlayer.getCurrentPosition());
            }

        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {

        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            Log.e("ExoplayerExcption",""+error);
            // The toast uses the context stored by initialize.
            Toast.makeText(context, "Can't play this station right now.", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onPositionDiscontinuity(int reason) {

        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

        }

        @Override
        public void onSeekProcessed() {

        }
    };

    public IBinder onBind(Intent intent) {
        return null;
    }




    /**
     * Runs doInBackground on the thread that starts it, through the inline executor; AsyncTask
     * then delivers onPostExecute through its main-thread handler.
     */
    private class ProgressTask extends AsyncTask<String, Void, Boolean> {

        protected void onPreExecute() {



        }

        protected Boolean doInBackground(String... strings) {
            try {
                // Both sources are built from the same URI; the ".m3u8" check below picks the one
                // the player prepares.
                uri = Uri.parse(station);

                DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
                // The user agent comes from the app name, and this factory feeds both the HLS and
                // extractor sources.
                DefaultDataSourceFactory defaultDataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, getString(R.string.app_name)), bandwidthMeter);
                ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

                ExtractorMediaSource mediaSource = new ExtractorMediaSource.Factory(defaultDataSourceFactory)
                        .setExtractorsFactory(extractorsFactory).createMediaSource(uri);

                MediaSource mediaSource1=new HlsMediaSource.Factory(defaultDataSourceFactory).createMediaSource(uri);

               // Looping restarts the HLS stream from its start whenever it ends.
               final LoopingMediaSource mediaSourcem3u8=new LoopingMediaSource(mediaSource1);

                // Worked cases: ".../live.m3u8" plays as looping HLS and ".../stream.mp3" goes
                // through the extractor source; the check is case-sensitive, so ".M3U8" also takes
                // the extractor path.
                if(station.endsWith(".m3u8")) {
                    exoPlayer.prepare(mediaSourcem3u8);
                    // Attaches the player to TvFragment.PlayerView, on the main thread, after a
                    // 1000 ms wait on a separate thread.
                    new Thread()
                    {
                        public void run()
                        {
                            try {
                                sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // post runs setPlayer on the view's UI thread; TvFragment.PlayerView
                            // must exist by then.
                            TvFragment.PlayerView.post(() -> TvFragment.PlayerView.setPlayer(exoPlayer));
                        }
                    }.start();
                }
                else {
                    exoPlayer.prepare(mediaSource);
                }

                // Playback starts as soon as preparing completes.
                exoPlayer.setPlayWhenReady(true);
            } catch (IllegalArgumentException | IllegalStateException | SecurityException | NullPointerException e) {
                e.printStackTrace();
                // Nothing plays, so onPostExecute takes no Wi-Fi lock.
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean prepared) {
            try {
                if (prepared) {
                    WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    // A full Wi-Fi lock keeps Wi-Fi active while streaming with the screen off. A
                    // new lock is created on each play, once the previous one is released.
                    if (wifiLock != null && wifiLock.isHeld()) wifiLock.release();
                    // The tag names this lock in the system's Wi-Fi lock reports.
                    wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, "RadiophonyLock");
                    wifiLock.acquire();
                    exoPlayer.setPlayWhenReady(true);
                }

            } catch (NullPointerException e) {
                // A missing initialize call, leaving context null, ends up here without a lock.
                e.printStackTrace();
            }

        }
    }

}
