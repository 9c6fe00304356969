/*
 * Binds notes to timeline rows showing title, text and date. A tap opens the note's id in
 * EditorFragment through MainActivity.replaceFragment. The list is kept as given, so the rows
 * follow whatever that list holds when the adapter is notified.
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
import com.belnolix.churchapp.Fragments.EditorFragment;
import com.belnolix.churchapp.R;
import com.belnolix.churchapp.Utils.Church_Model;

import java.util.List;

/**
 * Notes with their title, text and date. Tapping a note opens it in the editor.
 */
public class Timeline_adapter extends RecyclerView.Adapter<Timeline_adapter.Viewholder> {

    /**
     * Cast to MainActivity on a tap, so the adapter must be created inside that activity.
     */
    Context context;
    List<Church_Model> notes;

    public Timeline_adapter(FragmentActivity context, List<Church_Model> notes) {
        this.context = context;
        this.notes = notes;
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.timeline_item, viewGroup, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(Viewholder viewHolder, int i) {
        // Holders are recycled, so all three texts are set on every bind.
        viewHolder.Title.setText(notes.get(i).getNote_Title());
        viewHolder.Note.setText(notes.get(i).getNote_Dis());
        viewHolder.Date.setText(notes.get(i).getNote_Date());
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder {
        TextView Title, Note, Date;

        public Viewholder(View itemView) {
            super(itemView);
            Title = itemView.findViewById(R.id.title);
            Note = itemView.findViewById(R.id.discription);
            Date = itemView.findViewById(R.id.date);

            // One listener per holder, set when it is made. It reads the position at tap time, so
            // a recycled row opens the note it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the note's id is handed to the editor, not the model.
                    String id = notes.get(getAdapterPosition()).getId();
                    ((MainActivity) context).replaceFragment(EditorFragment.newInstance(id));
                }
            });
        }
    }
}
