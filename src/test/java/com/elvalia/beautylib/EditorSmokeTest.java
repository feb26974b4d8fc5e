package com.elvalia.beautylib;

import static org.junit.Assert.*;

import android.graphics.Rect;

import com.melsaro.metal.BeautyPlus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorSmokeTest {
    @Test
    public void autoBeautify() {
        BeautyActivity editor = Editor.open(Editor.face());
        assertTrue(editor.faceDetected);
        Rect face = editor.beautyView.canvasRect;
        int[] before = Editor.pixels(editor.beautyView.displayBitmap);
        Editor.click(editor, R.id.beauty_auto);
        Editor.release(editor, R.id.beauty_auto_seekbar, 20);
        int[] after = Editor.pixels(editor.beautyView.displayBitmap);
        int[] n = Editor.changed(before, after, 200, face.left, face.top, face.right, face.bottom);
        System.out.println("face " + face + " changed " + n[0] + "/" + n[1]);
        assertTrue(n[0] > 0);
        assertEquals(0, n[1]);
    }
}
