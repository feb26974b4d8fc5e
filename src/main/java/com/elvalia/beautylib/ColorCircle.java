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

    public ColorCircle(Context context, AttributeSet attrs, int i) {
        super(context, attrs, i);
        innerPaint.setColor(Color.WHITE);
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setColor(getResources().getColor(R.color.colorPrimaryDark));
    }

    @Override
    public void onDraw(Canvas canvas) {
        if(drawRing){
            int cx1 = (getWidth()/2);
            int cy1 = (getWidth()/2);
            float radius1 = getWidth()*0.36f;
            canvas.drawCircle(cx1, cy1, radius1, ringPaint);
        }


        int cx2 = (getWidth()/2);
        int cy2 = (getWidth()/2);
        float radius2 = getWidth()*0.32f;
        canvas.drawCircle(cx2, cy2, radius2, innerPaint);


        int cx = (getWidth()/2);
        int cy = (getWidth()/2);
        float radius = getWidth()*0.3f;
        canvas.drawCircle(cx, cy, radius, fillPaint);
    }
}
