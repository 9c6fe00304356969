/*
 * Reads a URL and a title from its arguments and loads the URL in a WebView under the title, with
 * JavaScript and DOM storage turned on. A plain WebViewClient keeps link navigation inside this
 * view. The back button shows the bottom bar, hides the upper frame and pops this screen, undoing
 * what the opener did.
 */
package com.belnolix.churchapp.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnolix.churchapp.Activity.MainActivity;
import com.belnolix.churchapp.R;

/**
 * Shows one link, a social page or a video, under its title in a WebView.
 */
public class SocialWebViewFragment extends Fragment {
    View view;
    TextView Cat_Name;
    ImageView Back;
    WebView webView;

    /**
     * Values go in the arguments bundle rather than fields, so they survive the fragment being
     * recreated.
     */
    public static SocialWebViewFragment newInstance(String url, String title) {
        SocialWebViewFragment fragment = new SocialWebViewFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_web_view, container, false);
        Cat_Name = view.findViewById(R.id.cat_name);
        Back = view.findViewById(R.id.back);
        webView = view.findViewById(R.id.webview);
        Cat_Name.setText(getArguments().getString("title", ""));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Without a client, tapped links would leave the app for an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString("url", ""));
        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undoes the hiding done by the caller, such as VideoAdapter, before it pushed
                // this screen.
                MainActivity.Drawer.setVisibility(View.VISIBLE);
                ((MainActivity) getActivity()).SetFrameVisible(false);
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        });
        return view;
    }
}
