/*
 * Stores note folders and notes in a local SQLite file named church.db, opened through
 * SQLiteOpenHelper. Writes take a Church_Model and copy its folder and note getters into columns.
 * Each note keeps the folder id and folder name as its own copies, so a later change to a folder
 * row leaves existing notes unchanged. Read methods return raw Cursors from the shared db field,
 * which every method reassigns; the caller iterates and closes them. Inserts and deletes close the
 * database afterwards, while reads and the update leave it open.
 */
package com.belnolix.churchapp.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.belnolix.churchapp.Activity.MainActivity;

public class DatabaseHandler extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_FOLDER_NAME = "folder_table";
    public static final String FOLDER_ID = "Folder_id";
    public static final String FOLDER_NAME = "folder_name";
    public static final String KEY_DATE = "date";
    public static final String KEY_ID = "id";
    public static final String KEY_TITLE = "title";
    public static final String KEY_NOTE = "note";
    private static final String TABLE_NOTE_NAME = "note_table";
    private SQLiteDatabase db;

    public DatabaseHandler(Context context) {
        // The file name is appended straight to MainActivity.path, so that path must end with a
        // separator. onUpgrade runs only when DATABASE_VERSION rises.
        super(context, MainActivity.path + "church.db", null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // note_table.Folder_id is TEXT while folder_table.Folder_id is INTEGER, so a folder id
        // such as 3 is kept in notes as the string "3" and matched as text.
        db.execSQL("CREATE TABLE note_table(id INTEGER PRIMARY KEY AUTOINCREMENT , Folder_id TEXT, folder_name TEXT, date TEXT, title TEXT, note TEXT )");
        String Note_Table = "CREATE TABLE note_table(id INTEGER PRIMARY KEY AUTOINCREMENT , Folder_id TEXT, folder_name TEXT, date TEXT, title TEXT, note TEXT )";

        db.execSQL("CREATE TABLE folder_table(Folder_id INTEGER PRIMARY KEY AUTOINCREMENT , folder_name TEXT )");

        Log.e("ddddd ", "" + Note_Table);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    /**
     * Only the name is inserted and AUTOINCREMENT assigns Folder_id. Because the method returns no
     * row id, callers find the new folder's id by reading getAll_Folder_DATA.
     */
    public boolean INSERT_TABLE_FOLDER_DATA(Church_Model model) {
        this.db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(FOLDER_NAME, model.getFolder_Name());
        this.db.insert(TABLE_FOLDER_NAME, null, cv);
        this.db.close();
        return true;
    }

    public boolean INSERT_TABLE_NOTE_DATA(Church_Model model) {
        this.db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(FOLDER_ID, model.getFolder_ID());
        cv.put(FOLDER_NAME, model.getFolder_Name());
        cv.put(KEY_DATE, model.getNote_Date());
        cv.put(KEY_TITLE, model.getNote_Title());
        cv.put(KEY_NOTE, model.getNote_Dis());
        Log.e("ddddd ", "" + cv);
        this.db.insert(TABLE_NOTE_NAME, null, cv);
        this.db.close();
        return true;
    }


    /**
     * Matches the row by model.getId(); since id is the primary key, the result is 0 or 1 rows
     * changed. A null id becomes the text "null" through String.valueOf, matches no row and
     * returns 0.
     */
    public int Update_TABLE_NOTE_DATA(Church_Model model) {
        this.db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(FOLDER_ID, model.getFolder_ID());
        cv.put(FOLDER_NAME, model.getFolder_Name());
        cv.put(KEY_DATE, model.getNote_Date());
        cv.put(KEY_TITLE, model.getNote_Title());
        cv.put(KEY_NOTE, model.getNote_Dis());
        return this.db.update(TABLE_NOTE_NAME, cv, "id = ?", new String[]{String.valueOf(model.getId())});
    }


    /**
     * Returns every folder row; the caller owns the cursor and must close it.
     */
    public Cursor getAll_Folder_DATA() {
        this.db = getReadableDatabase();
        Log.e("ddddd", "SELECT * FROM folder_table");
        return this.db.rawQuery("SELECT * FROM folder_table", null);
    }

    public Cursor getAll_Note_DATA() {
        this.db = getReadableDatabase();
        Log.e("ddddd", "SELECT * FROM note_table");
        return this.db.rawQuery("SELECT * FROM note_table", null);
    }

    /**
     * An id with no matching row deletes nothing and raises no error.
     */
    public void delete_TABLE_NOTE_DATA(String id) {
        this.db = getWritableDatabase();
        this.db.delete(TABLE_NOTE_NAME, "id = ?", new String[]{id});
        this.db.close();
    }

    public Cursor getAll_TABLE_NOTE_DATA_BY_ID(String id) {
        this.db = getReadableDatabase();
        Log.e("dddddeeee", "SELECT * FROM note_table WHERE id = ?");
        return this.db.rawQuery("SELECT * FROM note_table WHERE id = ?", new String[]{id});
    }

    /**
     * Filters notes by the text Folder_id stored at insert time, so "3" returns every note filed
     * under folder 3, and an unknown id yields an empty cursor.
     */
    public Cursor getAll_TABLE_NOTE_DATA_BY_FOLDER_ID(String id) {
        this.db = getReadableDatabase();
        Log.e("dddddeeee", "SELECT * FROM note_table WHERE Folder_id = ?");
        return this.db.rawQuery("SELECT * FROM note_table WHERE Folder_id = ?", new String[]{id});
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        // onConfigure runs for each connection as it opens, before onCreate or onUpgrade, so this
        // setting applies to every connection the helper makes.
        db.setForeignKeyConstraintsEnabled(true);
    }
}
