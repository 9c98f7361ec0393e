/*
 * Static data-binding adapters that turn bound attribute values into widget content. Image URLs go
 * to the Utils loaders, string arrays are joined into lines, counts get a number-or-na label, and
 * comma-separated ID lists are cut to their first entry before lookup. Notice arrays become
 * inflated rows, and HTML becomes styled text. The methods share no state, and generated binding
 * code calls each one when its attribute value changes. Where a parse or lookup throws, the
 * exception is swallowed and the view keeps its previous text.
 */
package com.talnorel.jongnhams.view.binding_adapter;

import android.content.Context;
import android.databinding.BindingAdapter;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.utility.Utils;

public class Restaurant {

    @BindingAdapter({"android:foodImageUrl"})
    public static void diplayFoodImage(ImageView view, String url) {
        Utils.displayFoodImage(url, view, view.getRootView().getContext());
    }

    @BindingAdapter({"android:gallery"})
    public static void diplaygalleryImage(ImageView view, String url) {
        Utils.displayMenuGallery(url, view);
    }

    @BindingAdapter({"android:couponBanner"})
    public static void diplayCouponImage(ImageView view, String url) {
        Utils.displayCouponImage(url, view, view.getRootView().getContext());
    }

    @BindingAdapter({"android:time"})
    public static void diplayTimeString(TextView view, String[] time) {

        // A null array leaves the view's current text in place.
        if (time == null)
            return;

        // Only the first two entries are used, so {"9:00", "22:00"} shows as two lines and any
        // third entry is ignored.
        view.setText(time[0]);
        if (time.length > 1) {
            view.setText(time[0] + "\n" + time[1]);
        }
    }

    @BindingAdapter({"android:decimalValue"})
    public static void displayDecimal(TextView view, double value) {
        // Double.toString keeps at least one fraction digit, so 4 shows as "4.0".
        view.setText(Double.toString(value));
    }

    @BindingAdapter({"android:distance"})
    public static void displayDistance(TextView view, String value) {

        // Visibility is only ever raised here, never lowered, so a null value clears the text but
        // leaves the view's visibility as it was.
        if (value != null) {
            view.setVisibility(View.VISIBLE);
        }

        view.setText(value);

    }

    @BindingAdapter({"android:openNow"})
    public static void displayOpenNow(TextView view, boolean value) {

        // The view is made visible on every bind, and the flag only picks the string and its
        // colour.
        view.setVisibility(View.VISIBLE);

            if (value) {
                view.setText(R.string.open);
                view.setTextColor(Color.parseColor("#4CD964"));
            } else {
                view.setText(R.string.closed);
                view.setTextColor(Color.parseColor("#D1D1D6"));
            }


    }

    @BindingAdapter({"android:ratingLabel"})
    public static void displayRatingLabel(TextView view, int value) {

        String content = "";
        // 0 shows the na string, and any other value shows its digits. The singular label is used
        // unless the value is above 1, so 1 gives "1" with rating, 5 gives "5" with ratings, and 0
        // or a negative value takes the singular.
        if (value == 0) {
            content = view.getContext().getString(R.string.na);
        } else {
            content = value + "";
        }

        view.setText(String.format("%s %s", content, value > 1 ? view.getContext().getString(R.string.ratings) : view.getContext().getString(R.string.rating)));

    }


    /**
     * Same rule as the rating label, with the view and views strings.
     */
    @BindingAdapter({"android:viewLabel"})
    public static void displayViewLabel(TextView view, int value) {

        String content = "";
        if (value == 0) {
            content = view.getContext().getString(R.string.na);
        } else {
            content = value + "";
        }

        view.setText(String.format("%s %s", content, value > 1 ? view.getContext().getString(R.string.views) : view.getContext().getString(R.string.view)));

    }

    /**
     * Same rule again, with the review and reviews strings.
     */
    @BindingAdapter({"android:reviewLabel"})
    public static void displayReviewLabel(TextView view, int value) {

        String content = "";
        if (value == 0) {
            content = view.getContext().getString(R.string.na);
        } else {
            content = value + "";
        }

        view.setText(String.format("%s %s", content, value > 1 ? view.getContext().getString(R.string.reviews) : view.getContext().getString(R.string.review)));

    }

    @BindingAdapter({"android:allTypeIDs"})
    public static void displayMainFoodName(TextView view, String value) {

        try {
            int id = 0;
            // Only the first ID is looked up, so "12,7" becomes 12. A null value, a non-numeric
            // entry or a failed lookup throws, and the catch leaves the text unchanged.
            if (!value.contains(","))
                id = Integer.parseInt(value);
            else
                id = Integer.parseInt(value.trim().substring(0, value.indexOf(",")));

            view.setText(Utils.getTypeOfFoodByID(id).getName());

        } catch (Exception e) {
        }
    }

    @BindingAdapter({"android:mainType"})
    public static void displayMainType(TextView view, String value) {
        try {
            // The first comma-separated entry is shown as text with no lookup, so "Noodle,Rice"
            // shows "Noodle".
            String type=value;
            if(value.contains(","))
                type=value.trim().substring(0, value.indexOf(","));

            view.setText(type);
        } catch (Exception e) {
        }
    }

    /**
     * Same first-ID cut as the food type adapter, looked up as an area instead.
     */
    @BindingAdapter({"android:allAreaIDs"})
    public static void displayMainAreaName(TextView view, String value) {

        try {
            int id = 0;
            if (!value.contains(","))
                id = Integer.parseInt(value);
            else
                id = Integer.parseInt(value.trim().substring(0, value.indexOf(",")));
            view.setText(Utils.getAreaByID(id).getName());
        } catch (Exception e) {
        }
    }

    @BindingAdapter({"android:allTypes"})
    public static void displayAllTypes(TextView view, String value) {
        try {
            // The whole string goes to Utils, and any exception leaves the current text.
            view.setText(Utils.getTypeOfFoodNames(value));
        } catch (Exception e) {
        }
    }

    @BindingAdapter({"android:notices"})
    public static void displayNotices(LinearLayout container, String[] notices) {

        if(notices==null)
            return;

        try {
            // A new row is inflated per notice and appended after any children the container
            // already holds, without clearing them first.
            for (int i = 0; i < notices.length; i++) {
                LayoutInflater inflater = LayoutInflater.from(container.getContext());
                View row = inflater.inflate(R.layout.layout_notice_row, null, false);
                TextView txtNotice = row.findViewById(R.id.txt_notice);
                txtNotice.setText(notices[i]);
                container.addView(row);
            }
        } catch (Exception e) {

        }
    }


    @BindingAdapter({"android:html"})
    public static void displayFromHtml(TextView view, String html) {

        // Null shows the literal "N/A" rather than empty text.
        if (html == null) {
            view.setText("N/A");
            return;
        }

        // API 24 and later take the overload with a mode flag, and older releases use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            view.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT));
        } else {
            view.setText(Html.fromHtml(html));
        }
    }
}
