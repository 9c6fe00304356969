/*
 * Reuses NewsAdapter's rows and binding and adds a click listener when each holder is made. A tap
 * reads the video at the holder's current position, hides the bottom bar and pushes
 * SocialWebViewFragment into the upper frame with that video's URL and title. The web view's back
 * button shows the bar again.
 */
package com.belnolix.churchapp.Adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.belnolix.churchapp.Activity.MainActivity;
import com.belnolix.churchapp.Fragments.SocialWebViewFragment;
import com.belnolix.churchapp.Utils.Church_Model;

import java.util.ArrayList;

/**
 * Video list: rows like the news, with thumbnail, title and date. Tapping a video opens its URL in
 * the web view.
 */
public class VideoAdapter extends NewsAdapter {

    public VideoAdapter(FragmentActivity context, ArrayList<Church_Model> list) {
        super(context, list);
    }

    @NonNull
    @Override
    public MyViwHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The parent inflates and prepares the row. Setting a listener here replaces any listener
        // the parent set on itemView.
        final MyViwHolder viewHolder = super.onCreateViewHolder(viewGroup, i);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time because holders are recycled across rows.
                Church_Model video = list.get(viewHolder.getAdapterPosition());
                MainActivity.Drawer.setVisibility(View.GONE);
                ((MainActivity) context).replaceFragment(SocialWebViewFragment.newInstance(video.getVideo_Url(), video.getTitle()));
            }
        });
        return viewHolder;
    }
}
