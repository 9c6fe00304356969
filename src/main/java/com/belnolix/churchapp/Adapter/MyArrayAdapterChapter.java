/*
 * Feeds a spinner with chapters and is built the same way as the book spinner: getView and
 * getDropDownView both delegate to getCustomView, which inflates a new spinner_item row each time.
 * The label shows the chapter id of the Church_Model at that position, not a chapter name.
 */
package com.belnolix.churchapp.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belnolix.churchapp.R;
import com.belnolix.churchapp.Utils.Church_Model;

import java.util.ArrayList;

public class MyArrayAdapterChapter extends ArrayAdapter<String> {
    Church_Model tempValues=null;

    LayoutInflater inflater;
    private Activity activity;
    /**
     * Raw list; each element must be a Church_Model, because getCustomView casts it without
     * checking.
     */
    private ArrayList data;

    public MyArrayAdapterChapter(
            Activity activitySpinner,
            int textViewResourceId,
            ArrayList objects
    ) {
        super(activitySpinner, textViewResourceId, objects);

        activity = activitySpinner;
        data=objects;

        // The inflater is taken from the activity once and reused for every row.
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public View getDropDownView(final int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    // This funtion called for each row ( Called data.size() times )
    public View getView(final int position, View convertView, ViewGroup parent) {

        return getCustomView(position, convertView, parent);
    }

    // This funtion called for each row ( Called data.size() times )
    public View getCustomView(final int position, View convertView, ViewGroup parent) {
        // Inflated with the parent but not attached to it, so the spinner adds the row itself.
        View row = inflater.inflate(R.layout.spinner_item, parent, false);

        tempValues=null;
        tempValues = (Church_Model) data.get(position);

        TextView label = row.findViewById(R.id.offer_type_txt);
        label.setText(tempValues.getChapter_Id());

        return row;
    }

}
