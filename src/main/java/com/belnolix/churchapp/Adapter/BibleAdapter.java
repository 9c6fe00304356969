/*
 * Binds a list of Church_Model verses to bible_item rows, putting each item's verse label and
 * verse text into two TextViews; rows react to no clicks, and the adapter never changes the list
 * it was given.
 */
package com.belnolix.churchapp.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnolix.churchapp.R;
import com.belnolix.churchapp.Utils.Church_Model;

import java.util.ArrayList;

public class BibleAdapter extends RecyclerView.Adapter<BibleAdapter.MyViwHolder> {
    Context context;
    ArrayList<Church_Model> list;

    public BibleAdapter(Context context, ArrayList<Church_Model> list) {
        this.context=context;
        this.list=list;
    }

    @NonNull
    @Override
    public MyViwHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bible_item, viewGroup, false);
        return new MyViwHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViwHolder holder, int position) {
        // Both fields come from the same list entry, so a row always pairs a verse with its own
        // text.
        holder.Verse.setText(list.get(position).getVerse());
        holder.Verse_Text.setText(list.get(position).getVerse_Text());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class MyViwHolder extends RecyclerView.ViewHolder {
        TextView Verse,Verse_Text;


        public MyViwHolder(@NonNull View itemView) {
            super(itemView);
            // Looked up once per holder and reused each time RecyclerView rebinds it.
            Verse=itemView.findViewById(R.id.verse);
            Verse_Text=itemView.findViewById(R.id.verse_text);
        }
    }
}
