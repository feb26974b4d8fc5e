/*
 * Loads a fixed list of 49 HDR presets from raw resources and applies one to a bitmap by handing
 * its fields to two native routines, renderPlasma2 and then applyAdjustment. It also builds
 * 256-entry tone curves from control points: buildCurve asks solveSpline for the natural cubic
 * spline's second derivatives, then evaluates each segment between neighbouring points and
 * flat-fills both ends. Presets are loaded once in the constructor and reused by index.
 */
package com.elvalia.lyrebirdlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;

import com.melsaro.metal.BeautyPlus.R;

import java.util.ArrayList;

import unnamed.HdrPreset;
import unnamed.ControlPoint;

public class HdrLightHelper {

    /**
     * Filled in the constructor with the 49 presets from loadPresets, indexed 0 to 48 in load
     * order.
     */
    public ArrayList<HdrPreset> presets;

    public HdrLightHelper(Context context) {
        presets = HdrLightHelper.loadPresets(context);
    }

    /**
     * presetNo indexes presets directly, so values outside 0 to 48 make ArrayList.get throw
     * IndexOutOfBoundsException.
     */
    public void applyPreset(Bitmap bmp, int presetNo) {
        HdrLightHelper.renderPreset(bmp, presets.get(presetNo));
    }

    public static ArrayList<HdrPreset> loadPresets(Context c) {

        ArrayList<HdrPreset> presets = new ArrayList<>();
        // The load method of this one HdrPreset instance is called for every resource, and list
        // position is the preset number used by applyPreset; the trailing numbers mark some of
        // those indexes.
        HdrPreset p = new HdrPreset();

        presets.add(p.load(c, R.raw.autumn));//0
        presets.add(p.load(c, R.raw.basic));
        presets.add(p.load(c, R.raw.cp0));
        presets.add(p.load(c, R.raw.basicgreen));
        presets.add(p.load(c, R.raw.basicwarm));
        presets.add(p.load(c, R.raw.bluehdr));
        presets.add(p.load(c, R.raw.cporiginal));
        presets.add(p.load(c, R.raw.pink));//7
        presets.add(p.load(c, R.raw.retrox));
        presets.add(p.load(c, R.raw.cfr));//9
        presets.add(p.load(c, R.raw.darkhdr));
        presets.add(p.load(c, R.raw.deneysel));
        presets.add(p.load(c, R.raw.depblue));
        presets.add(p.load(c, R.raw.dx));
        presets.add(p.load(c, R.raw.bluehdr2));
        presets.add(p.load(c, R.raw.cmylmz));//15
        presets.add(p.load(c, R.raw.pink2));
        presets.add(p.load(c, R.raw.elegant));
        presets.add(p.load(c, R.raw.hdrsimple));
        presets.add(p.load(c, R.raw.retro1));
        presets.add(p.load(c, R.raw.greenx));//20
        presets.add(p.load(c, R.raw.weirdo));
        presets.add(p.load(c, R.raw.retrosepia));
        presets.add(p.load(c, R.raw.gangam));
        presets.add(p.load(c, R.raw.hhdrx));
        presets.add(p.load(c, R.raw.interest));
        presets.add(p.load(c, R.raw.nostalgic));//26
        presets.add(p.load(c, R.raw.retro4));
        presets.add(p.load(c, R.raw.vignette));// 28
        presets.add(p.load(c, R.raw.old1));//29
        presets.add(p.load(c, R.raw.old2));
        presets.add(p.load(c, R.raw.old3));
        presets.add(p.load(c, R.raw
                .old4));
        presets.add(p.load(c, R.raw.old5));
        presets.add(p.load(c, R.raw.bw));
        presets.add(p.load(c, R.raw.bw2));
        presets.add(p.load(c, R.raw.bw3));
        presets.add(p.load(c, R.raw.bw4));
        presets.add(p.load(c, R.raw.bw5));
        presets.add(p.load(c, R.raw.bw6));//39
        presets.add(p.load(c, R.raw.bw8));
        presets.add(p.load(c, R.raw.bw9));
        presets.add(p.load(c, R.raw.bw10));
        presets.add(p.load(c, R.raw.us1));
        presets.add(p.load(c, R.raw.us2));//44
        presets.add(p.load(c, R.raw.painty));
        presets.add(p.load(c, R.raw.paint));
        presets.add(p.load(c, R.raw.cartt));
        presets.add(p.load(c, R.raw.acaip));
        return presets;
    }

