/*
 * One HDR-light filter preset: the values HdrLightHelper.renderPreset hands to the natives
 * renderPlasma2 and applyAdjustment. A preset file (res/raw) holds plain "name=value" lines
 * (java.util.Properties), each name a field below, int[] values comma separated; a field the file
 * leaves out keeps its neutral value.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Properties;

public class HdrPreset {
    public int alpha, alpha2, aSmooth, vignetteShape, exposure, highlights, bchannel, x0, y0;
    public int gamma = 100;
    public float lightOffset, lightStrength, grainStr, vignetteStr, warmth, shadows, sharpness, fade, whistOffset;
    public float contrast = 1, saturation = 1, opacity = 1, luminance = 1;
    public int[] _hsl = new int[0], _rgb = new int[0], _spec = new int[0], glow = new int[0];

    public float getWhistOffset() {
        return whistOffset;
    }

    /**
     * Reads the preset file res/raw rawId into a new preset.
     */
    public static HdrPreset load(Context context, int rawId) {
        HdrPreset preset = new HdrPreset();
        Properties values = new Properties();
        try (InputStream in = context.getResources().openRawResource(rawId)) {
            values.load(in);
            for (Field field : HdrPreset.class.getFields()) {
                String value = values.getProperty(field.getName());
                if (value == null) continue;
                if (field.getType() == int.class) {
                    field.setInt(preset, Integer.parseInt(value.trim()));
                } else if (field.getType() == float.class) {
                    field.setFloat(preset, Float.parseFloat(value.trim()));
                } else {
                    String[] parts = value.split(",");
                    int[] ints = new int[parts.length];
                    for (int i = 0; i < parts.length; i++) ints[i] = Integer.parseInt(parts[i].trim());
                    field.set(preset, ints);
                }
            }
        } catch (IOException | IllegalAccessException e) {
            throw new IllegalStateException("Cannot read HDR preset " + rawId, e);
        }
        return preset;
    }
}
