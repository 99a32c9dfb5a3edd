package com.privilin.sbs.activity;

import android.support.v4.app.Fragment;

/** PLACEHOLDER */
public class StarFragment extends Fragment {
}
