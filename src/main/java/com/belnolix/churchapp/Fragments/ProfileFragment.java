/*
 * Builds the profile screen from the "logincheck" preferences. A stored user id decides whether
 * the profile details and edit button are shown or only the login link. The stored thumbnail and
 * first and last name fill the header. Two tabs, NOTES and PLANS, swap a child screen into
 * R.id.content through the activity's support fragment manager. Tabs are added before the
 * selection listener is attached, so the default notes screen is placed by hand once, at the end
 * of onCreateView.
 */
package com.belnolix.churchapp.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belnolix.churchapp.Activity.LoginActivity;
import com.belnolix.churchapp.Activity.MainActivity;
import com.belnolix.churchapp.R;
import de.hdodenhof.circleimageview.CircleImageView;
import com.belnolix.churchapp.Utils.Constant;

public class ProfileFragment extends Fragment {
    View view;
    TabLayout tabLayout;
    /**
     * Created once in setupTabLayout and reused on every tab selection. The default notes screen
     * shown in onCreateView is a separate NoteFragment instance.
     */
    NoteFragment noteFragment;
    PlanFragment planFragment;
    TextView Name,login_register;
    CircleImageView Profile_Image;
    ImageView Back,Edit;
    LinearLayout pro_detail;
    String user_id;
    SharedPreferences preflogin;
    SharedPreferences.Editor editor;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
      view=inflater.inflate(R.layout.fragment_profile, container, false);


        tabLayout = view.findViewById(R.id.tabs);
        Edit=view.findViewById(R.id.edit);
      Profile_Image=view.findViewById(R.id.profile_image);
Name=view.findViewById(R.id.name);
        login_register=view.findViewById(R.id.login_register);
        pro_detail=view.findViewById(R.id.pro_detail);


        Edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity)getActivity()).replaceFragment(EditProfileFragment.newInstance());

            }
        });

        // Keys read here are "uid", "thumbnail", "fname" and "lname". A missing key gives an empty
        // string.
        preflogin=getActivity().getSharedPreferences("logincheck", Context.MODE_PRIVATE);
        editor = preflogin.edit();
        user_id=preflogin.getString("uid","");
        // Overwrites the shared static Constant.Image_URL on every view creation. It becomes an
        // empty string when no thumbnail is stored.
        Constant.Image_URL=preflogin.getString("thumbnail","");

        // An empty uid counts as logged out. Only the login link stays visible then.
        if(user_id.equalsIgnoreCase(""))
        {
            pro_detail.setVisibility(View.GONE);
            Edit.setVisibility(View.GONE);
            login_register.setVisibility(View.VISIBLE);
        }
        else
        {
            pro_detail.setVisibility(View.VISIBLE);
            Edit.setVisibility(View.VISIBLE);
            login_register.setVisibility(View.GONE);
        }

        // Glide shows ic_plus as a placeholder until the image is loaded into the circular view.
        Glide.with(getActivity()).load(Constant.Image_URL)
                .placeholder(R.drawable.ic_plus)
                .into(Profile_Image);

        String fname=preflogin.getString("fname","");
        String lname=preflogin.getString("lname","");
        // With neither name stored, this shows a single space.
        Name.setText(fname+" "+lname);

        // Tabs must exist before the listener is bound. Adding NOTES with selection true therefore
        // fires no callback, which is why the default content is placed manually below.
        setupTabLayout();

        bindWidgetsWithAnEvent();


        // Show the notes tab content by default
        Fragment fragment=new NoteFragment();
        // This is the same activity-level manager that replaceFragment uses, so later tab switches
        // replace this instance.
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content,fragment);
        transaction.commit();


        login_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    Intent intent=new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            }
        });
        return view;
    }

    private void setupTabLayout() {
        noteFragment = new NoteFragment();
        planFragment = new PlanFragment();

        // Passing true selects NOTES, position 0.
        tabLayout.addTab(tabLayout.newTab().setText("NOTES").setIcon(R.drawable.ic_note),true);

        tabLayout.addTab( tabLayout.newTab().setText("PLANS").setIcon(R.drawable.ic_plans));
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


    /**
     * Positions 0 and 1 follow the order tabs were added in setupTabLayout. Any other position
     * does nothing.
     */
    private void setCurrentTabFragment(int tabPosition) {
        switch (tabPosition) {
            case 0 :
                replaceFragment(noteFragment);
                break;
            case 1 :
                replaceFragment(planFragment);
                break;
        }
    }
    /**
     * No back stack entry is added, so switching tabs is not undone by Back. The change plays the
     * standard open transition.
     */
    public void replaceFragment(Fragment fragment){
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content, fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }
}
