/*
 * Shows a restaurant's info tab: today's opening hours, phone numbers, price range, food types and
 * address, and lets the user dial a listed number. The host hands in the Restaurant through
 * setRestaurant. onResume, or setRestaurant on a resumed fragment that has a view, runs updateUI,
 * which fills the bound views and calls setupPhones to split the phone string into phoneNumbers. A
 * tap on the phone row calls makePhoneCall, which reads that list to dial at once or to offer a
 * chooser dialog. Views are bound in onCreateView and released in onDestroyView.
 */
package com.talnorel.jongnhams.controller.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.controller.activity.HomeActivity;
import com.talnorel.jongnhams.model.restuarant.Restaurant;
import com.talnorel.jongnhams.utility.Utils;

import java.util.ArrayList;
import java.util.List;

public class RestInfoFramgment extends Fragment {

    @BindView(R.id.lyt_hours_today)
    LinearLayout lytHoursToday;
    @BindView(R.id.txt_hours_today)
    TextView txtHoursToday;
    @BindView(R.id.lyt_phones)
    LinearLayout lytPhones;
    @BindView(R.id.txt_phones)
    TextView txtPhones;
    @BindView(R.id.txt_price_from)
    TextView txtPriceFrom;
    @BindView(R.id.txt_price_to)
    TextView txtPriceTo;
    @BindView(R.id.txt_type_of_foods)
    TextView txtTypeOfFoods;
    @BindView(R.id.txt_location_detail)
    TextView txtLocationDetail;

    Unbinder unbinder;
    /**
     * Must be set before the fragment resumes, because updateUI and setupPhones dereference it
     * without a null check.
     */
    Restaurant restaurant;

