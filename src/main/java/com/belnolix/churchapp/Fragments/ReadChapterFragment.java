/*
 * Fetches the verses of one chapter and lists them. newInstance stores the book id and chapter id
 * as arguments. onCreateView reads them and issues a Volley request on the shared queue. The
 * response callback parses each verse into a Church_Model and sets a fresh BibleAdapter on the
 * list.
 */
package com.belnolix.churchapp.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.belnolix.churchapp.Adapter.BibleAdapter;
import com.belnolix.churchapp.R;
import com.belnolix.churchapp.Utils.Church_Model;
import com.belnolix.churchapp.Utils.Constant;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReadChapterFragment extends Fragment {
    View view;
    ImageView Back;
    /**
     * Cleared before each request and filled only in the response callback.
     */
    ArrayList<Church_Model> list_verse =new ArrayList<>();
    RecyclerView recyclerView;
    String bookId;
    String chapter_id;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_read_chapter, container, false);
        recyclerView=view.findViewById(R.id.list_text);
        Back= view.findViewById(R.id.back);

        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back pops the top back stack entry at once.
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Needs arguments, so the fragment must be built through newInstance. A missing key yields
        // an empty string.
        bookId=getArguments().getString("bookId","");
        chapter_id=getArguments().getString("chapter_id","");
        CallApi(bookId,chapter_id);
        return  view;
    }

    private void CallApi(String bookId,String chapter_id) {
        list_verse.clear();
        RequestQueue queue = Constant.getRequestQueue(getActivity());
        // Without a method argument, StringRequest uses GET. For example, bookId "5" and
        // chapter_id "3" give Book_Url + "5/chapter/3".
        StringRequest stringRequest = new StringRequest(Constant.Book_Url+bookId+"/chapter/"+chapter_id, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("ghg111",response);

                try {
                    JSONObject jsonObject=new JSONObject(response);
                    String st=jsonObject.getString("status");
                    // Status is compared as the text "true", ignoring case. Any other value leaves
                    // the list empty.
                    if(st.equalsIgnoreCase("true"))
                    {
                        JSONArray jsonArray=jsonObject.getJSONArray("chapter");
// Each entry needs "book", "chapter", "verse" and "verseText". A missing key throws, which ends
// the loop but keeps the verses already added.
for(int i=0;i<jsonArray.length();i++)
{
    JSONObject jsonObject1=jsonArray.getJSONObject(i);
    String book=jsonObject1.getString("book");
    String chapter=jsonObject1.getString("chapter");
    String verse=jsonObject1.getString("verse");
    String verse_text=jsonObject1.getString("verseText");
Log.d("ghg1namee",book);

    list_verse.add(new Church_Model(book,chapter,verse,verse_text));
}



                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The adapter is set even after a parse error or a non-true status. It then shows
                // whatever was collected, possibly nothing.
                BibleAdapter adapter=new BibleAdapter(getActivity(),list_verse);
                recyclerView.setAdapter(adapter);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only shows a toast. No adapter is set, so the list keeps its
                // previous content.
                Toast.makeText(view.getContext(), R.string.request_failed, Toast.LENGTH_SHORT).show();
            }
        });
        queue.add(stringRequest);
    }
    public static ReadChapterFragment newInstance(String book, String chapter_id) {

        ReadChapterFragment f = new ReadChapterFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bookId", book);
        bundle.putString("chapter_id", chapter_id);

        f.setArguments(bundle);
        return f;
    }
}
