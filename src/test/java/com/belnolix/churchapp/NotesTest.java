/*
 * Covers the journal and notes screens and the DatabaseHandler behind them. Notes are inserted
 * through DatabaseHandler and read back through the journal card, the timeline, folder lists and
 * cursors. write() types into the editor and presses back, which is where a note is saved or
 * dropped. Folders are made in the editor's popup, and the chosen name lands in
 * Constant.Folder_Name. The last test calls the database directly to check updating, deleting and
 * folder queries, whose ids follow insertion order.
 */
package com.belnolix.churchapp;

import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belnolix.churchapp.Activity.MainActivity;
import com.belnolix.churchapp.Fragments.EditorFragment;
import com.belnolix.churchapp.Fragments.FolderFragment;
import com.belnolix.churchapp.Fragments.FolderItemFragment;
import com.belnolix.churchapp.Fragments.MyJournalFragment;
import com.belnolix.churchapp.Fragments.NoteFragment;
import com.belnolix.churchapp.Fragments.TimelineFragment;
import com.belnolix.churchapp.Utils.Church_Model;
import com.belnolix.churchapp.Utils.Constant;
import com.belnolix.churchapp.Utils.DatabaseHandler;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotesTest extends AppTestCase {

    /**
     * A new handler for each call; the screens see rows inserted through it, as the tests below
     * rely on.
     */
    private DatabaseHandler database() {
        return new DatabaseHandler(activity);
    }

    private void addNote(String folderId, String title) {
        // No id is passed, so the database assigns one; the text is the title plus " text", and
        // the fixed date keeps the shared text predictable.
        Church_Model note = new Church_Model(folderId, null, "", title, title + " text", "01-Dec-2026", "");
        database().INSERT_TABLE_NOTE_DATA(note);
    }

    /**
     * Closes the cursor after counting so callers need not.
     */
    private int count(Cursor cursor) {
        int rows = cursor.getCount();
        cursor.close();
        return rows;
    }

    /** The profile's NOTES tab. */
    private Fragment notes() {
        click(activity.findViewById(R.id.nav_profile));
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /**
     * Fills the open editor's title and text, then presses back, which saves the note or drops it;
     * returns that editor.
     */
    private Fragment write(String title, String text) {
        Fragment editor = upper();
        ((EditText) in(editor, R.id.note_title)).setText(title);
        ((EditText) in(editor, R.id.address)).setText(text);
        click(in(editor, R.id.back));
        return editor;
    }

    @Test
    public void journalShowsTheLastNoteAndLeadsToEditorTimelineAndFolders() {
        launch();
        addNote("", "First");
        addNote("", "Second");
        RecyclerView tiles = in(homeTab(0), R.id.list);
        // Tile 3 opens the journal.
        clickRow(tiles, 3);
        Fragment journal = upper();
        assertTrue(journal instanceof MyJournalFragment);
        assertEquals(View.GONE, MainActivity.Drawer.getVisibility());
        assertEquals(View.VISIBLE, in(journal, R.id.card_note).getVisibility());
        // The card shows the note added last.
        assertEquals("Second", ((TextView) in(journal, R.id.title)).getText().toString());
        click(in(journal, R.id.Entry));
        assertTrue(upper() instanceof EditorFragment);
        write("Third", "written in the journal");
        // After writing, the card shows the newly saved note.
        assertEquals("Third", ((TextView) in(upper(), R.id.title)).getText().toString());
        click(in(upper(), R.id.timeline));
        assertTrue(upper() instanceof TimelineFragment);
        // The timeline lists all three notes.
        assertEquals(3, rows(in(upper(), R.id.list_time)));
        click(in(upper(), R.id.back1));
        click(in(upper(), R.id.folders));
        assertTrue(upper() instanceof FolderFragment);
        click(in(upper(), R.id.back1));
        // The first back leaves the folders screen and the second leaves the journal, returning to
        // home.
        click(in(upper(), R.id.back1));
        assertEquals(View.VISIBLE, MainActivity.Drawer.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.frame_upper).getVisibility());
    }

    @Test
    public void aNoteIsSavedOnlyWithATitleAndTheTimelineReopensItForEditing() {
        launch();
        Fragment notes = notes();
        assertTrue(notes instanceof NoteFragment);
        click(in(notes, R.id.create_note));
        // A note with an empty title is not stored.
        write("", "no title, not kept");
        assertEquals(0, count(database().getAll_Note_DATA()));
        click(in(notes, R.id.create_note));
        write("Psalm 23", "The Lord is my shepherd");
        assertEquals(1, count(database().getAll_Note_DATA()));
        click(in(notes, R.id.timeline));
        RecyclerView timeline = in(upper(), R.id.list_time);
        assertEquals("Psalm 23", ((TextView) timeline.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title)).getText().toString());
        clickRow(timeline, 0);
        assertEquals("Psalm 23", ((EditText) in(upper(), R.id.note_title)).getText().toString());
        // Editing from the timeline changes the same row instead of adding one, so the count stays
        // at 1 with the new text.
        write("Psalm 23, again", "I shall not want");
        Cursor cursor = database().getAll_Note_DATA();
        cursor.moveToFirst();
        assertEquals(1, cursor.getCount());
        assertEquals("I shall not want", cursor.getString(cursor.getColumnIndex("note")));
        cursor.close();
    }

    @Test
    public void theFolderPopupCreatesAndPicksFoldersWhoseNotesItLists() {
        launch();
        addNote("", "Loose");
        click(in(notes(), R.id.create_note));
        Fragment editor = upper();
        click(in(editor, R.id.create_folder));
        // The popup is a static PopupWindow on EditorFragment, reached through that field.
        View popup = EditorFragment.pwindo_menu.getContentView();
        ((EditText) popup.findViewById(R.id.edttxt_create_playlist)).setText("Prayers");
        click(popup.findViewById(R.id.btn_add_playlist));
        RecyclerView folders = popup.findViewById(R.id.listview_playlist);
        // Choosing the new folder closes the popup and sets Constant.Folder_Name, which the next
        // saved note is filed under.
        clickRow(folders, 0);
        assertFalse(EditorFragment.pwindo_menu.isShowing());
        assertEquals("Prayers", Constant.Folder_Name);
        write("For the sick", "names");
        // The folders button belongs to the notes tab in the content frame, not to the editor.
        click(in(activity.getSupportFragmentManager().findFragmentById(R.id.content), R.id.folders));
        assertTrue(upper() instanceof FolderFragment);
        clickRow(in(upper(), R.id.list_time), 0);
        Fragment folder = upper();
        assertTrue(folder instanceof FolderItemFragment);
        assertEquals("Prayers", ((TextView) in(folder, R.id.name)).getText().toString());
        RecyclerView filed = in(folder, R.id.list_time);
        // Only the note filed under Prayers is listed, not the loose one.
        assertEquals(1, rows(filed));
        assertEquals("For the sick", ((TextView) filed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void aNoteOpenedFromTheProfileIsSharedAndDeleted() {
        MyJournalFragment.cardView = null;
        launch();
        addNote("", "Gone soon");
        click(in(notes(), R.id.card_note));
        Fragment editor = upper();
        ((EditText) in(editor, R.id.address)).setText("Edited text");
        click(in(editor, R.id.share));
        // Sharing goes through a chooser, and the text is the title, the edited text and the date
        // on separate lines.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Gone soon\nEdited text\n01-Dec-2026\n"));
        click(in(editor, R.id.delete));
        assertEquals(0, count(database().getAll_Note_DATA()));
        // Deleting removes the row and closes the editor.
        assertFalse(upper() instanceof EditorFragment);
        click(in(notes(), R.id.create_note));
        ((EditText) in(upper(), R.id.note_title)).setText("New");
        click(in(upper(), R.id.share));
        String shared = shadowOf(activity).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        // A new note with no text shares an empty line in its place, followed by the date shown in
        // the editor.
        assertTrue(shared.startsWith("New\n\n" + ((TextView) in(upper(), R.id.date)).getText() + "\n"));
    }

    @Test
    public void theDatabaseUpdatesDeletesAndFindsNotesByFolder() {
        launch();
        DatabaseHandler database = database();
        Church_Model folder = new Church_Model();
        folder.Folder_Name = "Sermons";
        database.INSERT_TABLE_FOLDER_DATA(folder);
        Cursor folders = database.getAll_Folder_DATA();
        folders.moveToFirst();
        // The folder id is read back from the database rather than assumed.
        String folderId = folders.getString(folders.getColumnIndex("Folder_id"));
        folders.close();
        addNote(folderId, "Filed");
        addNote("", "Loose");
        assertEquals(1, count(database.getAll_TABLE_NOTE_DATA_BY_FOLDER_ID(folderId)));
        // Id "2" is the second note added, "Loose"; moving it into the folder updates one row and
        // leaves the folder with two notes.
        Church_Model changed = new Church_Model(folderId, "2", "Sermons", "Now filed", "text", "02-Dec-2026", "");
        assertEquals(1, database.Update_TABLE_NOTE_DATA(changed));
        assertEquals(2, count(database.getAll_TABLE_NOTE_DATA_BY_FOLDER_ID(folderId)));
        changed.id = "9";
        // No note has id 9, so the update reports zero rows.
        assertEquals(0, database.Update_TABLE_NOTE_DATA(changed));
        database.delete_TABLE_NOTE_DATA("1");
        // Note 1 is deleted while id 9 matches nothing, which leaves only note 2.
        database.delete_TABLE_NOTE_DATA("9");
        assertEquals(0, count(database.getAll_TABLE_NOTE_DATA_BY_ID("1")));
        assertEquals(1, count(database.getAll_Note_DATA()));
    }
}
