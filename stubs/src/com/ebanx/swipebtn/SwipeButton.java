// Stand-in for ebanx's SwipeButton (com.ebanx:swipe-button is not served here): a bar whose knob (child 1)
// is dragged with touch; released at the end it turns active, and a touch-up while active turns it back.
package com.ebanx.swipebtn;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class SwipeButton extends FrameLayout {

    public interface OnStateChangeListener {
        void onStateChange(boolean active);
    }

    private final View knob;
    private boolean active;
    private OnStateChangeListener onStateChangeListener;

    public SwipeButton(Context context) {
        this(context, null);
    }

    public SwipeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // child 0: the label, from android:text
        TextView label = new TextView(context);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        label.setText(a.getText(0));
        a.recycle();
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // child 1: the knob
        int size = Math.round(48 * getResources().getDisplayMetrics().density);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.WHITE);
        knob = new View(context);
        knob.setBackground(circle);
        addView(knob, new LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        onStateChangeListener = listener;
    }

    public boolean isActive() {
        return active;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float end = getWidth() - knob.getWidth();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!active) {
                    knob.setTranslationX(Math.max(0, Math.min(event.getX() - knob.getWidth() / 2f, end)));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (active) {
                    setActive(false);
                } else if (end > 0 && knob.getTranslationX() >= end) {
                    setActive(true);
                } else {
                    knob.setTranslationX(0);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void setActive(boolean value) {
        active = value;
        knob.setTranslationX(value ? getWidth() - knob.getWidth() : 0);
        if (onStateChangeListener != null) {
            onStateChangeListener.onStateChange(value);
        }
    }
}
