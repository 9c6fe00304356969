package com.belnolix.churchapp.Fragments;

import android.os.Bundle;

/**
 * The third request form: the second form's fields, checks and answers, posted as type 3.
 */
public class ThirdFormFragment extends SecondFormFragment {

    public ThirdFormFragment() {
        Form_Type = "3";
    }

    public static ThirdFormFragment newInstance(String Id) {
        ThirdFormFragment f = new ThirdFormFragment();
        Bundle bundle = new Bundle();
        bundle.putString("form_id", Id);
        f.setArguments(bundle);
        return f;
    }
}
