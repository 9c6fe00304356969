/*
 * Reads all notes from DatabaseHandler into Church_Model items and shows them with
 * Timeline_adapter, which opens a tapped note in the editor. The list is rebuilt each time the
 * view is created, so returning to this screen shows the current notes.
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

import com.belnolix.churchapp.Adapter.Timeline_adapter;
import com.belnolix.churchapp.R;
import com.belnolix.churchapp.Utils.Church_Model;
import com.belnolix.churchapp.Utils.DatabaseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists every note, of every folder; a tap opens it in the editor.
 */
public class TimelineFragment extends Fragment {
    ImageView Back;
    View view;
    RecyclerView recyclerView;
    DatabaseHandler databaseHandler;
    /**
     * Kept across view recreations, so getDataNote clears it first; otherwise notes would appear
     * twice.
     */
    List<Church_Model> list = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_folder, container, false);
        Back = view.findViewById(R.id.back1);
        recyclerView = view.findViewById(R.id.list_time);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        databaseHandler = new DatabaseHandler(getActivity());
        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops the top back-stack entry, this screen, at once.
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        });
        getDataNote();
        return view;
    }

    private void getDataNote() {
        list.clear();
        // Columns are looked up by name, so their order in the query does not matter. Each item
        // gets "" as its last constructor argument.
        Cursor cursor = databaseHandler.getAll_Note_DATA();
        while (cursor.moveToNext()) {
            list.add(new Church_Model(cursor.getString(cursor.getColumnIndex("Folder_id")),
                    cursor.getString(cursor.getColumnIndex("id")),
                    cursor.getString(cursor.getColumnIndex("folder_name")),
                    cursor.getString(cursor.getColumnIndex("title")),
                    cursor.getString(cursor.getColumnIndex("note")),
                    cursor.getString(cursor.getColumnIndex("date")), ""));
        }
        // Closed once read. The adapter gets the copied list, not the cursor.
        cursor.close();
        // A new adapter is made on each load over the refilled list.
        recyclerView.setAdapter(new Timeline_adapter(getActivity(), list));
    }

    public static TimelineFragment newInstance(String id) {
        TimelineFragment fragment = new TimelineFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        fragment.setArguments(args);
        return fragment;
    }
}
