// Stand-in for tbuonomo's DotsIndicator (not served here): a row with one dot a page of the ViewPager it
// is given; the current page's dot is selected and darker, and follows page changes.
package com.tbuonomo.viewpagerdotsindicator;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class DotsIndicator extends LinearLayout {

    public DotsIndicator(Context context) {
        this(context, null);
    }

    public DotsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager viewPager) {
        removeAllViews();
        int pages = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        // Dots are a fixed 8 dp with fixed colours, whatever the XML attributes say; the real
        // DotsIndicator takes size and colour from its attributes and widens the selected dot.
        int size = Math.round(8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pages; i++) {
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, size / 2, size / 2, size / 2);
            addView(new View(getContext()), params);
        }
        markCurrent(viewPager.getCurrentItem());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markCurrent(position);
            }
        });
    }

    private void markCurrent(int current) {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == current ? 0xFF424242 : 0xFFBDBDBD);
            getChildAt(i).setBackground(dot);
            getChildAt(i).setSelected(i == current);
        }
    }
}
