package com.belnolix.churchapp.Fragments;

/**
 * The home screen's TV tab: the TV screen itself.
 */
public class TvTabFragment extends TvFragment {
}
