/*
 * Shows news items with a Glide-loaded thumbnail, title and date, and opens the detail screen on
 * tap. The tap hands NewsDetailFragment.newInstance the whole list plus the tapped position. The
 * detail screen therefore receives the list together with the index of the tapped item.
 */
package com.belnolix.churchapp.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belnolix.churchapp.Activity.MainActivity;
import com.belnolix.churchapp.Fragments.NewsDetailFragment;
import com.belnolix.churchapp.R;
import com.belnolix.churchapp.Utils.Church_Model;

import java.util.ArrayList;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.MyViwHolder> {
    Context context;
    int position;
    /**
     * Passed on whole to the detail fragment, so its order must match the rows shown.
     */
    ArrayList<Church_Model> list;

    public NewsAdapter(Context context, ArrayList<Church_Model> list) {
        this.context=context;
        this.list=list;
    }

    @NonNull
    @Override
    public MyViwHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.news_item, viewGroup, false);
        return new MyViwHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViwHolder holder, int position) {
        // Glide loads the thumbnail asynchronously into the holder's ImageView, while the title
        // and date are set straight from the same item.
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
        TextView Cat_Name,Date;


        public MyViwHolder(@NonNull View itemView) {
            super(itemView);
            Cat_Image=itemView.findViewById(R.id.cat_image);
            Cat_Name=itemView.findViewById(R.id.cat_name);
            Date=itemView.findViewById(R.id.date);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time; the context must be a MainActivity, because the next
                    // line casts it to call replaceFragment.
                    int pos = getAdapterPosition();
                    ((MainActivity)context).replaceFragment(NewsDetailFragment.newInstance(list,pos));

                }
            });
        }
    }
}