    /**
     * Dial targets parsed by setupPhones and read by makePhoneCall; rebuilt as a fresh list
     * whenever the restaurant has a non-empty phone string.
     */
    List<String> phoneNumbers = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rest_info, container, false);
        // The Unbinder is kept so onDestroyView can null the bound fields; until then every
        // @BindView field points into this inflated view.
        unbinder = ButterKnife.bind(this, view);
        Utils.showLog("Rest info onCreateView");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume, so a restaurant set while the fragment was paused or had no
        // view is shown once it comes back.
        updateUI();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; from here getView() returns null, which is what stops
        // setRestaurant from calling updateUI on unbound views.
        unbinder.unbind();
    }

    private void updateUI() {
        if (Utils.getTodayBizHour(restaurant.getBusinessHour()) != null && Utils.getTodayBizHour(restaurant.getBusinessHour()).length > 0) {
            lytHoursToday.setVisibility(View.VISIBLE);
            try {
                // The first range is set before index 1 is read, so a one-element array, whose
                // index 1 throws into the empty catch, still shows the first range. With
                // ["10:00-14:00", "17:00-22:00"] the text ends as "10:00-14:00 | 17:00-22:00".
                txtHoursToday.setText(Utils.getTodayBizHour(restaurant.getBusinessHour())[0]);
                if (!Utils.isEmpty(Utils.getTodayBizHour(restaurant.getBusinessHour())[1])) {
                    txtHoursToday.setText(Utils.getTodayBizHour(restaurant.getBusinessHour())[0] + " | " +
                            Utils.getTodayBizHour(restaurant.getBusinessHour())[1]);
                }
            } catch (Exception e) {
            }
        } else {
            lytHoursToday.setVisibility(View.GONE);
        }

        setupPhones();


        txtPriceFrom.setText(restaurant.getPriceFrom());
        txtPriceTo.setText(restaurant.getPriceTo());

        // A space is added after each comma, so "Pho,Noodle" becomes "Pho, Noodle"; a null list
        // shows as empty text.
        txtTypeOfFoods.setText(restaurant.getAllTypeNames() == null
                ? ""
                : restaurant.getAllTypeNames().replace(",", ", "));
        txtLocationDetail.setText(restaurant.getAddress());
    }

    private void setupPhones() {
        // The label shows the raw string unchanged; only the dial list is split.
        txtPhones.setText(restaurant.getPhone());

        if (!Utils.isEmpty(restaurant.getPhone())) {
            lytPhones.setVisibility(View.VISIBLE);
            // A new list on each call keeps numbers from an earlier restaurant from piling up in
            // the dial list.
            phoneNumbers = new ArrayList<>();
            try {
                // numbers may be separated by comma, slash or dash
                String arrPhone[] = restaurant.getPhone().split("[,/-]");
                for (String phone : arrPhone) {
                    // Pieces are trimmed before they are stored, so "0901 111, 0902 222" yields
                    // "0901 111" and "0902 222".
                    if (!Utils.isEmpty(phone)) phoneNumbers.add(phone.trim());
                }
            } catch (Exception e) {
            }
        } else {
            lytPhones.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.lyt_phones)
    public void makePhoneCall() {
        // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
        // the user, so a single number skips the chooser.
        if (phoneNumbers.size() == 1) {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumbers.get(0))));
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View choosePhoneView = getActivity().getLayoutInflater().inflate(R.layout.layout_choose_phone_dialog, null);

        builder.setTitle(R.string.choose_a_number);
        builder.setView(choosePhoneView);

        builder.setCancelable(true);
        // The Call button dials the first number, the same as tapping the first row.
        builder.setPositiveButton(R.string.call, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumbers.get(0))));
            }

        });
        builder.setNegativeButton(getString(R.string.not_now), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

            }

        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Runs on every dismissal, whether it comes from a button, a row tap or a cancel.
                HomeActivity.hideSoftKeyboard(getActivity());
            }
        });

        final AlertDialog dialog = builder.create();
        dialog.show();

        // getButton returns the button only after the dialog has been shown, so the colour is set
        // after show().
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#00a652"));

        final View lytPhone1 = dialog.findViewById(R.id.lyt_phone_1);
        final View lytPhone2 = dialog.findViewById(R.id.lyt_phone_2);
        final View lytPhone3 = dialog.findViewById(R.id.lyt_phone_3);
        final View lytPhone4 = dialog.findViewById(R.id.lyt_phone_4);

        // Up to four rows are filled, one per number in list order; numbers past the fourth get no
        // row.
        if (phoneNumbers.get(0) != null) {
            lytPhone1.setVisibility(View.VISIBLE);
            TextView txtPhone1 = dialog.findViewById(R.id.txt_phone_1);
            // The "tel:" prefix is stripped for display only; the dial intent prepends "tel:" to
            // the stored number.
            txtPhone1.setText(phoneNumbers.get(0).replace("tel:", ""));
            lytPhone1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumbers.get(0))));
                }
            });
        }
        if (phoneNumbers.size() > 1) {
            lytPhone2.setVisibility(View.VISIBLE);
            TextView txtPhone2 = dialog.findViewById(R.id.txt_phone_2);
            txtPhone2.setText(phoneNumbers.get(1).replace("tel:", ""));
            lytPhone2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumbers.get(1))));
                }
            });
        }
        if (phoneNumbers.size() > 2) {
            lytPhone3.setVisibility(View.VISIBLE);
            TextView txtPhone3 = dialog.findViewById(R.id.txt_phone_3);
            txtPhone3.setText(phoneNumbers.get(2).replace("tel:", ""));
            lytPhone3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumbers.get(2))));
                }
            });
        }
        if (phoneNumbers.size() > 3) {
            lytPhone4.setVisibility(View.VISIBLE);
            TextView txtPhone4 = dialog.findViewById(R.id.txt_phone_4);
            txtPhone4.setText(phoneNumbers.get(3).replace("tel:", ""));
            lytPhone4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumbers.get(3))));
                }
            });
        }
    }

    public Restaurant getRestaurant() {
        return restaurant;
    }

    public void setRestaurant(Restaurant restaurant) {
        this.restaurant = restaurant;

        // Without a view, or while the fragment is not resumed, the update waits for onResume,
        // because the bound fields may be null at that point.
        if (getView() == null || !isResumed()) return;
        updateUI();
    }
}
