/*
 * Lists every saved folder. onCreateView gives the RecyclerView a vertical linear layout, opens a
 * DatabaseHandler, wires the back arrow to pop the back stack and then calls getDataFolder.
 * getDataFolder reads each folder row into list and hands the list to Folder_adapter_two.
 */
package com.belnolix.churchapp.Fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belnolix.churchapp.Adapter.Folder_adapter_two;
import com.belnolix.churchapp.R;
import com.belnolix.churchapp.Utils.Church_Model;
import com.belnolix.churchapp.Utils.DatabaseHandler;

import java.util.ArrayList;
import java.util.List;

public class FolderFragment extends Fragment {
    ImageView Back;
    View view;
    RecyclerView recyclerView;
    List<Church_Model> list = new ArrayList<>();
    DatabaseHandler databaseHandler;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_folder, container, false);

        Back = view.findViewById(R.id.back1);
        recyclerView = view.findViewById(R.id.list_time);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        databaseHandler = new DatabaseHandler(getActivity());

        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        });

        getDataFolder();

        return view;
    }


    //// For Get Folders------------------------------------------------------------------------------

    private void getDataFolder() {
        // Cleared so a recreated view does not repeat rows; with an empty folder table no adapter
        // is set and the list stays blank.
        list.clear();
        Cursor cursor = databaseHandler.getAll_Folder_DATA();
        while (cursor.moveToNext()) {
            String folder_id = cursor.getString(cursor.getColumnIndex("Folder_id"));
            String folder_name = cursor.getString(cursor.getColumnIndex("folder_name"));
            // The third argument is always an empty string.
            list.add(new Church_Model(folder_id, folder_name,""));
            Folder_adapter_two mAdapter = new Folder_adapter_two(getActivity(), list);
            recyclerView.setAdapter(mAdapter);
        }
        cursor.close();
    }


    /**
     * Stores the given id under the "id" key in the arguments.
     */
    public static FolderFragment newInstance(String id) {
        FolderFragment myFragment = new FolderFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        myFragment.setArguments(args);
        return myFragment;
    }

}
