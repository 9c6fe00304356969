/*
 * Drives the Bible screen from the app's bar and checks that its book, chapter and verse lists
 * fill from the test server's answers. Choosing a chapter or book writes the spinner positions to
 * the "position" preferences, and the second test seeds that store to show the saved book is
 * opened again. A third test opens a chapter the server has no verses for and expects an empty
 * list.
 */
package com.belnolix.churchapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;

import com.belnolix.churchapp.Fragments.BibleFragment;
import com.belnolix.churchapp.Fragments.ReadChapterFragment;
import com.belnolix.churchapp.Utils.Church_Model;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BibleTest extends AppTestCase {
    /**
     * The same "position" store the app reads and writes, so the tests can seed it and assert on
     * it directly.
     */
    private final SharedPreferences positions = RuntimeEnvironment.getApplication().getSharedPreferences("position", Context.MODE_PRIVATE);

    private BibleFragment openBible() {
        click(activity.findViewById(R.id.nav_bible));
        return (BibleFragment) main();
    }

    @Test
    public void booksChaptersAndVersesComeFromTheBibleApiAndThePositionsAreKept() {
        launch();
        BibleFragment bible = openBible();
        Spinner books = in(bible, R.id.book_name);
        Spinner chapters = in(bible, R.id.chapter);
        RecyclerView verses = in(bible, R.id.list_text);
        waitFor("Genesis 1", () -> rows(verses) == 5);
        // The thread count is taken after the first load, so the last assertion shows that later
        // chapter and book loads start no new request threads.
        long threads = volleyThreads();
        assertEquals(3, books.getAdapter().getCount());
        assertEquals("John", ((Church_Model) books.getAdapter().getItem(2)).getBook_Name());
        assertEquals(2, chapters.getAdapter().getCount());
        chapters.setSelection(1);
        waitFor("Genesis 2", () -> rows(verses) == 3);
        assertEquals(0, positions.getInt("book_position", -1));
        assertEquals(1, positions.getInt("chapter_position", -1));
        // Changing the book also resets the stored chapter position to 0, as the asserts below
        // check.
        books.setSelection(1);
        waitFor("Psalm 23", () -> rows(verses) == 6);
        assertEquals(1, positions.getInt("book_position", -1));
        assertEquals(0, positions.getInt("chapter_position", -1));
        assertEquals(threads, volleyThreads());
    }

    @Test
    public void theSavedBookIsShownAgain() {
        positions.edit().putInt("book_position", 2).commit();
        launch();
        BibleFragment bible = openBible();
        RecyclerView verses = in(bible, R.id.list_text);
        waitFor("John 1", () -> rows(verses) == 5);
        assertTrue(server.requests.contains("/holybooks/api/bible/book/43/chapter/1"));
    }

    @Test
    public void aChapterThatTheApiLacksShowsNoVerses() {
        launch();
        activity.replaceFragment(ReadChapterFragment.newInstance("1", "99"));
        idle();
        RecyclerView verses = in(upper(), R.id.list_text);
        // Waits for an adapter rather than for rows, because a chapter with no verses never
        // reaches a nonzero row count.
        waitFor("the answer", () -> verses.getAdapter() != null);
        assertEquals(0, rows(verses));
    }
}
