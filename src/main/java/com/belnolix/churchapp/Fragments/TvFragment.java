/*
 * Inflates the TV layout, publishes its PlayerView in a static field and asks MainActivity to play
 * Constant.M3U8_URL through its services.
 */
package com.belnolix.churchapp.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnolix.churchapp.Activity.MainActivity;
import com.belnolix.churchapp.R;
import com.belnolix.churchapp.Utils.Constant;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * TV screen: starts the HLS stream at Constant.M3U8_URL, which RadiophonyService attaches to
 * PlayerView once prepared.
 */
public class TvFragment extends Fragment {
    /**
     * Static so code outside the fragment can reach the view. It is replaced each time the view is
     * created.
     */
    public static PlayerView PlayerView;
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tv, container, false);
        PlayerView = view.findViewById(R.id.player_view);
        ((MainActivity) getActivity()).SetList(Constant.M3U8_URL);
        return view;
    }
}