    /**
     * Fills table with a 256-entry lookup curve through points, which must be sorted by strictly
     * increasing x. Entries left of the first point take its y, entries from the last point on
     * take the last y, and every value is rounded and clamped to 0..255. With points (0,0) and
     * (255,255) both second derivatives are zero, so table[x] becomes x.
     */
    public static void buildCurve(ControlPoint[] points, int[] table) {
        // Calculate the second derivatives of the control points.
        double[] y2 = solveSpline(points);

        // Interpolate the values that fall between control points.
        for (int i = 0; i < points.length - 1; i++) {
            Point cpA = points[i];
            Point cpB = points[i + 1];

            // Set control values before the first control point.
            if (i == 0 && cpA.x > 0) {
                for (int x = 0; x < cpA.x; x++) {
                    if (x < 256) {
                        table[x] = Math.round((float) cpA.y);
                        if (table[x] < 0) table[x] = 0;
                        if (table[x] > 255) table[x] = 255;
                    }
                }
            }

            // The segment excludes cpB.x, which is written by the next segment or by the trailing
            // fill below.
            for (int x = cpA.x; x < cpB.x; x++) {

                // Calculate spline interpolation.
                double p1 = (double) (x - cpA.x) / (double) (cpB.x - cpA.x);
                double p2 = 1.0f - p1;
                double h = cpB.x - cpA.x;
                // A linear blend of the two end values plus a cubic correction weighted by the
                // second derivatives at both ends; at the midpoint p1 = p2 = 0.5, so the
                // correction is h*h/6 times -0.375 times (y2[i] + y2[i+1]).
                double y = p2 * cpA.y + p1 * cpB.y + ((h * h) / 6.0d) * ((p2 * p2 * p2 - p2) * y2[i] + (p1 * p1 * p1 - p1) * y2[i + 1]);

                if (x < 256) {
                    table[x] = (int) Math.round(y);
                    if (table[x] < 0) table[x] = 0;
                    if (table[x] > 255) table[x] = 255;
                }
            }

            // Set control values after the last control point.
            if (i == points.length - 2 && cpB.x <= 255) {
                for (int x = cpB.x; x < 256; x++) {
                    if (x < 256) {
                        table[x] = Math.round((float) cpB.y);
                        if (table[x] < 0) table[x] = 0;
                        if (table[x] > 255) table[x] = 255;
                    }
                }
            }
        }
    }

    /**
     * Solves the tridiagonal system for the second derivative at each control point. The first and
     * last rows are fixed to 1 on the diagonal with a zero right side, giving zero curvature at
     * both ends. Each row stores the sub-, main- and super-diagonal in columns 0, 1 and 2. One
     * point yields {0}, and an empty array throws when row 0 is set.
     */
    public static double[] solveSpline(ControlPoint... points) {
        double[][] matrix = new double[points.length][3];
        double[] result = new double[points.length];
        matrix[0][1] = 1;
        // fill in values for the matrix in each row
        for (int i = 1; i < points.length - 1; i++) {
            ControlPoint cur = points[i];
            ControlPoint next = points[i + 1];
            ControlPoint prev = points[i - 1];

            matrix[i][0] = (cur.x - prev.x) / 6.0d;
            matrix[i][1] = (next.x - prev.x) / 3.0d;
            matrix[i][2] = (next.x - cur.x) / 6.0d;
            // Equal x values in neighbouring points make this divide by zero in double arithmetic,
            // giving infinite or NaN values.
            result[i] = (double) (next.y - cur.y) / (next.x - cur.x) - (double) (cur.y - prev.y) / (cur.x - prev.x);
        }

        // populate last row
        matrix[points.length - 1][1] = 1;

        // forward pass
        for (int i = 1; i < points.length; i++) {
            // Forward elimination clears the sub-diagonal using the already-reduced row above.
            double ratio = matrix[i][0] / matrix[i - 1][1];
            matrix[i][1] -= ratio * matrix[i - 1][2];
            matrix[i][0] = 0;
            result[i] -= ratio * result[i - 1];
        }

        // back substitution
        for (int i = points.length - 2; i >= 0; i--) {
            // The backward pass clears the super-diagonal using the row below, whose sub-diagonal
            // is already zero. That leaves only the diagonal, so the divide below gives each
            // second derivative.
            double ratio = matrix[i][2] / matrix[i + 1][1];
            matrix[i][1] -= ratio * matrix[i + 1][0];
            matrix[i][2] = 0;
            result[i] -= ratio * result[i + 1];
        }

        double[] output = new double[points.length];
        for (int i = 0; i < points.length; i++)
            output[i] = result[i] / matrix[i][1];
        return output;
    }

    public static void renderPreset(Bitmap bitmap, HdrPreset preset) {
        renderPlasma2(bitmap, preset.alpha, preset.alpha2, preset.lightOffset, preset.lightStrength,preset.aSmooth, preset.grainStr, preset.vignetteStr, preset.vignetteShape);
        // Runs renderPlasma2 before applyAdjustment on the same bitmap, and passes a rectangle
        // that starts at the preset's x0,y0 and is sized to the bitmap.
        applyAdjustment(bitmap, preset._hsl, preset._rgb, preset._spec, preset.glow, preset.gamma, preset.exposure, preset.highlights, preset.contrast, preset.warmth, preset.saturation, preset.shadows, preset.sharpness, preset.bchannel, preset.opacity, preset.luminance, preset.fade, preset.x0, preset.y0, preset.x0 + bitmap.getWidth(), preset.y0 + bitmap.getHeight(),preset.getWhistOffset());
    }


    public static native void renderPlasma2(Bitmap bitmap, int alpha, int alpha2, float lightOffset, float lightStrength, int aSmooth, float grainStr, float vignetteStr, int vignetteShape);

    public static native void applyAdjustment(Bitmap bitmap, int[] hsl, int[] rgb, int[] spec, int[] glow, int gamma, int exposure, int highlights, float contrast, float warmth, float saturation, float shadows, float sharpness,int bchannel,float opacity,float luminance,float fade,int x0, int y0, int x1, int y1,float whistoffset);


}
