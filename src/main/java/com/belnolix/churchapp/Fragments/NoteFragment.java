/*
 * Notes home screen: shows a single note card filled from the local database, with links to create
 * a note, open the timeline, or open folders. getDataNote reads every note and leaves the card
 * showing the last row read, along with that row's id in note_id. It runs from onCreateView and
 * again in onResume, so returning from the editor refreshes the card. The card is held in a static
 * field.
 */
package com.belnolix.churchapp.Fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnolix.churchapp.Activity.MainActivity;
import com.belnolix.churchapp.R;
import com.belnolix.churchapp.Utils.DatabaseHandler;

public class NoteFragment extends Fragment {
    View view;
    TextView Create_note,Folders,Timeline,Title,Note,Date;
    /**
     * Holds the id of the last row getDataNote read; the card's click handler passes it to the
     * editor.
     */
    String note_id="";
    public static CardView cardView;
    DatabaseHandler databaseHandler;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_note,container,false);
        Create_note=view.findViewById(R.id.create_note);
        Title=view.findViewById(R.id.title);
        Note=view.findViewById(R.id.discription);
        Date=view.findViewById(R.id.date);
        cardView=view.findViewById(R.id.card_note);
        Timeline=view.findViewById(R.id.timeline);
        Folders=view.findViewById(R.id.folders);
        databaseHandler=new DatabaseHandler(getActivity());
        Create_note.setOnClickListener(view -> {
            ((MainActivity)getActivity()).replaceFragment(EditorFragment.newInstance(""));
        });
        cardView.setOnClickListener(view1 -> {
            ((MainActivity)getActivity()).replaceFragment(EditorFragment.newInstance(note_id));
        });
        Timeline.setOnClickListener(view12 -> {
            ((MainActivity)getActivity()).replaceFragment(TimelineFragment.newInstance(""));
        });
        Folders.setOnClickListener(view13 -> {
            ((MainActivity)getActivity()).replaceFragment(FolderFragment.newInstance(""));
        });
        getDataNote();
        return view;
    }

    private void getDataNote() {
        Cursor cursor=databaseHandler.getAll_Note_DATA();
        // The card is shown only when there is a note.
        cardView.setVisibility(View.GONE);
        if (cursor!=null){
            // Each row overwrites the card's text and note_id, so the card ends up with the
            // cursor's last row. With three rows, the card shows the third.
            while (cursor.moveToNext()){
                note_id=cursor.getString(cursor.getColumnIndex("id"));
                String Title=cursor.getString(cursor.getColumnIndex("title"));
                String Note=cursor.getString(cursor.getColumnIndex("note"));
                String Date=cursor.getString(cursor.getColumnIndex("date"));
                this.Title.setText(Title);
                this.Note.setText(Note);
                this.Date.setText(Date);
                cardView.setVisibility(View.VISIBLE);
            }
            cursor.close();
        }else{
            // A null cursor leaves the card hidden, which the earlier GONE already ensured.
            cardView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs after the first onCreateView, so on first display the notes are read
        // twice.
        getDataNote();
    }
}
