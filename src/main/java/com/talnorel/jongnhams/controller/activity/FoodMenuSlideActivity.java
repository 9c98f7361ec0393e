/*
 * A portrait-only pager of menu pages with a toolbar, a dot indicator and a depth transition
 * between pages. It opens at the page given by the "index" extra. Back moves one page to the left
 * and closes the activity only from the first page, while the toolbar's navigation icon closes it
 * from any page.
 */
package com.talnorel.jongnhams.controller.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.utility.CustomViewPager;
import com.talnorel.jongnhams.view.adapter.MenuSlidePagerAdapter;
import com.talnorel.jongnhams.view.animation.DepthPageTransformer;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

public class FoodMenuSlideActivity extends AppCompatActivity {

    /**
     * The number of pages.
     */
    private int pageCount;

    /**
     * The pager widget, which handles animation and allows swiping horizontally to access previous
     * and next pages.
     */
    private CustomViewPager mPager;

    /**
     * The pager adapter, which provides the pages to the view pager widget.
     */
    private PagerAdapter mPagerAdapter;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The orientation is locked to portrait before the layout is inflated.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_menu_slide);
        ButterKnife.bind(this);
        initUI();
    }

    private void initUI() {

        // Failures while setting up the toolbar are ignored, so the pager is still built.
        try {
            toolbar.setTitle(R.string.menus_title);
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(v -> {
                finish();
            });

            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception ignored) {
        }

        DotsIndicator dotsIndicator = findViewById(R.id.dots_indicator);

        // Instantiate a ViewPager and a PagerAdapter.
        mPager = findViewById(R.id.pager_menu_slide);
        mPagerAdapter = new MenuSlidePagerAdapter(getSupportFragmentManager());
        // Keeps up to five pages on each side of the current one alive, so swiping among nearby
        // pages does not recreate them.
        mPager.setOffscreenPageLimit(5);
        mPager.setAdapter(mPagerAdapter);

        // Get Extras
        int index = getIntent().getExtras().getInt("index");

        // The starting page comes from the "index" extra. A bundle without that key gives 0, the
        // first page.
        mPager.setCurrentItem(index);
        // Passing true draws pages in reverse order, which the depth transform uses to layer the
        // outgoing page.
        mPager.setPageTransformer(true, new DepthPageTransformer());

        dotsIndicator.setViewPager(mPager);


    }

    @Override
    public void onBackPressed() {
        // Example: on page 3 Back moves to page 2, and on page 0 it finishes the activity.
        if (mPager.getCurrentItem() == 0) {
            // On the first page, close the activity.
            finish();
        } else {
            // Otherwise, select the previous page.
            mPager.setCurrentItem(mPager.getCurrentItem() - 1);

        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        if (getCurrentFocus() != null) {
            HomeActivity.hideSoftKeyboard(this);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * pageCount is only read and written through these two accessors.
     */
    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
