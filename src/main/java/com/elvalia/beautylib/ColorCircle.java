/*
 * Custom view that paints a filled disc inside a white band, with an optional colored ring around
 * it, all centered at half the view's width; callers set fillPaint's color and the drawRing flag.
 */
package com.elvalia.beautylib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.melsaro.metal.BeautyPlus.R;

public class ColorCircle extends View {

    public Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Its color depends on which constructor ran: colorAccent with attributes, colorPrimary from
     * code alone, and colorPrimaryDark with a style attribute.
     */
    public Paint ringPaint;
    public Paint innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean drawRing = false;

    public ColorCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        innerPaint.setColor(Color.WHITE);
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setColor(getResources().getColor(R.color.colorAccent));
    }

    public ColorCircle(Context context) {
        super(context);
        innerPaint.setColor(Color.WHITE);
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setColor(getResources().getColor(R.color.colorPrimary));
    }

    public ColorCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        innerPaint.setColor(Color.WHITE);
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setColor(getResources().getColor(R.color.colorPrimaryDark));
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Circles are drawn largest first so each smaller one covers the middle of the last; with
        // width 100 the ring spans radius 32 to 36, the white band 30 to 32, and the fill disc
        // radius 30. The vertical center is also width/2, so height plays no part.
        if(drawRing){
            canvas.drawCircle(getWidth()/2, getWidth()/2, getWidth()*0.36f, ringPaint);
        }


        canvas.drawCircle(getWidth()/2, getWidth()/2, getWidth()*0.32f, innerPaint);


        canvas.drawCircle(getWidth()/2, getWidth()/2, getWidth()*0.3f, fillPaint);
    }
}
