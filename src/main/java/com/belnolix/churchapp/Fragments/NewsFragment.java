/*
 * Fetches the news list from News_Url with Volley and shows it in a two-column staggered grid.
 * onCreateView prepares the RecyclerView and calls CallApi. The response handler turns the "app"
 * array into Church_Model items in the shared list field and binds a new NewsAdapter; a failed
 * request shows a toast.
 */
package com.belnolix.churchapp.Fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.belnolix.churchapp.Adapter.NewsAdapter;
import com.belnolix.churchapp.R;
import com.belnolix.churchapp.Utils.Church_Model;
import com.belnolix.churchapp.Utils.Constant;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsFragment extends Fragment {
    View view;
    RecyclerView recyclerView;
    ArrayList<Church_Model> list=new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_news,container,false);
        recyclerView=view.findViewById(R.id.list);
        // With nested scrolling off, the RecyclerView does not take part in scrolling a scrolling
        // parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL));
        CallApi();
        return view;
    }

    private void CallApi() {
        // The list is emptied when the request is queued, not when the answer arrives; the
        // response handler then appends to it.
        list.clear();
        StringRequest stringRequest=new StringRequest(Constant.News_Url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("ghg",response);
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    JSONArray jsonArray=jsonObject.getJSONArray("app");
                    // Each entry must have all five fields. A missing one throws JSONException,
                    // which ends the loop but keeps the items already added.
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject object=jsonArray.getJSONObject(i);
                        String id=object.getString("id");
                        String title=object.getString("title");
                        String desc=object.getString("description");
                        String thumb=object.getString("thumbnail");
                        String date=object.getString("createDate");
                        // The fourth constructor argument is left empty for news items.
                        Church_Model church_model=new Church_Model(id,title,desc,"",thumb,date);
                        list.add(church_model);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even after a parse error, so the grid may show a partial or empty list.
                NewsAdapter adapter=new NewsAdapter(getActivity(),list);
                recyclerView.setAdapter(adapter);
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(view.getContext(), R.string.request_failed, Toast.LENGTH_SHORT).show();
            }
        });
        RequestQueue requestQueue= Constant.getRequestQueue(getActivity());
        requestQueue.add(stringRequest);
    }
}
