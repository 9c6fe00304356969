/*
 * Holds one record for several unrelated screens in a single Serializable class: note folders and
 * notes, news or video items, Bible books, chapters and verses, and reading plans. Each
 * constructor fills only the fields of one record kind and leaves the rest null, so a getter for
 * another kind returns null. Several constructors differ only by argument count, and some take a
 * trailing argument they never store; its only effect is to pick that overload.
 */
package com.belnolix.churchapp.Utils;

import java.io.Serializable;

public class Church_Model implements Serializable {
    private String title, description, email, thumbnail, Video_ID, Date, Video_Url;
    /**
     * These fields are public, so code can set them directly; no constructor sets Chapter_Name, so
     * it is filled only that way.
     */
    public String Folder_ID, Folder_Name, Note_Title, Note_Dis, Note_Date, id, Chapter_Id, Chapter_Name, Book_Id;
    private String Book_Name, Verse, Verse_Text, Plan_duration, Plan_Type, Plan_Name, Plan_id;


    public Church_Model() {
    }

    /**
     * Seven arguments keep this note constructor apart from the six-argument news one; Folders is
     * not stored.
     */
    public Church_Model(String Folder_ID, String id, String Folder_Name, String Note_Title, String Note_Dis, String Note_Date, String Folders) {
        this.Folder_ID = Folder_ID;
        this.Folder_Name = Folder_Name;
        this.id = id;
        this.Note_Title = Note_Title;
        this.Note_Dis = Note_Dis;
        this.Note_Date = Note_Date;
    }

    public Church_Model(String id, String title, String description, String email, String thumbnail, String Date) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.email = email;
        this.thumbnail = thumbnail;
        this.Date = Date;
    }

    public Church_Model(String id, String title, String description, String email, String thumbnail, String Date, String Video_Url, String Video_ID) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.email = email;
        this.thumbnail = thumbnail;
        this.Date = Date;
        this.Video_Url = Video_Url;
        this.Video_ID = Video_ID;
    }

    /**
     * The single argument is stored as a chapter id, not as id, so getId stays null for chapter
     * records.
     */
    public Church_Model(String id) {
        this.Chapter_Id = id;
    }

    public Church_Model(String Book_Id, String Book_Name) {
        this.Book_Id = Book_Id;
        this.Book_Name = Book_Name;
    }

    /**
     * Four strings select the verse constructor, while five select the plan constructor below.
     */
    public Church_Model(String Book_Id, String Chapter_Id, String Verse, String Verse_Text) {
        this.Book_Id = Book_Id;
        this.Chapter_Id = Chapter_Id;
        this.Verse = Verse;
        this.Verse_Text = Verse_Text;
    }

    /**
     * The third argument is not stored; it keeps this folder constructor apart from the
     * two-argument book constructor, which would otherwise take the same call.
     */
    public Church_Model(String Folder_ID, String Folder_Name, String note) {
        this.Folder_ID = Folder_ID;
        this.Folder_Name = Folder_Name;
    }

    /**
     * The fifth argument, never stored, keeps plan records apart from the four-argument verse
     * constructor.
     */
    public Church_Model(String Plan_id, String Plan_Name, String Plan_Type, String Plan_duration, String extra) {
        this.Plan_id = Plan_id;
        this.Plan_Name = Plan_Name;
        this.Plan_Type = Plan_Type;
        this.Plan_duration = Plan_duration;
    }

    public String getChapter_Name() {
        return Chapter_Name;
    }

    public String getFolder_ID() {
        return Folder_ID;
    }

    public String getFolder_Name() {
        return Folder_Name;
    }

    public String getNote_Date() {
        return Note_Date;
    }

    public String getNote_Title() {
        return Note_Title;
    }

    public String getNote_Dis() {
        return Note_Dis;
    }

    public String getChapter_Id() {
        return Chapter_Id;
    }

    public String getVerse() {
        return Verse;
    }

    public String getVerse_Text() {
        return Verse_Text;
    }

    public String getBook_Id() {
        return Book_Id;
    }

    public String getBook_Name() {
        return Book_Name;
    }

    public String getVideo_Url() {
        return Video_Url;
    }

    public String getVideo_ID() {
        return Video_ID;
    }

    public String getDate() {
        return Date;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getEmail() {
        return email;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getPlan_Name() {
        return Plan_Name;
    }

    public String getPlan_Type() {
        return Plan_Type;
    }

    public String getPlan_duration() {
        return Plan_duration;
    }

    public String getPlan_id() {
        return Plan_id;
    }

}
