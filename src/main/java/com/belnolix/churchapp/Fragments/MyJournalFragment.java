/*
 * Journal landing screen. It hides MainActivity's drawer view and shows, in a card, the last note
 * row that DatabaseHandler returns. From here the user can open a new entry, the card's note, the
 * timeline or the folder list, each through MainActivity.replaceFragment. Back restores the
 * drawer, calls SetFrameVisible(false) and pops the back stack. The card is refreshed when the
 * view is created and again on each resume.
 */
package com.belnolix.churchapp.Fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnolix.churchapp.Activity.MainActivity;
import com.belnolix.churchapp.R;
import com.belnolix.churchapp.Utils.DatabaseHandler;

public class MyJournalFragment extends Fragment {


    /**
     * The card is static, so it outlives this fragment instance and is reassigned on every
     * onCreateView.
     */
    public static CardView cardView;
    TextView Title, Date, Note, Timeline, Folders;
    View view;
    ImageView Back, Entry;
    DatabaseHandler databaseHandler;
    /**
     * Holds the id of the note shown on the card; getDataNote sets it and the card's click
     * listener reads it.
     */
    String note_id = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my_journal, container, false);
        // Drawer is a static view on MainActivity; the back handler below is where this screen
        // makes it visible again.
        MainActivity.Drawer.setVisibility(View.GONE);
        Back = view.findViewById(R.id.back1);
        Entry = view.findViewById(R.id.Entry);
        Title = view.findViewById(R.id.title);
        Note = view.findViewById(R.id.discription);
        Date = view.findViewById(R.id.date);
        cardView = view.findViewById(R.id.card_note);
        Timeline = view.findViewById(R.id.timeline);
        Folders = view.findViewById(R.id.folders);
        databaseHandler = new DatabaseHandler(getActivity());
        Entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).replaceFragment(EditorFragment.newInstance(""));
            }
        });
        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer and frame state are restored before the pop, so the previous screen
                // comes back with them in place.
                MainActivity.Drawer.setVisibility(View.VISIBLE);
                ((MainActivity) getActivity()).SetFrameVisible(false);
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        });
        cardView.setOnClickListener(new View.OnClickListener() {
            // Opens the note whose id getDataNote stored last; if no row has been read yet,
            // note_id still holds its initial empty string.
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).replaceFragment(EditorFragment.newInstance(note_id));
            }
        });
        Timeline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).replaceFragment(TimelineFragment.newInstance(""));
            }
        });
        Folders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).replaceFragment(FolderFragment.newInstance(""));
            }
        });

        getDataNote();
        return view;
    }

    private void getDataNote() {
        Cursor cursor = databaseHandler.getAll_Note_DATA();
        // The card is shown only when there is a note.
        cardView.setVisibility(View.GONE);
        if (cursor != null) {
            // Every row overwrites the same views and note_id, so after the loop the card shows
            // the cursor's last row; with rows A, B and C, it shows C and a click opens C.
            while (cursor.moveToNext()) {
                note_id = cursor.getString(cursor.getColumnIndex("id"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String note = cursor.getString(cursor.getColumnIndex("note"));
                String date = cursor.getString(cursor.getColumnIndex("date"));
                Title.setText(title);
                Note.setText(note);
                Date.setText(date);
                cardView.setVisibility(View.VISIBLE);
            }
            cursor.close();
        } else {
            cardView.setVisibility(View.GONE);
        }
    }

    public static MyJournalFragment newInstance() {
        return new MyJournalFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        getDataNote();
    }
}
