/*
 * Edits one note. onCreateView finds the views, shows today's date and, when the "id" argument is
 * not empty, loads that note through getDataNote, which also sets note_id and the shared
 * Constant.Folder_ID and Constant.Folder_Name. The back arrow saves a note with a non-empty title,
 * inserting it when no id was given and updating it otherwise, and then pops the back stack.
 * Delete removes the row and clears the "notecheck" preferences, share sends the text through a
 * chooser, and the folder icon opens a popup that adds and lists folders. Arguments must be set,
 * as newInstance does, because onCreateView reads them without a null check.
 */
package com.belnolix.churchapp.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnolix.churchapp.Activity.MainActivity;
import com.belnolix.churchapp.Adapter.Folder_adapter;
import com.belnolix.churchapp.R;
import com.belnolix.churchapp.Utils.Church_Model;
import com.belnolix.churchapp.Utils.Constant;
import com.belnolix.churchapp.Utils.DatabaseHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class EditorFragment extends Fragment {
    /**
     * Static, so it is shared by every instance; each Add_Folder call replaces it, and the popup's
     * close button dismisses whichever popup it holds at that moment.
     */
    public static PopupWindow pwindo_menu;
    ImageView Back, Create_Folder, Delete,Share;
    TextView Date;
    EditText Title, Note;
    DatabaseHandler databaseHandler;
    /**
     * note_id is set only by getDataNote, so it stays null until a stored note has been loaded;
     * formattedDate holds today's date as shown on screen.
     */
    String formattedDate, title, note,note_id;
    /**
     * An empty id means a new note; _Date stays null until getDataNote reads the stored date.
     */
    String id = "",Note_Title,Note_Dis,_Date;
    SharedPreferences pref;
    SharedPreferences.Editor edit;
    /**
     * Backs the folder popup's list; it is cleared before each reload so rows are not added twice.
     */
    List<Church_Model> list = new ArrayList<>();
    View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_editor, container, false);
        Back = view.findViewById(R.id.back);
        Date = view.findViewById(R.id.date);
        Title = view.findViewById(R.id.note_title);
        Note = view.findViewById(R.id.address);
        Create_Folder = view.findViewById(R.id.create_folder);
        Delete = view.findViewById(R.id.delete);
        Share = view.findViewById(R.id.share);


        databaseHandler = new DatabaseHandler(getActivity());

        Date currentTime = Calendar.getInstance().getTime();
        System.out.println("Current time => " + currentTime);
        // Gives a two-digit day, the month abbreviation in the default locale and a four-digit
        // year; the same string is saved as the note's date.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
        formattedDate = dateFormat.format(currentTime);
        Date.setText(formattedDate);

        pref = getActivity().getSharedPreferences("notecheck", Context.MODE_PRIVATE);
        edit = pref.edit();
        // A missing key yields an empty string, which is copied into the shared
        // Constant.Note_Check.
        Constant.Note_Check = pref.getString("note_chk", "");

        Bundle mBundle = getArguments();

        // The empty default sends both the back handler and the load step at the end of
        // onCreateView down the new-note path.
        id = mBundle.getString("id", "");


        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                title = Title.getText().toString();
                // An empty title discards the note even if the body has text; the title is not
                // trimmed, so a title of only spaces is still saved.
                if (!title.equalsIgnoreCase("")) {

                    if (id.equalsIgnoreCase("")) {
                        title = Title.getText().toString();
                        note = Note.getText().toString();
                        Church_Model model = new Church_Model();
                        // For an edited note these Constant values were set by getDataNote, so the
                        // note keeps its folder unless something else changes Constant first.
                        model.Folder_ID = Constant.Folder_ID;
                        model.Folder_Name = Constant.Folder_Name;
                        model.id = note_id;
                        // The saved date is always the day the editor was opened, so an update
                        // also replaces the stored date.
                        model.Note_Date = formattedDate;
                        model.Note_Title = title;
                        model.Note_Dis = note;
                        databaseHandler.INSERT_TABLE_NOTE_DATA(model);
                    } else {
                        title = Title.getText().toString();
                        note = Note.getText().toString();
                        Church_Model model = new Church_Model();
                        model.Folder_ID = Constant.Folder_ID;
                        model.Folder_Name = Constant.Folder_Name;
                        model.id = note_id;
                        model.Note_Date = formattedDate;
                        model.Note_Title = title;
                        model.Note_Dis = note;
                        // The model carries the note_id read by getDataNote together with the
                        // current text.
                        databaseHandler.Update_TABLE_NOTE_DATA(model);
                    }
                }
                // Runs whether or not anything was saved.
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        });

        Create_Folder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Add_Folder(v);
            }
        });

        Share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _Share();

            }
        });

        Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Deletes by the note_id read in getDataNote.
                databaseHandler.delete_TABLE_NOTE_DATA(note_id);
                // clear removes every key in the "notecheck" preferences, note_chk included.
                edit.clear().apply();
                // The journal's card exists only once the journal has been shown.
                if (MyJournalFragment.cardView != null) MyJournalFragment.cardView.setVisibility(View.GONE);
                // MainActivity.Drawer is static and is hidden before the fragment is popped.
                MainActivity.Drawer.setVisibility(View.GONE);
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        });


        // Runs after the views are found, so getDataNote can fill Title and Note.
        if (!id.equalsIgnoreCase("")) {
            getDataNote();
        }
        return view;
    }


    public void _Share()
    {
        // A store listing address built from the package name, added as the last line of the
        // shared text.
        String shareBody = "https://play.google.com/store/apps/details?id="+getContext().getPackageName();

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // The title and text are shared as they stand on screen, with the stored note's date, or
        // today's for a new note.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, Title.getText() + "\n" + Note.getText() + "\n" + (_Date == null ? formattedDate : _Date) + "\n" + shareBody);
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));

    }


    //// For Get Notes------------------------------------------------------------------------------

    private void getDataNote() {

        // If the cursor has several rows, the last one's values win; with no rows the fields and
        // views keep what they had.
        Cursor cursor = databaseHandler.getAll_TABLE_NOTE_DATA_BY_ID(id);
        while (cursor.moveToNext()) {

            // Overwrites the shared folder fields that the back handler later copies into the
            // saved model.
            Constant.Folder_ID = cursor.getString(cursor.getColumnIndex("Folder_id"));
            note_id = cursor.getString(cursor.getColumnIndex("id"));
            Constant.Folder_Name = cursor.getString(cursor.getColumnIndex("folder_name"));
            Note_Title = cursor.getString(cursor.getColumnIndex("title"));
            Note_Dis = cursor.getString(cursor.getColumnIndex("note"));
            _Date = cursor.getString(cursor.getColumnIndex("date"));
            Title.setText(Note_Title);
            Note.setText(Note_Dis);
        }
        cursor.close();
    }


    /**
     * The id goes under the "id" key that onCreateView reads; an empty string opens a new note.
     */
    public static EditorFragment newInstance(String id) {
        EditorFragment myFragment = new EditorFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        myFragment.setArguments(args);
        return myFragment;
    }


    //// For Add Folder---------------------------------------------------------------------------------


    private void Add_Folder(View v) {
        try {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View customView = inflater.inflate(R.layout.popup_create_folder, null);
            // Fills the screen and is focusable, so the EditText in the popup can take input.
            pwindo_menu = new PopupWindow(customView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
            // A transparent background, so only the popup layout itself is visible.
            pwindo_menu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            pwindo_menu.showAtLocation(customView, Gravity.CENTER, 0, 0);

            final EditText edttxt_create_playlist = customView.findViewById(R.id.edttxt_create_playlist);
            RecyclerView listview_playlist = customView.findViewById(R.id.listview_playlist);
            listview_playlist.setLayoutManager(new LinearLayoutManager(getActivity()));
            Button btn_add_playlist = customView.findViewById(R.id.btn_add_playlist);
            // Clears rows left from an earlier opening of the popup.
            list.clear();

            btn_add_playlist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String folder_name = edttxt_create_playlist.getText().toString();
                    // The trimmed length rejects blank names, but the name is saved untrimmed.
                    if (edttxt_create_playlist.getText().toString().trim().length() != 0) {
                        Church_Model model = new Church_Model();
                        model.Folder_Name = folder_name;
                        databaseHandler.INSERT_TABLE_FOLDER_DATA(model);
                        edttxt_create_playlist.setText("");
                        // After the insert the full folder table is read again into an emptied
                        // list.
                        list.clear();
                        Cursor cursor = databaseHandler.getAll_Folder_DATA();
                        while (cursor.moveToNext()) {
                            String folder_id = cursor.getString(cursor.getColumnIndex("Folder_id"));
                            String saved_name = cursor.getString(cursor.getColumnIndex("folder_name"));
                            list.add(new Church_Model(folder_id, saved_name, ""));
                            Folder_adapter mAdapter = new Folder_adapter(getActivity(), list);
                            listview_playlist.setAdapter(mAdapter);
                        }
                        cursor.close();
                    }
                }
            });
            final ImageView close = customView.findViewById(R.id.close);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pwindo_menu.dismiss();
                }
            });


            // Initial fill when the popup opens; with an empty folder table no adapter is set and
            // the list stays blank.
            Cursor cursor = databaseHandler.getAll_Folder_DATA();
            while (cursor.moveToNext()) {
                String folder_id = cursor.getString(cursor.getColumnIndex("Folder_id"));
                String folder_name = cursor.getString(cursor.getColumnIndex("folder_name"));
                list.add(new Church_Model(folder_id, folder_name, ""));
                Folder_adapter mAdapter = new Folder_adapter(getActivity(), list);
                listview_playlist.setAdapter(mAdapter);
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

}
