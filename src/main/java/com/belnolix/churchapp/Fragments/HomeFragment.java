/*
 * Front page of the app, laid out as a two-column grid. It fetches a JSON feed from
 * Constant.Home_Url with Volley on the shared request queue and turns each entry of its "app"
 * array into a Church_Model. The resulting list goes to HomeAdapter. A tap on the share row sends
 * a plain-text message with the app name and a store link through the system chooser. A network
 * failure shows a short toast, and the grid is filled only from the response callback.
 */
package com.belnolix.churchapp.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.belnolix.churchapp.Adapter.HomeAdapter;
import com.belnolix.churchapp.R;
import com.belnolix.churchapp.Utils.Church_Model;
import com.belnolix.churchapp.Utils.Constant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {
    View view;
    RecyclerView recyclerView;
    List<Church_Model> list = new ArrayList<>();
    LinearLayout frameLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        recyclerView = view.findViewById(R.id.list);
        frameLayout = view.findViewById(R.id.share);
        recyclerView.setNestedScrollingEnabled(false);
        // The span count of 2 puts two cards in each row; for example, five items fill three rows,
        // with the last row holding one card.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        CallApi();
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _Share();
            }
        });
        return view;
    }

    public void _Share() {
        // The link is built from the runtime package name, so it follows whichever application id
        // the installed build carries.
        String shareBody = "https://play.google.com/store/apps/details?id=" + getContext().getPackageName();

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // The shared text is the app name, a line break, then the link, so the message reads as
        // two lines.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + "\n" + shareBody);
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    private void CallApi() {
        // The list is cleared before the request goes out; CallApi runs once per onCreateView, so
        // a recreated view starts empty instead of adding to the previous feed.
        list.clear();
        RequestQueue queue = Constant.getRequestQueue(getActivity());
        StringRequest request = new StringRequest(Constant.Home_Url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("ghg", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The response must be a top-level object with an "app" array, and every item
                    // needs all six keys read below, or getString throws.
                    JSONArray jsonArray = jsonObject.getJSONArray("app");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        String id = jsonObject1.getString("id");
                        String title = jsonObject1.getString("title");
                        String description = jsonObject1.getString("description");
                        String email = jsonObject1.getString("email");
                        String thumbnail = jsonObject1.getString("thumbnail");
                        String createDate = jsonObject1.getString("createDate");
                        list.add(new Church_Model(id, title, description, email, thumbnail, createDate));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A fresh adapter is built for each response over the same list field, which
                // replaces whatever adapter the grid had.
                HomeAdapter adapter = new HomeAdapter(getActivity(), list);
                recyclerView.setAdapter(adapter);

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The toast takes its context from the inflated view, not from getActivity().
                Toast.makeText(view.getContext(), R.string.request_failed, Toast.LENGTH_SHORT).show();
            }
        });
        queue.add(request);
    }
}
