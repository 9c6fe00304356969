/*
 * Shows one news item from a list passed in the arguments and lets the user step through that list
 * with Next and Previous, add the item to the device calendar, or go back. onCreateView reads the
 * "list" and "position" arguments that newInstance sets, and every move calls SetData to refill
 * the views from the item at position. The HTML description is rendered with this fragment as its
 * ImageGetter. Each image therefore starts as an empty LevelListDrawable, which LoadImage fills on
 * a background thread before the text is set again so it redraws. The drawer is hidden while the
 * detail is open and shown again by Back.
 */
package com.belnolix.churchapp.Fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belnolix.churchapp.Activity.MainActivity;
import com.belnolix.churchapp.R;
import com.belnolix.churchapp.Utils.Church_Model;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class NewsDetailFragment extends Fragment implements Html.ImageGetter {
    View view;
    TextView Date,Title,Disp,Name;
    ImageView Back,Next,Previous,Reminder,Cat_Image;
    List<Church_Model> list=new ArrayList<>();
    int position;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_news_detail,container,false);
        // Hidden here and made visible again in the Back handler, so leaving by that button
        // restores the drawer.
        MainActivity.Drawer.setVisibility(View.GONE);
        Back=view.findViewById(R.id.back);
        Name=view.findViewById(R.id.name);
        Date=view.findViewById(R.id.date);
        Title=view.findViewById(R.id.title);
        Disp=view.findViewById(R.id.discription);
        Cat_Image=view.findViewById(R.id.image_cat);
        Next=view.findViewById(R.id.next);
        Previous=view.findViewById(R.id.previous);
        Reminder=view.findViewById(R.id.reminder);
        // The cast is unchecked; newInstance stores an ArrayList of Church_Model under this key.
        list=(List<Church_Model>)getArguments().getSerializable("list");
        position=getArguments().getInt("position",0);
        // On a click made at the last index, this only disables Next and does not move; otherwise
        // it advances. Previous is re-enabled either way because an earlier item now exists. With
        // three items at position 2, a click disables Next.
        Next.setOnClickListener(view1 -> {
            if (position==list.size()-1){
                Next.setEnabled(false);
            }
            else{
                position++;
                SetData();
            }
            Previous.setEnabled(true);
        });
        // Mirrors Next: at index 0 a click only disables Previous; otherwise it steps back, and
        // Next is re-enabled.
        Previous.setOnClickListener(view2 -> {
            if (position==0){
                Previous.setEnabled(false);
            }
            else{
                position--;
                SetData();
            }
            Next.setEnabled(true);
        });
        Reminder.setOnClickListener(view3 -> {
            addReminderInCalendar();
        });
        SetData();
        Back.setOnClickListener(view12 -> {
            MainActivity.Drawer.setVisibility(View.VISIBLE);
            ((MainActivity)getActivity()).SetFrameVisible(false);
            getActivity().getSupportFragmentManager().popBackStackImmediate();
        });
        return view;
    }

    private void SetData() {
        Name.setText(list.get(position).getTitle());
        Title.setText(list.get(position).getTitle());
        Date.setText(list.get(position).getDate());
        // Passing this as the image getter makes the text view call getDrawable once for each img
        // tag in the description.
        Spanned mSpannedText = Html.fromHtml(list.get(position).getDescription(), this, null);
        Disp.setText(mSpannedText);
        Glide.with(getActivity()).load(list.get(position).getThumbnail()).placeholder(R.drawable.ic_plus).into(Cat_Image);
    }

    public void addReminderInCalendar() {
        // Parsed without an image getter and turned into a String, so the calendar description
        // gets plain text with the markup dropped.
        String descr= String.valueOf(Html.fromHtml(list.get(position).getDescription()));
        Calendar cal = Calendar.getInstance();
        TimeZone timeZone = TimeZone.getDefault();
        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setType("vnd.android.cursor.item/event");
        // Calendar id 1 is fixed; no calendar is looked up.
        intent.putExtra("calendar_id", 1);
        intent.putExtra("title", list.get(position).getTitle());
        intent.putExtra("description", descr);
        intent.putExtra("allDay", 0);
        // The event starts 11 minutes and ends 60 minutes after the current time, so it lasts 49
        // minutes. Opened at 10:00, it runs from 10:11 to 11:00.
        intent.putExtra("dtstart", cal.getTimeInMillis()+11*60*1000);
        intent.putExtra("dtend", cal.getTimeInMillis() + 60 * 60 * 1000);
        intent.putExtra("eventTimezone", timeZone.getID());
        intent.putExtra("hasAlarm",1);
        startActivity(intent);
    }

    public static NewsDetailFragment newInstance(ArrayList<Church_Model> params,int position) {
        NewsDetailFragment fragment = new NewsDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", params);
        bundle.putInt("position",position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Drawable getDrawable(String s) {
        // Returned at once, with no levels and empty bounds, so nothing is drawn in its place
        // until LoadImage adds level 1.
        LevelListDrawable mDrawable = new LevelListDrawable();
        new LoadImage().execute(s, mDrawable);
        return mDrawable;
    }
    /**
     * Expects params[0] to be the image URL string and params[1] the LevelListDrawable returned by
     * getDrawable.
     */
    class LoadImage extends AsyncTask<Object, Void, Bitmap> {

        private LevelListDrawable mDrawable;

        @Override
        protected Bitmap doInBackground(Object... params) {
            String source = (String) params[0];
            mDrawable = (LevelListDrawable) params[1];
            InputStream inputStream = null;
            try {
                // On any failure below, null is returned and the drawable stays empty, so the
                // image simply does not appear.
                inputStream = new URL(source).openStream();
                return BitmapFactory.decodeStream(inputStream);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if(bitmap!=null){
                // The view's resources stay usable after the user has left this screen.
                BitmapDrawable d = new BitmapDrawable(Disp.getResources(), bitmap);
                mDrawable.addLevel(1, 1, d);
                int width,height;
                // The width is capped at the text view's width, and the height is scaled to keep
                // the aspect ratio. A 1200x800 bitmap in a 600-pixel-wide view becomes 600x400.
                if(Disp.getWidth()<bitmap.getWidth()){
                    width = Disp.getWidth();
                }else{
                    width = bitmap.getWidth();
                }
                height = width*bitmap.getHeight()/bitmap.getWidth();
                mDrawable.setBounds(0, 0, width, height);
                mDrawable.setLevel(1);
                // Setting the same text again makes the TextView lay out again and pick up the new
                // drawable bounds.
                Disp.setText(Disp.getText());
            }
        }
    }
}
