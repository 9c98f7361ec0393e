/*
 * A button that hides itself whenever a click is performed; its three constructors pass straight
 * through to AppCompatButton.
 */
package com.talnorel.jongnhams.view.view;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.View;

public class AppButton extends AppCompatButton {
    public AppButton(Context context) {
        super(context);
    }

    public AppButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean performClick() {
        // Hiding happens before super runs the click listeners, so they already see the button
        // gone.
        setVisibility(View.GONE);
        return super.performClick();
    }
}
