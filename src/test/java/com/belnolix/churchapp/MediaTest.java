/*
 * Exercises radio and TV playback across the fragments, RadiophonyService and
 * Notification_Service. Robolectric only records the services the app starts, so each test takes
 * those intents with started() and feeds them to services it builds itself. Play/pause and close
 * are then driven through the notification broadcasts. The assertions read shared static state
 * directly: Constant.IS_PLAYING, RadioFragment.Play_Pause, RadiophonyService.exoPlayer and
 * TvFragment.PlayerView.
 */
package com.belnolix.churchapp;

import android.app.Notification;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnolix.churchapp.Fragments.RadioFragment;
import com.belnolix.churchapp.Fragments.TvFragment;
import com.belnolix.churchapp.Fragments.TvTabFragment;
import com.belnolix.churchapp.Services.Notification_Service;
import com.belnolix.churchapp.Services.RadiophonyService;
import com.belnolix.churchapp.Utils.Constant;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MediaTest extends AppTestCase {

    /**
     * Gives the resource id of the drawable the view shows, which tells the play icon from the
     * pause icon.
     */
    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The intent that the app last sent to the service, with the action it must carry. */
    private Intent started(Class<?> service, String action) {
        Intent intent = shadowOf(activity).getNextStartedService();
        assertEquals(service.getName(), intent.getComponent().getClassName());
        assertEquals(action, intent.getAction());
        return intent;
    }

    /** The notification's own views, as the status bar shows them. */
    private static View shown(Notification_Service service) {
        Notification notification = shadowOf(service).getLastForegroundNotification();
        return notification.contentView.apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void radioPlaysThroughTheServicesAndTheNotificationPausesAndClosesIt() {
        launch();
        homeTab(4);
        ImageView play = RadioFragment.Play_Pause;
        assertEquals(R.drawable.ic_play_circle_outline_black_24dp, icon(play));
        click(play);
        assertTrue(Constant.IS_PLAYING);
        assertEquals(R.drawable.ic_pause_circle_outline_black_24dp, icon(play));
        // Services are built by hand from the intents the app sent; the start id passed to
        // startCommand grows by one with each command to the same service.
        ServiceController<RadiophonyService> radio = Robolectric.buildService(RadiophonyService.class,
                started(RadiophonyService.class, Constant.ACTION_PLAY_STICKING)).create().startCommand(0, 1);
        ServiceController<Notification_Service> notification = Robolectric.buildService(Notification_Service.class,
                started(Notification_Service.class, Constant.ACTION_PLAY_STICKING)).create().startCommand(0, 1);
        waitFor("the radio stream's request", () -> server.requests.contains("/bolpunjabi"));
        waitFor("playback", () -> RadiophonyService.exoPlayer.getPlayWhenReady());
        View shown = shown(notification.get());
        assertEquals(R.drawable.ic_pause_circle_outline_black_24dp, icon(shown.findViewById(R.id.iv_playpause)));

        // The pause broadcast flips IS_PLAYING, the fragment icon and the player; the notification
        // shows the new icon only after its next start command.
        activity.sendBroadcast(new Intent(Constant.RECIEVER_NOTI_PLAYPAUSE1));
        idle();
        assertFalse(Constant.IS_PLAYING);
        assertEquals(R.drawable.ic_play_circle_outline_black_24dp, icon(play));
        assertFalse(RadiophonyService.exoPlayer.getPlayWhenReady());
        notification.withIntent(started(Notification_Service.class, Constant.ACTION_PLAY_STICKING)).startCommand(0, 2);
        assertEquals(R.drawable.ic_play_circle_outline_black_24dp, icon(shown(notification.get()).findViewById(R.id.iv_playpause)));

        click(play);
        // Keeps the lock from the first play, which must no longer be held once the second play
        // command has run.
        WifiManager.WifiLock firstLock = ReflectionHelpers.getField(radio.get(), "wifiLock");
        radio.withIntent(started(RadiophonyService.class, Constant.ACTION_PLAY_STICKING)).startCommand(0, 2);
        idle();
        assertFalse(firstLock.isHeld());
        // Cleared so that started() below sees only the intents sent in answer to the close
        // broadcast.
        shadowOf(activity).clearStartedServices();
        activity.sendBroadcast(new Intent(Constant.RECEIVER_NOTI_CROSS));
        idle();
        assertFalse(Constant.IS_PLAYING);
        assertEquals(R.drawable.ic_play_circle_outline_black_24dp, icon(play));
        // Close sends the disable action to both services: the player goes idle, and the
        // notification service leaves the foreground and stops itself.
        radio.withIntent(started(RadiophonyService.class, Constant.ACTION_DIS_STICKING)).startCommand(0, 3);
        notification.withIntent(started(Notification_Service.class, Constant.ACTION_DISABLE_STICKING)).startCommand(0, 3);
        assertEquals(Player.STATE_IDLE, RadiophonyService.exoPlayer.getPlaybackState());
        assertTrue(shadowOf(notification.get()).isForegroundStopped());
        assertTrue(shadowOf(notification.get()).isStoppedBySelf());

        SimpleExoPlayer player = RadiophonyService.exoPlayer;
        WifiManager.WifiLock lock = ReflectionHelpers.getField(radio.get(), "wifiLock");
        // The service still holds its lock after close; destroying it releases the lock and the
        // player, whose playback thread then ends.
        assertTrue(lock.isHeld());
        radio.destroy();
        assertFalse(lock.isHeld());
        waitFor("the player's release", () -> !player.getPlaybackLooper().getThread().isAlive());
    }

    @Test
    public void afterTheRadioTabIsLeftAndReopenedOneBroadcastTogglesOnce() {
        launch();
        homeTab(4);
        homeTab(5);
        homeTab(4);
        click(RadioFragment.Play_Pause);
        assertTrue(Constant.IS_PLAYING);
        // With the tab opened twice, one broadcast must change IS_PLAYING only once; two live
        // receivers would flip it back.
        activity.sendBroadcast(new Intent(Constant.RECIEVER_NOTI_PLAYPAUSE1));
        idle();
        assertFalse(Constant.IS_PLAYING);
    }

    @Test
    public void notificationTitleFollowsTheAlbumName() {
        // Each pair is an album name and the expected title: the placeholder becomes empty, null
        // becomes "song name", and any other name is shown as it is.
        String[][] cases = {{"Song Title Not Available", ""}, {null, "song name"}, {"Morning Worship", "Morning Worship"}};
        for (String[] titled : cases) {
            Constant.ALBUM_NAME = titled[0];
            Notification_Service service = Robolectric.buildService(Notification_Service.class,
                    new Intent(Constant.ACTION_PLAY_STICKING)).create().startCommand(0, 1).get();
            assertEquals(titled[1], ((TextView) shown(service).findViewById(R.id.tv_title)).getText().toString());
        }
        // Puts the static album name back for later tests.
        Constant.ALBUM_NAME = "";
    }

    @Test
    public void tvPreparesTheHlsStreamIntoThePlayerView() {
        launch();
        assertTrue(homeTab(5) instanceof TvTabFragment);
        // Opening the TV tab starts both services; the notification intent is taken only to keep
        // the queue of started services in order.
        Intent play = started(RadiophonyService.class, Constant.ACTION_PLAY_STICKING);
        started(Notification_Service.class, Constant.ACTION_PLAY_STICKING);
        Robolectric.buildService(RadiophonyService.class, play).create().startCommand(0, 1);
        // HLS playback shows up as a request for the playlist followed by one for its first
        // segment.
        waitFor("the playlist and its segment", () -> server.requests.stream().anyMatch(r -> r.endsWith("/segment0.ts")));
        assertTrue(server.requests.contains("/vod/smil:BigBuckBunny.smil/playlist.m3u8"));
        waitFor("the player in the view", () -> TvFragment.PlayerView.getPlayer() != null);
        // The TV view must show the same player the service owns.
        assertSame(RadiophonyService.exoPlayer, TvFragment.PlayerView.getPlayer());
        assertNull(RadiophonyService.exoPlayer.getPlayerError());
    }
}
