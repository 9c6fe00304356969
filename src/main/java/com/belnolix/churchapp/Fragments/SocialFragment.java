/*
 * Shows buttons for social profiles whose URLs are stored in the "social" preferences. Any button
 * whose stored value is empty is hidden. Tapping a web profile hides the MainActivity drawer and
 * replaces the screen with SocialWebViewFragment, passing the URL and a title. The WhatsApp button
 * opens an SMS-to intent for a fixed number, restricted to the WhatsApp package.
 */
package com.belnolix.churchapp.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belnolix.churchapp.Activity.MainActivity;
import com.belnolix.churchapp.R;

public class SocialFragment extends Fragment {
    View view;
    /**
     * Each layout pairs with the same-named lowercase string below. The string decides the
     * button's visibility and, except for WhatsApp, its target.
     */
    LinearLayout Facebook,Twitter,Instagram,Whatsapp,Youtube,Linkedin,Pinterest;
    String facebook,twitter,pinterest,linkedin,whatsapp,youtube,instagram;
    SharedPreferences prefsocial;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_soial, container, false);

        Facebook=view.findViewById(R.id.facebook);
        Twitter=view.findViewById(R.id.twitter);
        Instagram=view.findViewById(R.id.instagram);
        Whatsapp=view.findViewById(R.id.whatsapp);
        Youtube=view.findViewById(R.id.youtube);
        // The layout id is spelled "pinterist" in the resources.
        Pinterest=view.findViewById(R.id.pinterist);
        Linkedin=view.findViewById(R.id.linkedin);
        // Each network name is a key here. A missing key gives an empty string, which hides that
        // button.
        prefsocial=getActivity().getSharedPreferences("social", Context.MODE_PRIVATE);

         twitter=prefsocial.getString("twitter","");
         instagram=prefsocial.getString("instagram","");
         facebook=prefsocial.getString("facebook","");
        whatsapp=prefsocial.getString("whatsapp","");
        youtube=prefsocial.getString("youtube","");
        pinterest=prefsocial.getString("pinterest","");
        linkedin=prefsocial.getString("linkedin","");


        Facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The drawer is hidden before the web view screen replaces this one.
                MainActivity.Drawer.setVisibility(View.GONE);
                ((MainActivity)getActivity()).replaceFragment(SocialWebViewFragment.newInstance(facebook,"Facebook"));

            }
        });

        Twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.Drawer.setVisibility(View.GONE);
                ((MainActivity)getActivity()).replaceFragment(SocialWebViewFragment.newInstance(twitter,"Twitter"));
        }
        });
        Instagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
             MainActivity.Drawer.setVisibility(View.GONE);
           ((MainActivity)getActivity()).replaceFragment(SocialWebViewFragment.newInstance(instagram,"Instagram"));

            }
        });
        Youtube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.Drawer.setVisibility(View.GONE);
                ((MainActivity)getActivity()).replaceFragment(SocialWebViewFragment.newInstance(youtube,"Youtube"));

            }
        });
        Pinterest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.Drawer.setVisibility(View.GONE);
                ((MainActivity)getActivity()).replaceFragment(SocialWebViewFragment.newInstance(pinterest,"Pinterest"));

            }
        });

    Linkedin.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            MainActivity.Drawer.setVisibility(View.GONE);
            ((MainActivity)getActivity()).replaceFragment(SocialWebViewFragment.newInstance(linkedin,"Linkedin"));
        }
    });

Whatsapp.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {

        // The stored "whatsapp" value is used only for visibility. The target number is fixed
        // here.
        String number = "+15555550100";
        Uri uri = Uri.parse("smsto:" + number);
        Intent i = new Intent(Intent.ACTION_SENDTO, uri);
        i.putExtra("sms_body", "");
        // Restricting the intent to the WhatsApp package means startActivity throws
        // ActivityNotFoundException when that app is absent.
        i.setPackage("com.whatsapp");
        startActivity(i);
    }
});

Log.e("llllll","kkkkk"+linkedin);

// Visibility is set after the listeners. Hidden buttons keep their listeners but cannot be tapped.
if(twitter.equalsIgnoreCase(""))
{
    Twitter.setVisibility(View.GONE);
}
if(instagram.equalsIgnoreCase(""))
{
    Instagram.setVisibility(View.GONE);
}

if(facebook.equalsIgnoreCase(""))
{
    Facebook.setVisibility(View.GONE);
}
if(whatsapp.equalsIgnoreCase(""))
{
    Whatsapp.setVisibility(View.GONE);
}
if(youtube.equalsIgnoreCase(""))
{
    Youtube.setVisibility(View.GONE);
}
if(pinterest.equalsIgnoreCase(""))
{
    Pinterest.setVisibility(View.GONE);
}
if(linkedin.equalsIgnoreCase(""))
{
    Linkedin.setVisibility(View.GONE);
}


        return  view;
    }
}
