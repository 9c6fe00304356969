/*
 * Lets the user read verses by picking a book and a chapter in two spinners, and remembers both
 * picks in the "position" SharedPreferences. Loading runs as a chain of three requests.
 * CallApiBook fills the book spinner and restores the saved book. The selection that follows calls
 * CallApiChapter, which fills the chapter spinner and restores the saved chapter. That selection
 * then calls CallApi, which fetches the chapter's verses into the RecyclerView. bookId is kept in
 * a field because the chapter listener needs the book picked earlier to build the verse URL.
 */
package com.belnolix.churchapp.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.belnolix.churchapp.Adapter.BibleAdapter;
import com.belnolix.churchapp.Adapter.MyArrayAdapterBook;
import com.belnolix.churchapp.Adapter.MyArrayAdapterChapter;
import com.belnolix.churchapp.R;
import com.belnolix.churchapp.Utils.Church_Model;
import com.belnolix.churchapp.Utils.Constant;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BibleFragment extends Fragment {
    RecyclerView recyclerView;
    Spinner Book_Name,Chapter;
    View view;
    /**
     * Spinner positions index straight into these lists, because each adapter is built from the
     * same list it reads.
     */
    ArrayList<Church_Model> list_book = new ArrayList<>();
    ArrayList<Church_Model> list_Chapter = new ArrayList<>();
    ArrayList<Church_Model> list_verse = new ArrayList<>();
    /**
     * bookId is set by the book listener and read later by the chapter listener. chapter_id is set
     * by the chapter listener.
     */
    String bookId,chapter_id;
    /**
     * Hold the index last read from preferences when a spinner is restored.
     */
    int position_book=0,position_chapter=0;
    SharedPreferences pref;
    /**
     * A fresh editor is taken for each change and applied at once.
     */
    SharedPreferences.Editor edit;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_bible, container, false);
        Book_Name = view.findViewById(R.id.book_name);
        Chapter = view.findViewById(R.id.chapter);
        recyclerView = view.findViewById(R.id.list_text);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The preferences are set here before any request starts, so the response handlers find
        // them in place.
        pref = getActivity().getSharedPreferences("position", Context.MODE_PRIVATE);
        Book_Name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Runs both for a user pick and for the setSelection call in CallApiBook, so
                // restoring the saved book also loads its chapters.
                bookId = list_book.get(i).getBook_Id();
                edit = pref.edit();
                edit.putInt("book_position", i);
                // Picking another book starts it at its first chapter. chapter_position is reset to
                // 0 before the chapter list loads, and CallApiChapter then reads that value back.
                // Restoring the saved book (pref still holds it until apply) keeps its chapter.
                if (i != pref.getInt("book_position", 0)) edit.putInt("chapter_position", 0);
                edit.apply();
                CallApiChapter(bookId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        Chapter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The chapter spinner's adapter is built from list_Chapter, so i selects the
                // matching chapter entry.
                chapter_id = list_Chapter.get(i).getChapter_Id();
                edit = pref.edit();
                edit.putInt("chapter_position", i);
                edit.apply();
                // Combines the book chosen before with this chapter; a new pick starts a new
                // request each time.
                CallApi(bookId,chapter_id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        CallApiBook();
        return view;
    }

    private void CallApi(String bookId,String chapter_id) {
        RequestQueue queue = Constant.getRequestQueue(getActivity());
        // Builds the verse URL from the book and chapter. For example, bookId "1" and chapter "3"
        // give Book_Url + "1/chapter/3".
        StringRequest stringRequest = new StringRequest(Constant.Book_Url+bookId+
                "/chapter"+"/"+chapter_id, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("ghg111", response);
                // Cleared only once a response arrives, so the old verses stay on screen while the
                // request is in flight.
                list_verse.clear();

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String sta = jsonObject.getString("status");
                    // Anything but a case-insensitive "true" skips parsing, so the list stays
                    // empty and the display is cleared.
                    if (sta.equalsIgnoreCase("true")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("chapter");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            String book_id = jsonObject1.getString("book");
                            // This local shadows the field and the parameter of the same name; it
                            // only feeds the model.
                            String chapter_id = jsonObject1.getString("chapter");
                            String verse = jsonObject1.getString("verse");
                            String verseText = jsonObject1.getString("verseText");

                            Log.d("ghg1namee",book_id);

                            Church_Model church_model = new Church_Model(book_id, chapter_id, verse,verseText);
                            list_verse.add(church_model);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A new adapter is set even when parsing failed or status was false, so the list
                // shows whatever was parsed, possibly nothing.
                BibleAdapter myListAdapter = new BibleAdapter(getActivity(), list_verse);
                recyclerView.setAdapter(myListAdapter);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(view.getContext(), R.string.request_failed, Toast.LENGTH_SHORT).show();
            }
        });

        queue.add(stringRequest);
    }

    private void CallApiChapter(String bookId) {
        RequestQueue queue = Constant.getRequestQueue(getActivity());
        // The chapter list for a book is at Book_Url + bookId; for example, bookId "1" gives
        // Book_Url + "1".
        StringRequest stringRequest = new StringRequest(Constant.Book_Url+bookId, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("ghg111", response);
                list_Chapter.clear();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String sta = jsonObject.getString("status");
                    if (sta.equalsIgnoreCase("true")) {
                        // Each entry of "book_chapter" gives one chapter value, which becomes the
                        // spinner item.
                        JSONArray jsonArray = jsonObject.getJSONArray("book_chapter");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            String chapter_id = jsonObject1.getString("chapter");


                            Church_Model church_model = new Church_Model(chapter_id);
                            list_Chapter.add(church_model);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MyArrayAdapterChapter myListAdapter = new MyArrayAdapterChapter(getActivity(),
                        R.layout.spinner_item, list_Chapter);
                // Setting a new adapter replaces the chapter list for the new book before the
                // saved position is restored.
                Chapter.setAdapter(myListAdapter);
                if (pref!=null){
                    position_chapter = pref.getInt("chapter_position",0);
                    // This selection fires the chapter listener, which stores the index and loads
                    // the verses. The book listener has already reset the stored index to 0 when
                    // the book changed.
                    Chapter.setSelection(position_chapter);
                }else {
                    Chapter.setSelection(0);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(view.getContext(), R.string.request_failed, Toast.LENGTH_SHORT).show();
            }
        });
        queue.add(stringRequest);
    }

    private void CallApiBook() {
        // Cleared before the request, unlike the other two lists, which are cleared in their
        // response handlers.
        list_book.clear();
        RequestQueue queue = Constant.getRequestQueue(getActivity());
        StringRequest stringRequest = new StringRequest(Constant.Book_Url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("ghg111", response);

                try {
                    // The book list is a bare top-level JSON array with no status wrapper, unlike
                    // the chapter and verse responses.
                    JSONArray jsonArray = new JSONArray(response);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        // Each book needs both "book_id" and "title"; a missing key ends the loop,
                        // and only the books parsed before it are kept.
                        String book_id = jsonObject1.getString("book_id");
                        String bookName = jsonObject1.getString("title");

                        Log.d("ghg1namee",book_id);

                        Church_Model church_model = new Church_Model(book_id, bookName);
                        list_book.add(church_model);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MyArrayAdapterBook myListAdapter = new MyArrayAdapterBook(getActivity(),
                        R.layout.spinner_item, list_book);
                // Once the adapter is set, the spinner can report a selection, and that starts the
                // chapter request.
                Book_Name.setAdapter(myListAdapter);

                if (pref!=null){
                    // The saved book index is restored here. The book listener it fires then loads
                    // the chapters and restores the saved chapter.
                    position_book = pref.getInt("book_position",0);
                    Book_Name.setSelection(position_book);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(view.getContext(), R.string.request_failed, Toast.LENGTH_SHORT).show();
            }
        });

        queue.add(stringRequest);
    }
}
