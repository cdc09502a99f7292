/*
 * Holds offset, scale and rotation values sampled from tweens or curves at a parameter f, then
 * applies them to a point's position in transformPoint. The setters are called first for the
 * current f, and transformPoint reads whatever values they left.
 */
package transform;

public class SpriteTransform {
    /**
     * All values start at zero, so before any setter runs, transformPoint leaves point unchanged.
     */
    float offsetX = 0.0f;
    float offsetY = 0.0f;
    float scaleY = 0.0f;
    float scaleX = 0.0f;
    float orientation = 0.0f;
    float rotation;

    public void reset() {
        offsetX = 0.0f;
        offsetY = 0.0f;
        scaleX = 0.0f;
        scaleY = 0.0f;
        rotation = 0.0f;
    }

    /**
     * A null tween leaves its axis unchanged; the curve overload below follows the same rule.
     */
    public void setOffsets(FloatTween floatTween, FloatTween floatTween2, float f) {
        if (floatTween != null) {
            offsetX = floatTween.getValue(f);
        }
        if (floatTween2 != null) {
            offsetY = floatTween2.getValue(f);
        }
    }

    public void setOffsets(FloatCurve floatCurve, FloatCurve floatCurve2, float f) {
        if (floatCurve != null) {
            offsetX = floatCurve.getValue(f);
        }
        if (floatCurve2 != null) {
            offsetY = floatCurve2.getValue(f);
        }
    }

    /**
     * The tween overload also takes orientation at the same f; the curve overload sets rotation
     * only.
     */
    public void setRotation(FloatTween floatTween, float f) {
        if (floatTween != null) {
            rotation = floatTween.getValue(f);
            orientation = floatTween.getOrientation(f);
        }
    }

    public void setRotation(FloatCurve floatCurve, float f) {
        if (floatCurve != null) {
            rotation = floatCurve.getValue(f);
        }
    }

    public void setScale(FloatTween floatTween, FloatTween floatTween2, float f) {
        if (floatTween != null) {
            scaleX = floatTween.getValue(f);
        }
        if (floatTween2 != null) {
            scaleY = floatTween2.getValue(f);
        }
    }

    public void setScale(FloatCurve floatCurve, FloatCurve floatCurve2, float f) {
        if (floatCurve != null) {
            scaleX = floatCurve.getValue(f);
        }
        if (floatCurve2 != null) {
            scaleY = floatCurve2.getValue(f);
        }
    }

    // Adds the offset, scale and rotation contributions for the normalized location (x, y) to point.
    public void transformPoint(float x, float y, int width, int height, float[] point) {
        // Reads the base position from point and writes the result back into the same array, which
        // needs at least two elements.
        // Maps a normalized coordinate in 0..1 to -1..1, e.g. x = 0.75 gives 0.5 and x = 0 gives
        // -1.
        float centeredX = (x - 0.5f) * 2.0f;
        float centeredY = (y - 0.5f) * 2.0f;
        // Example: point[0] = 10, offsetX = 2, centeredX = 0.5 and scaleX = 4 give 10 + 2 + 2 =
        // 14.
        float scaledX = point[0] + offsetX + centeredX * scaleX;
        float scaledY = point[1] + offsetY + centeredY * scaleY;
        float orientationRadians = (float) Math.toRadians(orientation);
        float rotationRadians = (float) Math.toRadians(rotation);
        // Rotation is given in degrees and enters linearly in radians. With orientation 0,
        // rotation 90, width 100, centeredX 0.5 and centeredY 0, point[0] stays 14 while point[1]
        // gains 100 * 0.5 * 1.571, about 78.5.
        point[0] = scaledX + (float) (-width * centeredX * Math.sin(orientationRadians) - Math.cos(orientationRadians) * (height * centeredY)) * rotationRadians;
        point[1] = scaledY + rotationRadians * (float) (width * centeredX * Math.cos(orientationRadians) - height * centeredY * Math.sin(orientationRadians));
    }
}
