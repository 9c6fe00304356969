/*
 * Shows the notes stored under one folder. newInstance packs a folder id and a display name into
 * the arguments, and onCreateView reads them back and puts the name in the header. It then loads
 * the matching rows from DatabaseHandler into a vertical list through Timeline_adapter. The entry
 * icon opens EditorFragment through MainActivity, and the back icon pops the activity's back stack
 * at once. The note list is filled only while the view is being created.
 */
package com.belnolix.churchapp.Fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnolix.churchapp.Activity.MainActivity;
import com.belnolix.churchapp.Adapter.Timeline_adapter;
import com.belnolix.churchapp.R;
import com.belnolix.churchapp.Utils.Church_Model;
import com.belnolix.churchapp.Utils.DatabaseHandler;

import java.util.ArrayList;
import java.util.List;

public class FolderItemFragment extends Fragment {
    ImageView Back;
    View view;
    ImageView Entry;
    TextView F_Name;
    RecyclerView recyclerView;
    DatabaseHandler databaseHandler;
    String id = "",f_name="";
    List<Church_Model> list = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_folder_item, container, false);
        Back = view.findViewById(R.id.back1);
        Entry = view.findViewById(R.id.Entry);
        F_Name = view.findViewById(R.id.name);
        recyclerView = view.findViewById(R.id.list_time);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        databaseHandler = new DatabaseHandler(getActivity());
        // getArguments() is read without a null check, so the fragment has to be built with an
        // arguments Bundle, as newInstance does; a missing key falls back to the empty string.
        id = getArguments().getString("id", "");
        f_name = getArguments().getString("f_name", "");
        F_Name.setText(f_name);
        Entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).replaceFragment(EditorFragment.newInstance(""));
            }
        });
        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        });
        getDataNote();
        return view;
    }

    private void getDataNote() {
        // The list is a field that outlives the view, so it is cleared first; without this,
        // recreating the view would append the same rows a second time.
        list.clear();
        Cursor cursor = databaseHandler.getAll_TABLE_NOTE_DATA_BY_FOLDER_ID(id);
        while (cursor.moveToNext()) {
            String Folder_id = cursor.getString(cursor.getColumnIndex("Folder_id"));
            // This local id shadows the folder id field inside the loop, so here it holds the
            // note's own id, not the folder id used for the query.
            String id = cursor.getString(cursor.getColumnIndex("id"));
            String folder_name = cursor.getString(cursor.getColumnIndex("folder_name"));
            String title = cursor.getString(cursor.getColumnIndex("title"));
            String note = cursor.getString(cursor.getColumnIndex("note"));
            String date = cursor.getString(cursor.getColumnIndex("date"));
            list.add(new Church_Model(Folder_id, id, folder_name, title, note, date, ""));
            // A new adapter over the shared list is attached after each row, so the one left after
            // the loop covers every row; when the folder has no notes, the loop body never runs
            // and no adapter is set.
            Timeline_adapter adapter = new Timeline_adapter(getActivity(), list);
            recyclerView.setAdapter(adapter);
        }
        cursor.close();
    }

    /**
     * Both values travel through the arguments Bundle, so they are read again in onCreateView
     * whenever the view is rebuilt.
     */
    public static FolderItemFragment newInstance(String id, String f_name) {
        FolderItemFragment fragment = new FolderItemFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("f_name", f_name);
        fragment.setArguments(args);
        return fragment;
    }
}
