/*
 * Inflates the how-to-claim layout, sets its title and sends its back button to the home
 * activity's back handling, holding no state and loading nothing.
 */
package com.talnorel.jongnhams.controller.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.model.HomeActivityFragment;

/**
 * Static instructions on how to claim a coupon, opened from the coupon detail screen.
 */
public class HowToClaimFragment extends HomeActivityFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_how_to_claim, container, false);
        TextView txtTitle = view.findViewById(R.id.txt_title);
        ImageView bttnBack = view.findViewById(R.id.bttn_back);
        txtTitle.setText(R.string.how_to_claim);
        // Unlike the account screen, back does not detach and reattach the caller's fragment
        // first.
        bttnBack.setOnClickListener(v -> getHomeActivity().onBackPressed());
        return view;
    }
}
