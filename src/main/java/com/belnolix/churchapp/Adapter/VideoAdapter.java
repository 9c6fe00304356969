package com.belnolix.churchapp.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnolix.churchapp.Activity.MainActivity;
import com.belnolix.churchapp.Fragments.SocialWebViewFragment;
import com.belnolix.churchapp.R;
import com.belnolix.churchapp.Utils.Church_Model;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Video list showing thumbnail, title and date. Tapping a video opens its URL in the web view.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.MyViwHolder> {
    Context context;
    ArrayList<Church_Model> list;

    public VideoAdapter(FragmentActivity context, ArrayList<Church_Model> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public MyViwHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.news_item, viewGroup, false);
        return new MyViwHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViwHolder holder, int position) {
        Glide.with(context).load(list.get(position).getThumbnail()).into(holder.Cat_Image);
        holder.Cat_Name.setText(list.get(position).getTitle());
        holder.Date.setText(list.get(position).getDate());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViwHolder extends RecyclerView.ViewHolder {
        ImageView Cat_Image;
        TextView Cat_Name, Date;

        public MyViwHolder(@NonNull View itemView) {
            super(itemView);
            Cat_Image = itemView.findViewById(R.id.cat_image);
            Cat_Name = itemView.findViewById(R.id.cat_name);
            Date = itemView.findViewById(R.id.date);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Church_Model video = list.get(getAdapterPosition());
                    MainActivity.Drawer.setVisibility(View.GONE);
                    ((MainActivity) context).replaceFragment(SocialWebViewFragment.newInstance(video.getVideo_Url(), video.getTitle()));
                }
            });
        }
    }
}
