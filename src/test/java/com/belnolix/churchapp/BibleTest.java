package com.belnolix.churchapp;

import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belnolix.churchapp.Fragments.BibleFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class BibleTest extends AppTestCase {

    @Test
    public void booksChaptersAndVersesComeFromTheBibleApi() {
        launch();
        click(activity.findViewById(R.id.nav_bible));
        BibleFragment bible = (BibleFragment) main();
        Spinner books = in(bible, R.id.book_name);
        Spinner chapters = in(bible, R.id.chapter);
        RecyclerView verses = in(bible, R.id.list_text);
        waitFor("the verses", () -> rows(verses) == 5);
        System.out.println("REQ " + server.requests);
        assertEquals(3, books.getAdapter().getCount());
        assertEquals(2, chapters.getAdapter().getCount());
        chapters.setSelection(1);
        waitFor("chapter 2", () -> rows(verses) == 3);
        System.out.println("REQ " + server.requests);
    }
}
