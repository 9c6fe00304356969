/*
 * Fetches a JSON list of videos from Constant.Video_Url with Volley as soon as the view is
 * created, turns each entry of its "app" array into a Church_Model and shows them in a vertical
 * RecyclerView through a VideoAdapter. onCreateView prepares the list view and then calls CallApi.
 * The response callback fills the shared list field and sets a new adapter. A failed request shows
 * a short toast instead.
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
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.belnolix.churchapp.Adapter.VideoAdapter;
import com.belnolix.churchapp.R;
import com.belnolix.churchapp.Utils.Church_Model;
import com.belnolix.churchapp.Utils.Constant;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoFragment extends Fragment {


    View view;
    RecyclerView recyclerView;
    /**
     * Filled by the response callback and handed to the adapter; CallApi clears it first, so a
     * re-created view does not list entries twice.
     */
    ArrayList<Church_Model>list=new ArrayList<>();
    public VideoFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view= inflater.inflate(R.layout.fragment_video, container, false);
        recyclerView=view.findViewById(R.id.list);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The request goes out only after the RecyclerView has its layout manager, because the
        // callback only sets an adapter on it.
        CallApi();
        return view;
    }



    private void CallApi() {
        list.clear();
        StringRequest request=new StringRequest(Constant.Video_Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("ghg",response);
                try {
                    // The body must be an object whose "app" key holds an array; a missing key or
                    // any missing field in an entry throws JSONException, caught below.
                    JSONObject jsonObject=new JSONObject(response);
                    JSONArray jsonArray=jsonObject.getJSONArray("app");
                    for (int i=0;i<jsonArray.length();i++)
                    {
                        JSONObject data=jsonArray.getJSONObject(i);
                        String id=data.getString("id");
                        String video_title=data.getString("video_title");
                        String description=data.getString("description");
                        String thumbnail=data.getString("thumbnail");
                        String createDate=data.getString("createDate");
                        String video_url=data.getString("video_url");
                        String video_id=data.getString("video_id");
                        // The fourth constructor argument is an empty string for every video
                        // entry.
                        list.add(new Church_Model(id,video_title,description,"",thumbnail,createDate,video_url,video_id));
                    }
                }
                catch (JSONException e) {
                    // Entries added before a failing one stay in the list, and the adapter below
                    // is still set, so the screen may show a partial or empty list.
                    e.printStackTrace();
                }
                // A new adapter is built on every response, including one that failed to parse.
                VideoAdapter adapter=new VideoAdapter(getActivity(),list);
                recyclerView.setAdapter(adapter);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The toast takes its context from the view inflated in onCreateView.
                Toast.makeText(view.getContext(), R.string.request_failed, Toast.LENGTH_SHORT).show();
            }
        });
        // Volley delivers both callbacks on the main thread, so they can touch the views directly.
        RequestQueue queue= Constant.getRequestQueue(getActivity());
        queue.add(request);
    }

}
