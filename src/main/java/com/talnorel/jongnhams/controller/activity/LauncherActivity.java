/*
 * A splash and language-picker screen. It hides the status bar, zooms the logo in, zooms it out
 * after three seconds, and half a second later closes itself if a connection was found. onResume
 * checks connectivity and shows a no-connection panel when offline, and the retry button checks
 * again and opens HomeActivity once online. Picking one of four flags stores the language, posts
 * it for a logged-in user, applies it to the resources and opens HomeActivity.
 */
package com.talnorel.jongnhams.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.model.User;
import com.talnorel.jongnhams.utility.Token;
import com.talnorel.jongnhams.utility.Utils;

import java.util.Locale;

public class LauncherActivity extends AppCompatActivity {

    @BindView(R.id.cv_khmer_flag)
    CardView cvKhmer;

    @BindView(R.id.cv_japanese_flag)
    CardView cvJapanese;

    @BindView(R.id.cv_english_flag)
    CardView cvEnglish;

    @BindView(R.id.cv_chinese_flag)
    CardView cvChinese;

    @BindView(R.id.lyt_no_internet_connection)
    View lytNoInternetConnection;

    /**
     * Set by onResume and retryConnection from the active network info, and read by the delayed
     * splash callback.
     */
    boolean isConnected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        ButterKnife.bind(this);

        // Failures here, such as a missing action bar, are ignored so the screen still appears.
        try {
            View decorView = getWindow().getDecorView();

            // Hide the status bar.
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);

            // Remove the ActionBar.
            getActionBar().hide();
        } catch (Exception ignored) {
        }

        final ImageView logo = findViewById(R.id.logo);
        Animation zoomin = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
        Animation zoomout = AnimationUtils.loadAnimation(this, R.anim.zoom_out);

        // The card for the current User.locale is raised to elevation 8. Any value other than
        // "km", "ja" or "zh" highlights English.
        if (User.locale.equals("km"))
            cvKhmer.setCardElevation(8.0f);
        else if (User.locale.equals("ja"))
            cvJapanese.setCardElevation(8.0f);
        else if (User.locale.equals("zh"))
            cvChinese.setCardElevation(8.0f);
        else
            cvEnglish.setCardElevation(8.0f);

        // Start the logo animation when the activity starts
        logo.startAnimation(zoomin);
        // Timeline: zoom-in at 0 ms, zoom-out at 3000 ms, then a connectivity check at 3500 ms. If
        // the screen is offline at that moment, it stays open on the retry panel.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                logo.startAnimation(zoomout);
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (isConnected) {
                            finish();
                        }

                    }
                }, 500);

            }
        }, 3000);


    }

    @OnClick(R.id.btn_retry)
    public void retryConnection(){

        // Gets the system service through HomeActivity's static context rather than this activity,
        // so that context must already be set.
        ConnectivityManager cm = (ConnectivityManager) (HomeActivity.context
                .getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as online.
        isConnected = activeNetwork != null
                && activeNetwork.isConnectedOrConnecting();

        if (isConnected)
        {
            lytNoInternetConnection.setVisibility(View.GONE);
            startActivity(new Intent(LauncherActivity.this, HomeActivity.class));
            finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        ConnectivityManager cm = (ConnectivityManager) (HomeActivity.context
                .getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        isConnected = activeNetwork != null
                && activeNetwork.isConnectedOrConnecting();

        // Connectivity is checked again on every resume, so coming back from another screen
        // updates the panel.
        lytNoInternetConnection.setVisibility(isConnected ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.img_khmer_flag)
    public void onKhmer(View view) {
        setLocale("km");
    }

    @OnClick(R.id.img_english_flag)
    public void onEnglish(View view) {
        setLocale("en");
    }

    @OnClick(R.id.img_japanese_flag)
    public void onJapanese(View view) {
        setLocale("ja");
    }

    @OnClick(R.id.img_chinese_flag)
    public void onChinese(View view) {
        setLocale("zh");
    }

    public void setLocale(String lang) {

        // The locale is saved first, and it is posted to the server only when User.userID is not
        // 0.
        Token.saveLocale(this, lang);
        if (User.userID != 0)
            Utils.postUserLocale(lang, this);

        Locale myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // Replaces the locale in the resource configuration, so strings loaded through these
        // resources afterwards use the chosen language.
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);

        // Finishing after starting HomeActivity keeps this screen out of the back stack.
        startActivity(new Intent(LauncherActivity.this, HomeActivity.class));
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        if (getCurrentFocus() != null) {
            HomeActivity.hideSoftKeyboard(this);
        }
        return super.dispatchTouchEvent(event);
    }
}
