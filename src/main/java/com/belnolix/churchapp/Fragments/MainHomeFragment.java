/*
 * Tabbed host for the home area, with six tabs that switch content between two containers. The
 * first four tabs load into the viewpager frame and the last two into viewpager2, and the frame
 * not in use is hidden. Tab fragments are created once in setupTabLayout and reused on each
 * selection. Transactions go through the activity's fragment manager, not a child manager, and
 * none of them is added to the back stack. The HomeFragment shown first is committed directly in
 * onCreateView.
 */
package com.belnolix.churchapp.Fragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belnolix.churchapp.R;

public class MainHomeFragment extends Fragment {
    View view;
    FrameLayout Frame1,Frame2;
    private TabLayout tabLayout;
    HomeFragment homeFragment;
    SocialFragment socialFragment;
    RadioFragment radioFragment;
    TvTabFragment tvFragment;
    NewsFragment newsFragment;
    VideoFragment videoFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home_main, container, false);
        tabLayout = view.findViewById(R.id.tabs);
        Frame1 = view.findViewById(R.id.viewpager);
        Frame2 = view.findViewById(R.id.viewpager2);

        // The HOME tab is added already selected before any listener is registered, so no
        // selection callback fires for it; that is why a HomeFragment is committed by hand just
        // below.
        setupTabLayout();
        bindWidgetsWithAnEvent();

        // This instance is separate from the homeFragment field; choosing HOME after another tab
        // swaps in the field's instance instead.
        HomeFragment fragment = new HomeFragment();
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.viewpager, fragment).commit();
        return view;
    }


    private void setupTabLayout() {
        homeFragment = new HomeFragment();
        newsFragment = new NewsFragment();
        videoFragment = new VideoFragment();
        socialFragment = new SocialFragment();
        radioFragment = new RadioFragment();
        tvFragment = new TvTabFragment();

        // Tab positions follow the order of these addTab calls, and the case numbers in
        // setCurrentTabFragment depend on it, so inserting a tab here shifts every case.
        tabLayout.addTab(tabLayout.newTab().setText("HOME"), true);
        tabLayout.addTab(tabLayout.newTab().setText("NEWS"));
        tabLayout.addTab(tabLayout.newTab().setText("VIDEO"));
        tabLayout.addTab(tabLayout.newTab().setText("SOCIAL MEDIA"));
        tabLayout.addTab(tabLayout.newTab().setText("RADIO"));
        tabLayout.addTab(tabLayout.newTab().setText("TV"));
    }

    private void bindWidgetsWithAnEvent() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setCurrentTabFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void setCurrentTabFragment(int tabPosition) {
        // Positions 0 to 3 show Frame1 and go through replaceFragment; positions 4 and 5 show
        // Frame2 and go through replaceFragment2. Going from RADIO (4) to NEWS (1) hides Frame2
        // but leaves the radio fragment attached inside it. A position outside 0 to 5 matches no
        // case and changes nothing.
        switch (tabPosition) {
            case 0:
                Frame1.setVisibility(View.VISIBLE);
                Frame2.setVisibility(View.GONE);
                replaceFragment(homeFragment);
                break;
            case 1:
                Frame1.setVisibility(View.VISIBLE);
                Frame2.setVisibility(View.GONE);
                replaceFragment(newsFragment);
                break;
            case 2:
                Frame1.setVisibility(View.VISIBLE);
                Frame2.setVisibility(View.GONE);
                replaceFragment(videoFragment);
                break;
            case 3:
                Frame1.setVisibility(View.VISIBLE);
                Frame2.setVisibility(View.GONE);
                replaceFragment(socialFragment);
                break;
            case 4:
                Frame2.setVisibility(View.VISIBLE);
                Frame1.setVisibility(View.GONE);
                replaceFragment2(radioFragment);
                break;
            case 5:
                Frame2.setVisibility(View.VISIBLE);
                Frame1.setVisibility(View.GONE);
                replaceFragment2(tvFragment);
                break;
        }
    }

    /**
     * Swaps whatever fills the viewpager frame for the given fragment with an open transition; the
     * commit runs asynchronously and is not recorded on the back stack.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.viewpager, fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }
    /**
     * Same as replaceFragment, but it targets the viewpager2 frame used by the radio and TV tabs.
     */
    public void replaceFragment2(Fragment fragment) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.viewpager2, fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }

}
