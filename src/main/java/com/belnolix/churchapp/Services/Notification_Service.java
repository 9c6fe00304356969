/*
 * Foreground service that posts a custom player notification built from playback state shared
 * through Constant: a play or pause icon chosen by IS_PLAYING, a title from ALBUM_NAME and a
 * subtitle from ARTIST_NAME. onStartCommand rebuilds and re-posts the notification for
 * ACTION_PLAY_STICKING, and for ACTION_DISABLE_STICKING leaves the foreground state and stops the
 * service. The notification's buttons send broadcasts with the RECIEVER_NOTI_PLAYPAUSE1 and
 * RECEIVER_NOTI_CROSS actions, and tapping its body brings up MainActivity. After posting, Glide
 * loads the station image into the notification from Constant.IMAGE or, when that is null,
 * Constant.IMAGE_URL.
 */
package com.belnolix.churchapp.Services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.NotificationTarget;
import com.belnolix.churchapp.Activity.MainActivity;
import com.belnolix.churchapp.R;
import com.belnolix.churchapp.Utils.Constant;

public class Notification_Service extends Service {
    /**
     * Set only by getInstance, not by onCreate or onStartCommand.
     */
    public static Notification_Service service;
    Notification foregroundNote;
    NotificationManager notificationmanager;
    PendingIntent pendingLayoutIntent;
    /**
     * Rewritten on every CustomNotification call from Constant.ALBUM_NAME.
     */
    String title="";

    public Notification_Service() {
    }

    public void onCreate() {
        super.onCreate();

    }

    public static Notification_Service getInstance() {
        if (null == service) {
            service = new Notification_Service();
        }
        return service;
    }

    public int onStartCommand(Intent intent, int i, int i2) {
        String action;
        // A sticky restart delivers a null intent, whose null action matches neither branch, so
        // nothing is posted.
        if (intent == null) {
            action = null;
        } else {
            action = intent.getAction();
        }
        Log.d("APP", "service action:" + action);
        if (Constant.ACTION_PLAY_STICKING.equals(action)) {
            CustomNotification();
        } else if (Constant.ACTION_DISABLE_STICKING.equals(action)) {
            stopForeground(true);
            stopSelf();
        }
        // START_STICKY asks the system to re-create the service after it is killed.
        return START_STICKY;
    }

    /**
     * Builds the RemoteViews layout, wires its three click targets, posts it as foreground
     * notification 1 and then starts the image load; each play action calls it again, replacing
     * the previous notification.
     */
    public void CustomNotification() {
        RemoteViews view = new RemoteViews(getPackageName(), R.layout.player_noti_layout);
        Intent layoutpendingintent = new Intent(getApplicationContext(), MainActivity.class);
        layoutpendingintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // All three PendingIntents use request code 0 and no flags; the two broadcast ones still
        // differ because their actions differ.
        pendingLayoutIntent = PendingIntent.getActivity(Notification_Service.this, 0, layoutpendingintent, 0);
        Intent in1 = new Intent(Constant.RECIEVER_NOTI_PLAYPAUSE1);
        in1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingSwitchIntent = PendingIntent.getBroadcast(this, 0, in1, 0);
        Intent cIntent = new Intent(Constant.RECEIVER_NOTI_CROSS);
        cIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingcrossIntent = PendingIntent.getBroadcast(this, 0, cIntent, 0);
        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.demo);
            if (Constant.IS_PLAYING) {
                view.setImageViewResource(R.id.iv_playpause, R.drawable.ic_pause_circle_outline_black_24dp);
            } else {
                view.setImageViewResource(R.id.iv_playpause, R.drawable.ic_play_circle_outline_black_24dp);
            }

            // Worked cases: ALBUM_NAME "Song Title Not Available" in any letter case gives an
            // empty title, any other name is shown as is, and null gives the fixed text "song
            // name".
            if (Constant.ALBUM_NAME != null) {
                if (Constant.ALBUM_NAME.equalsIgnoreCase("Song Title Not Available")) {
                    title = "";
                } else {
                    title = Constant.ALBUM_NAME;
                }
            } else {
                title = "song name";
            }
            view.setImageViewResource(R.id.iv_station_img,R.drawable.demo);
            view.setTextViewText(R.id.tv_title, title);
            view.setTextViewText(R.id.tv_radiostationname, Constant.ARTIST_NAME);

        view.setOnClickPendingIntent(R.id.iv_playpause, pendingSwitchIntent);
        view.setOnClickPendingIntent(R.id.iv_ceos, pendingcrossIntent);
        view.setOnClickPendingIntent(R.id.linear_notif, pendingLayoutIntent);

        notificationmanager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android 8.0 and later the builder's channel "c_id" must exist before posting;
            // creating it again on later calls leaves the existing channel in place.
            NotificationChannel channel = new NotificationChannel("c_id", "name", NotificationManager.IMPORTANCE_LOW);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(false);
            channel.setShowBadge(false);
            notificationmanager.createNotificationChannel(channel);
        }

        // Ongoing keeps the notification from being swiped away; the same RemoteViews serves as
        // the collapsed content here and the expanded view below.
        foregroundNote = new NotificationCompat.Builder(this, "c_id")
                .setSmallIcon(R.drawable.demo)
                .setLargeIcon(largeIcon)
                .setTicker(getResources().getString(R.string.app_name))
                .setAutoCancel(true)
                .setOngoing(true)
                .setContent(view)
                .setPriority(NotificationCompat.PRIORITY_HIGH).
                        build();


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            foregroundNote.bigContentView = view;
        }
        // The target writes each loaded bitmap into iv_station_img of this RemoteViews and
        // re-posts foregroundNote under id 1, the same id startForeground uses below.
        NotificationTarget notificationTarget = new NotificationTarget(
                this,
                R.id.iv_station_img,
                view,
                foregroundNote,
                1
        );



        // Posting before the Glide load means the notification first shows the demo drawable and
        // updates once the image arrives.
        startForeground(1, foregroundNote);
          // Constant.IMAGE takes priority; IMAGE_URL is loaded only when it is null,
          // center-cropped with the demo drawable as placeholder.
          if (Constant.IMAGE!=null)
          {
              Glide.with(getApplicationContext())
                      .asBitmap()
                      .load(Constant.IMAGE)
                      .into(notificationTarget);
          }
        else {
              Glide.with(getApplicationContext())
                      .asBitmap()
                      .load(Constant.IMAGE_URL).apply(RequestOptions.centerCropTransform().placeholder(R.drawable.demo))
                      .into(notificationTarget);
          }


    }

    public void onDestroy() {
        super.onDestroy();

    }

    public IBinder onBind(Intent intent) {
        // Only started, never bound: null refuses any bind request.
        return null;
    }
}
