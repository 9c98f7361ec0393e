/*
 * Shows one food post in full. The post must be set with setFoodDetail before the view is created,
 * because onCreateView builds the share link from it and then calls setContent. setContent fills
 * in the title, the formatted date and the category, loads the main image with Picasso, and
 * renders the English part of the post body in a WebView. Each time the image changes,
 * adjustBackButton picks a light or dark back arrow to contrast with it. The back button returns
 * through the activity, and a second share button forwards its click to the library share button.
 */
package com.talnorel.jongnhams.controller.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareButton;
import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.controller.activity.HomeActivity;
import com.talnorel.jongnhams.model.HomeActivityFragment;
import com.talnorel.jongnhams.model.food.FoodsItem;
import com.talnorel.jongnhams.utility.Utils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class FoodDetailFragment extends HomeActivityFragment {

    TextView dateView, typeOfFoodView, titleView;
    WebView descriptionView;
    ImageView mainImageView;
    String imageUrl;
    /**
     * Replaced by setFoodDetail; onCreateView and setContent read it, so it must be set before the
     * fragment's view is created.
     */
    FoodsItem food = new FoodsItem();
    ScrollView scrollContent;
    View toolbar;
    ImageView bttnBack;
    ShareButton shareButton;
    /**
     * Indexed by the two-digit month in the post date minus one, so "01" gives "Jan" and "12"
     * gives "Dec".
     */
    String[] month = new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_food_detail, container, false);
        dateView = v.findViewById(R.id.txt_date);
        typeOfFoodView = v.findViewById(R.id.txt_type_of_food);
        mainImageView = v.findViewById(R.id.img_main);
        descriptionView = v.findViewById(R.id.txt_description);
        titleView = v.findViewById(R.id.txt_title);
        toolbar =  v.findViewById(R.id.toolbar);
        // Moves the toolbar to the top of its parent's drawing order so it stays drawn over
        // sibling views such as the scroll content.
        toolbar.bringToFront();
        scrollContent = v.findViewById(R.id.scroll_content);

        // The shared link is built from the post name of whatever food is set at this moment.
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse("http://blog.foodguide.example/portfolio-item/" + food.getPostName()))
                .build();
        shareButton = v.findViewById(R.id.bttn_fb_share);
        shareButton.setShareContent(content);

        bttnBack = v.findViewById(R.id.bttn_back);
        bttnBack.setOnClickListener(view -> getActivity().onBackPressed());

        // This button has no action of its own; it simulates a click on the library share button,
        // so both share the same link.
        v.findViewById(R.id.bttn_share).setOnClickListener(view -> shareButton.performClick());

        setContent();

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Hides the soft keyboard each time this screen becomes active.
        HomeActivity.hideSoftKeyboard(getHomeActivity());
    }

    public void setFoodDetail(FoodsItem food) {
        this.food = food;
    }

    public void setContent() {
        imageUrl = food.getFrontImage().getSrc();
        // Only spaces in the image path are percent-encoded before loading; other characters pass
        // through as they are.
        imageUrl = imageUrl.replace(" ","%20");
        titleView.setText(Html.fromHtml(food.getPostTitle()));
        // The date string is read by position: characters 8–9 are the day, 5–6 the month and 0–3
        // the year. A month field of "03" picks month[2], "Mar". A shorter or differently shaped
        // date makes substring or parseInt throw.
        dateView.setText(getString(R.string.date) +
                food.getPostDate().substring(8,10) + " " +
                month[Integer.parseInt(food.getPostDate().substring(5,7)) - 1] + ", " +
                food.getPostDate().substring(0,4));
        typeOfFoodView.setText(food.getCategory());
        Picasso.with(getHomeActivity())
                .load(imageUrl)
                .placeholder(R.drawable.img_loading)
                .error(R.drawable.img_loading)
                .into(mainImageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        adjustBackButton();
                    }

                    @Override
                    public void onError() {
                        adjustBackButton();
                    }
                });
        // Runs once right away so the arrow matches the placeholder, then again from the callback
        // once the real image or the error image is in place.
        adjustBackButton();
        descriptionView.getSettings().setJavaScriptEnabled(true);
        descriptionView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // On Lollipop and later, http and https links in the description open in an
                // outside app through ACTION_VIEW, and the WebView stays on the post. Any other
                // scheme, and every link on older versions, returns false so the WebView loads it
                // itself.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                        view.getContext().startActivity(
                                new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        });
        // The extracted body is wrapped in a page whose style stretches images and iframes to full
        // width with vertical margins.
        descriptionView.loadDataWithBaseURL("", "<!DOCTYPE html><html><head><style>img{display: inline;height: auto;width: 100%; margin : 10px 0;} iframe{width:100%;margin : 10px 0;}</style></head><body>" + getDescriptionFromHtml(food.getPostContent()) + "</body></html>", "text/html", "UTF-8", null);
    }

    /**
     * Shows the light back arrow when Utils.isDark judges the current image dark, and the dark
     * arrow otherwise. The drawable is cast to BitmapDrawable, so a bitmap-backed placeholder or
     * image is expected.
     */
    final void adjustBackButton() {
        BitmapDrawable bd=(BitmapDrawable) (mainImageView.getDrawable());
        if (Utils.isDark(bd.getBitmap())) {
            bttnBack.setImageResource(R.drawable.ic_back_arrow);
        } else
            bttnBack.setImageResource(R.drawable.ic_back_dark);
    }

    /**
     * Cuts the English section out of a multilingual post. The text starts just after "[:en]"
     * (five characters) and ends at "[:kh]", or at "[:]" when there is no "[:kh]". For
     * "[:en]Soup[:kh]...[:]" start is 5 and end is 9, giving "Soup". With no markers the whole
     * string is returned.
     */
    public String getDescriptionFromHtml(String description) {
        int start = 0, end = description.length();
        if (description.contains("[:en]")) start = description.indexOf("[:en]") + 5;
        if (description.contains("[:kh]")) end = description.indexOf("[:kh]");
        else if (description.contains("[:]")) end = description.indexOf("[:]");

        Log.d("Test","getDescriptionFromHtml: " + description.substring(start,end));
        return description.substring(start,end);
    }
}
