/*
 * Data-binding adapters for review and profile widgets. They show or hide a count badge, load
 * profile pictures with Picasso, wrap a converted date in parentheses and format a rating to one
 * decimal place. The methods are static and share no state. The two diplayDate overloads are told
 * apart by parameter type and by the attribute each one binds.
 */
package com.talnorel.jongnhams.view.binding_adapter;

import android.databinding.BindingAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.utility.Utils;
import com.squareup.picasso.Picasso;

import java.text.NumberFormat;

public class Review {
    @BindingAdapter({"android:notificationCount"})
    public static void displayNotificationCount(TextView view, int count) {

        try {

            // A count of zero or below sets GONE, which frees the badge's space in the layout; 3
            // shows "3".
            if (count > 0) {
                view.setVisibility(View.VISIBLE);
                view.setText(count + "");
            } else {
                view.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }


    @BindingAdapter({"android:profileImageUrl"})
    public static void diplayFoodImage(ImageView view, String url) {
        try {
            // URLs containing "facebook" load as given, and anything else is a path under the
            // uploads base. Both are only scaled down, never up, to 60x60 and centre-cropped. A null
            // URL loads nothing: the view's pending load is cancelled and the placeholder shown.
            if (url == null || url.contains("facebook")) {
                Picasso.with(view.getContext()).
                        load(url).
                        placeholder(R.drawable.ic_icon_nav_me_gray).
                        resize(60, 60).
                        onlyScaleDown().
                        centerCrop().
                        into(view);
            } else {
                Picasso.with(view.getContext()).
                        load("https://www.foodguide.example/uploads/" + url).
                        placeholder(R.drawable.ic_icon_nav_me_gray).
                        resize(60, 60).
                        onlyScaleDown().
                        centerCrop().
                        into(view);
            }
        } catch (Exception e) {

        }
    }


    @BindingAdapter({"android:date"})
    public static void diplayDate(TextView view, String date) {

        // When Utils.isEmpty reports the date empty, the previous text stays.
        if (Utils.isEmpty(date))
            return;

        // The converted date is wrapped in parentheses, so a result X shows as "(X)".
        view.setText("(" + Utils.convertDate(date) + ")");
    }

    @BindingAdapter({"android:rating"})
    public static void diplayDate(TextView view, Float ratingValue) {
        // The number format follows the default locale and keeps exactly one fraction digit, so 4
        // shows "4.0" and 3.86 shows "3.9", with the locale's decimal separator.
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setMinimumFractionDigits(1);
        format.setMaximumFractionDigits(1);
        view.setText(format.format(ratingValue));
    }
}
