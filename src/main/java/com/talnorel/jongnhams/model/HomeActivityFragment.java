package com.talnorel.jongnhams.model;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.talnorel.jongnhams.controller.activity.HomeActivity;

/**
 * Parent of the fragments shown inside HomeActivity.
 */
public class HomeActivityFragment extends Fragment {

    /**
     * Kept after the fragment is detached, so network callbacks that arrive late still have an
     * activity to show a Toast or dialog on.
     */
    private HomeActivity homeActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        homeActivity = (HomeActivity) context;
    }

    /**
     * The HomeActivity this fragment is attached to, or was last attached to. Null before the
     * first attach.
     */
    public HomeActivity getHomeActivity() {
        return homeActivity;
    }
}
