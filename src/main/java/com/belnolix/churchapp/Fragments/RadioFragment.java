/*
 * Shows a play/pause button and station text for radio playback, driven by the shared
 * Constant.IS_PLAYING flag. A tap and a broadcast with action RECIEVER_NOTI_PLAYPAUSE1 both run
 * HandlePlayPause. Pausing flips the flag, pauses RadiophonyService and sends ACTION_PLAY_STICKING
 * to Notification_Service. Playing flips the flag and asks MainActivity to play Constant.Song_URL.
 */
package com.belnolix.churchapp.Fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnolix.churchapp.Activity.MainActivity;
import com.belnolix.churchapp.R;
import com.belnolix.churchapp.Services.Notification_Service;
import com.belnolix.churchapp.Services.RadiophonyService;
import com.belnolix.churchapp.Utils.Constant;

public class RadioFragment extends Fragment {

    /**
     * These static fields are overwritten on each onCreateView, so they point at the most recently
     * created view.
     */
    public static Data_Reciever1 receiver1;
    public static ImageView Play_Pause;
    public static TextView Station_Name;
    View view;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_radio, container, false);
        Play_Pause=view.findViewById(R.id.iv_playpause);
        Station_Name=view.findViewById(R.id.iv_station);

        // The initial icon and text come from the shared flag. While playing, the text is the
        // album name, a newline, then the artist name.
        if(Constant.IS_PLAYING){
            Play_Pause.setImageResource(R.drawable.ic_pause_circle_outline_black_24dp);


            Station_Name.setText(Constant.ALBUM_NAME+"\n"+Constant.ARTIST_NAME);

        }
        else{
            Play_Pause.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);
            Station_Name.setText("");
        }

        // Registered on each view creation and unregistered when the view goes. A broadcast toggles
        // playback the same way as tapping the button.
        receiver1 = new Data_Reciever1();
        getActivity().registerReceiver(receiver1, new IntentFilter(Constant.RECIEVER_NOTI_PLAYPAUSE1));

        Play_Pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HandlePlayPause();
            }
        });


        return   view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView. Each created view registers one receiver
        // and removes it here.
        getActivity().unregisterReceiver(receiver1);
    }

    public class Data_Reciever1 extends BroadcastReceiver
    {
        /**
         * A private constructor, so only the enclosing fragment creates receivers.
         */
        private Data_Reciever1() {}

        @Override
        public void onReceive(Context context, Intent arg1)
        {
            HandlePlayPause();
        }
    }

    private void HandlePlayPause() {



        // The flag is flipped before the service call, so other screens reading
        // Constant.IS_PLAYING see the new state at once.
        if (Constant.IS_PLAYING) {
            Play_Pause.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);
            Constant.IS_PLAYING = false;
            RadiophonyService.getInstance().pause();
            Intent mintent=new Intent(getActivity(), Notification_Service.class);

            mintent.setAction(Constant.ACTION_PLAY_STICKING);
            getActivity().startService(mintent);


        } else {

            Play_Pause.setImageResource(R.drawable.ic_pause_circle_outline_black_24dp);
            // Resuming does not call the service directly. MainActivity.SetList is given the
            // stored Constant.Song_URL.
            Constant.IS_PLAYING = true;
            ((MainActivity) getActivity()).SetList(Constant.Song_URL);
        }

    }
}
