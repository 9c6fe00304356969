/*
 * Lists the chapters of a reading plan, one row per Church_Model with the chapter name and chapter
 * id. A tap reads that row's book id and chapter id and opens ReadChapterFragment for them through
 * MainActivity.replaceFragment. Each item must therefore carry both ids, and the context must be a
 * MainActivity.
 */
package com.belnolix.churchapp.Adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnolix.churchapp.Activity.MainActivity;
import com.belnolix.churchapp.Fragments.ReadChapterFragment;
import com.belnolix.churchapp.R;
import com.belnolix.churchapp.Utils.Church_Model;

import java.util.List;

public class PlanCalander_adapter extends RecyclerView.Adapter<PlanCalander_adapter.Viewholder> {

    Context context;
    List<Church_Model> list;

    /**
     * Accepts a FragmentActivity but stores it as a Context; the click handler casts it back to
     * MainActivity.
     */
    public PlanCalander_adapter(FragmentActivity context, List<Church_Model> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cal_item, viewGroup, false);
        return new PlanCalander_adapter.Viewholder(view);
    }

    @Override
    public void onBindViewHolder(final Viewholder viewHolder, final int i) {
        viewHolder.txtview_playlistname.setText(list.get(i).getChapter_Name());
        // The chapter id is shown as the row's count text, so it serves both as the visible number
        // and as the key handed on when the row is tapped.
        viewHolder.txtview_count.setText(list.get(i).getChapter_Id());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder {
        TextView txtview_playlistname, txtview_count;


        public Viewholder(View itemView) {
            super(itemView);
            txtview_playlistname = itemView.findViewById(R.id.txtview_playlistname);
            txtview_count = itemView.findViewById(R.id.txtview_count);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    int position = getAdapterPosition();

                    // The book id is not displayed in the row, but it is read here and handed on
                    // with the chapter id.
                    String book_Id = list.get(position).getBook_Id();
                    String Chapter_ID = list.get(position).getChapter_Id();

                    ((MainActivity) context).replaceFragment(ReadChapterFragment.newInstance(book_Id, Chapter_ID));
                }
            });
        }
    }
}
