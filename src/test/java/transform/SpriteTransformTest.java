/*
 * Checks SpriteTransform's offset, scale and rotation channels by transforming one point and
 * comparing it with values worked out by hand. Each channel is driven by a FloatTween or a
 * FloatCurve evaluated at a given time. A tween at time 0.5 lies halfway between its ends. Outside
 * its key times, a curve holds its first or last key.
 */
package transform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SpriteTransformTest {
    private static final float PI = (float) Math.PI;

    /** Transforms (1, 1) at the normalized location (0.75, 0.25), i.e. (0.5, -0.5), with width 4 and height 2. */
    private static float[] point(SpriteTransform transform) {
        // The point's own coordinates are added to the transform, so an identity transform returns
        // (1, 1).
        float[] p = {1, 1};
        transform.transformPoint(0.75f, 0.25f, 4, 2, p);
        return p;
    }

    @Test
    public void tweensOffsetScaleAndRotateAPoint() {
        SpriteTransform transform = new SpriteTransform();
        // At time 0.5 the offsets are 5 and 3 and the scale is 2; the comment below uses these
        // numbers.
        transform.setOffsets(new FloatTween(0, 10), new FloatTween(2, 4), 0.5f);
        transform.setScale(new FloatTween(1, 3), new FloatTween(1, 3), 0.5f);
        // 90 degrees while rising: x = 1 + 5 + 0.5 * 2 + (2 * -0.5 * -1) * PI / 2, y = 1 + 3 - 0.5 * 2 + PI / 2 * 2
        transform.setRotation(new FloatTween(0, 180), 0.5f);
        assertArrayEquals(new float[] {7 + PI / 2, 3 + PI}, point(transform), 1e-4f);
        // 90 degrees while falling turns the other way.
        transform.setRotation(new FloatTween(180, 0), 0.5f);
        assertArrayEquals(new float[] {7 - PI / 2, 3 - PI}, point(transform), 1e-4f);
    }

    @Test
    public void curvesInterpolateBetweenKeysAndHoldOutsideThem() {
        FloatCurve curve = new FloatCurve(new float[] {0, 1, 2}, new float[] {0, 4, 6});
        SpriteTransform transform = new SpriteTransform();
        // At 1.5 the offsets fall halfway between keys 4 and 6, giving 5; at -1 the scale holds
        // the first key, 0; at 3 the rotation holds the last key, 6 degrees.
        transform.setOffsets(curve, curve, 1.5f);
        transform.setScale(curve, curve, -1f);
        transform.setRotation(curve, 3f);
        float sixDegrees = (float) Math.toRadians(6);
        // The 6 in each coordinate is the point's 1 plus the offset 5; a scale of 0 adds nothing.
        assertArrayEquals(new float[] {6 + sixDegrees, 6 + 2 * sixDegrees}, point(transform), 1e-4f);
    }

    @Test
    public void nullChannelsCurveRotationResetAndZeroRotationFollowTheRules() {
        SpriteTransform transform = new SpriteTransform();
        transform.setOffsets(new FloatTween(0, 10), new FloatTween(0, 10), 2f);
        // Null channels keep what was set before: the point stays at 1 plus the tween's end value
        // 10, held at time 2 rather than carried on to 20.
        transform.setOffsets((FloatTween) null, null, 0f);
        transform.setOffsets((FloatCurve) null, null, 0f);
        transform.setScale((FloatTween) null, null, 0f);
        transform.setScale((FloatCurve) null, null, 0f);
        transform.setRotation((FloatTween) null, 0f);
        transform.setRotation((FloatCurve) null, 0f);
        assertArrayEquals(new float[] {11, 11}, point(transform), 1e-4f);

        // These rotation calls, one at time 0 and one with a single key, leave the point
        // unchanged, and orientation reads 180 after them.
        transform.setRotation(new FloatTween(10, 0), 0f);
        transform.setRotation(new FloatCurve(new float[] {0}, new float[] {0}), 0f);
        assertEquals(180f, transform.orientation, 0f);
        assertArrayEquals(new float[] {11, 11}, point(transform), 1e-4f);

        // reset puts the offsets back to identity but keeps the orientation.
        transform.reset();
        assertEquals(180f, transform.orientation, 0f);
        assertArrayEquals(new float[] {1, 1}, point(transform), 1e-4f);
    }
}
