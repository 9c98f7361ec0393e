/*
 * Turns each non-null bitmap handed to this Volley image view into a small circular image before
 * it is shown. setImageBitmap sends the bitmap through getCircularBitmap. That method scales it so
 * its longer side is 80 pixels, draws a filled circle on a transparent ARGB_8888 canvas, and
 * paints the scaled bitmap over the circle with SRC_IN so that only pixels inside the circle
 * remain.
 */
package com.talnorel.jongnhams.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

public class CircularNetworkImageView extends NetworkImageView {
    /**
     * Kept from whichever constructor ran so setImageBitmap can reach the resources for the new
     * BitmapDrawable.
     */
    Context mContext;
    public CircularNetworkImageView(Context context) {
        super(context);
        mContext = context;

    }

    public CircularNetworkImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    public CircularNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // A null bitmap clears the drawable instead of reaching getCircularBitmap, which reads the
        // bitmap's width and height.
        if (bm == null ){
            setImageDrawable(null);
            return;
        }
        BitmapDrawable roundedBitmapDrawable = new BitmapDrawable(mContext.getResources(), getCircularBitmap(bm));
        setImageDrawable(roundedBitmapDrawable);

    }

    public Bitmap getCircularBitmap( Bitmap bitmap){

        int maxSide = 80;
        int w;
        int h;
        // A 200x100 bitmap gives ratio 2, so w is 80 and h is 40. A 100x200 bitmap gives ratio
        // 0.5, so h is 80 and w is 40.
        float ratio = (float) bitmap.getWidth() / (float) bitmap.getHeight();
        if (ratio > 1){
            h = (int) (maxSide/ratio);
            w = maxSide;
        } else {
            h = maxSide;
            w = (int) (maxSide * ratio);
        }

        bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);

        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);

        // The size is the shorter side, so the circle fits the scaled bitmap. For 80x40 the size
        // is 40: the circle covers the left 40x40 square, and the rest of the 80x40 output stays
        // transparent.
        int size;
        if (bitmap.getWidth() > bitmap.getHeight()){
            size = bitmap.getHeight();
        }
        else {
            size = bitmap.getWidth();
        }

        final Paint paint = new Paint();
        final Rect rect = new Rect(0,0,size,size);
        final RectF rectF = new RectF(rect);
        // Integer division happens before the float conversion, so a size of 41 gives a radius of
        // 20. A radius of half the side makes the rounded rect a circle.
        final float roundPx = size/2;

        paint.setAntiAlias(true);
        canvas.drawARGB(0,0,0,0);

        paint.setColor(0xFF424242);
        canvas.drawRoundRect(rectF,roundPx,roundPx,paint);

        // SRC_IN keeps the bitmap's pixels only where the circle was drawn, taking the circle's
        // alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // Only the top-left size-by-size square of the scaled bitmap is copied.
        canvas.drawBitmap(bitmap,rect,rect,paint);

        return output;
    }


}
