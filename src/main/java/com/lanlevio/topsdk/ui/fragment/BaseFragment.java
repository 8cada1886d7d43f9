package com.lanlevio.topsdk.ui.fragment;

import android.app.Activity;
import android.app.Fragment;

/**
 * Base of the user centre's pages: keeps the activity they are shown in.
 */
public class BaseFragment extends Fragment {

    /**
     * Set in onAttach; null until the fragment is first attached.
     */
    protected Activity mContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }
}
