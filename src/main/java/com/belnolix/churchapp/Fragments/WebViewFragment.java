/*
 * Shows the page whose URL is stored under "website" in the "social" SharedPreferences, in a
 * WebView with JavaScript, DOM storage and pinch zoom enabled and caching off. The nested
 * myWebClient keeps every followed link inside this WebView and swaps a failed page for a blank
 * one. newInstance puts the given id in the arguments under "form_id".
 */
package com.belnolix.churchapp.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnolix.churchapp.R;

public class WebViewFragment extends Fragment {

    View view;
    TextView Cat_Name;
    ImageView Back;
    WebView webView;
    String Website;
    SharedPreferences prefsocial;

    public WebViewFragment() {
        // Required empty public constructor
    }


    /**
     * Puts formId in the arguments bundle, which the framework keeps when it re-creates the
     * fragment.
     */
    public static WebViewFragment newInstance(String formId) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString("form_id", formId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view=inflater.inflate(R.layout.fragment_web_view, container, false);
        Cat_Name = view.findViewById(R.id.cat_name);
        Back = view.findViewById(R.id.back);
        webView = view.findViewById(R.id.webview);

        prefsocial = getActivity().getSharedPreferences("social", Context.MODE_PRIVATE);
        // When nothing is stored, the default value is what loadUrl receives below.
        Website=prefsocial.getString("website","");

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // Pinch zoom works through the built-in controls while the on-screen zoom buttons stay
        // hidden.
        webView.getSettings().setDisplayZoomControls(false);
        // Every load goes to the network instead of the WebView cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The client is set before loadUrl, so the first page and its redirects already pass
        // through it.
        webView.setWebViewClient(new myWebClient());
        webView.loadUrl(Website);

        return view;
    }


    /**
     * Keeps navigation inside the WebView and blanks it on load errors; the page start and finish
     * overrides only call the base class.
     */
    public class myWebClient extends WebViewClient
    {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads the link in this same WebView and returns true to mark it handled, so no
            // external browser is opened.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // This four-argument overload receives the error code and failing URL; the failed page
            // is replaced with a blank one.
            view.loadUrl("about:blank");
        }
    }


}
