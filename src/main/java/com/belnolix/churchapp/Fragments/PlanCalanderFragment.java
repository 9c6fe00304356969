/*
 * Shows the readings of one plan for a chosen day: each reading is a book and chapter, listed in a
 * RecyclerView. The plan_id comes from the arguments set by newInstance. Today's readings load
 * when the view is created, and the list reloads each time a date is picked in the CalendarView.
 * CallApiBook sends plan id, user id and date as query parameters, and its response replaces
 * list_book and binds a new adapter.
 */
package com.belnolix.churchapp.Fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.belnolix.churchapp.Adapter.PlanCalander_adapter;
import com.belnolix.churchapp.R;
import com.belnolix.churchapp.Utils.Church_Model;
import com.belnolix.churchapp.Utils.Constant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlanCalanderFragment extends Fragment {
    View view;
    ImageView Back;
    RecyclerView recyclerView;
    String plan_id;
    ArrayList<Church_Model> list_book=new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_plan_calander,container,false);
        Back=view.findViewById(R.id.back);
        recyclerView=view.findViewById(R.id.list_cal);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        CalendarView calender = view.findViewById(R.id.simpleCalendarView);
        calender.setOnDateChangeListener((calendarView, year, month, dayOfMonth) -> {
            // CalendarView months are zero-based, so 1 is added; month+1 is evaluated as an int
            // first, so month 2 gives "3", not "21". The parts are not zero-padded, giving "3-5-…"
            // where the initial MM-dd-yyyy load gives "03-05-…".
            String date= month+1+"-"+dayOfMonth+"-"+year;
            CallApiBook(date);
        });
        Back.setOnClickListener(view12 -> getActivity().getSupportFragmentManager().popBackStackImmediate());
        Bundle b=getArguments();
        // Falls back to an empty plan id when the argument is absent.
        plan_id=b.getString("plan_id","");
        Date c = Calendar.getInstance().getTime();
        // Formats today's date with the default locale and time zone for the first request.
        SimpleDateFormat df = new SimpleDateFormat("MM-dd-yyyy");
        String formattedDate = df.format(c);
        System.out.println("Current time => " + formattedDate);
        CallApiBook(formattedDate);
        return view;
    }

    private void CallApiBook(String date) {
        // Date, plan id and user id are appended without encoding. The reply is expected to carry
        // a "json" array whose entries hold book, chapter and chapter_id.
        StringRequest request1=new StringRequest(Constant.GetAppPlanBook_Url+"&planid="+plan_id+"&logid="+Constant.User_Id+"&type=getbydate&date="+date, response -> {
            Log.d("ghg111",response);
            // Cleared when the answer arrives, so each answer replaces the readings.
            list_book.clear();
            try {
                JSONObject jsonObject=new JSONObject(response);
                JSONArray array=jsonObject.getJSONArray("json");
                // A missing field throws JSONException and ends the loop, keeping the entries
                // already added.
                for (int i=0;i<array.length();i++){
                    JSONObject object=array.getJSONObject(i);
                    String Book_Id=object.getString("book");
                    String Chapter_Name=object.getString("chapter");
                    String chapter_id = object.getString("chapter_id");
                    Church_Model church_model=new Church_Model();
                    church_model.Book_Id=Book_Id;
                    church_model.Chapter_Name=Chapter_Name;
                    church_model.Chapter_Id=chapter_id;
                    list_book.add(church_model);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A new adapter is bound after every response, including one that failed to parse,
            // which then shows whatever was added before the error.
            PlanCalander_adapter adapter=new PlanCalander_adapter(getActivity(),list_book);
            recyclerView.setAdapter(adapter);
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(view.getContext(), R.string.request_failed, Toast.LENGTH_SHORT).show();
            }
        });
        // The queue comes from Constant's shared getter rather than a per-request queue.
        RequestQueue queue1 = Constant.getRequestQueue(getActivity());
        queue1.add(request1);
    }
    /**
     * onCreateView reads plan_id from the bundle built here.
     */
    public static PlanCalanderFragment newInstance(String plan_id) {
        PlanCalanderFragment fragment = new PlanCalanderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("plan_id", plan_id);
        fragment.setArguments(bundle);
        return fragment;
    }
}
