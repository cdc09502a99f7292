package transform;

/**
 * A value that goes linearly from start to end as the time goes from 0 to 1.
 */
public class FloatTween {
    final float start;
    final float end;

    public FloatTween(float start, float end) {
        this.start = start;
        this.end = end;
    }

    /**
     * Times outside 0..1 are clamped, so the value holds at start or end.
     */
    public float getValue(float f) {
        // With start 10 and end 20: f = 0.5 gives 15, and f = 1.5 gives 20.
        float t = Math.max(0.0f, Math.min(1.0f, f));
        return start + (end - start) * t;
    }

    /**
     * The direction in degrees: 0 while the value rises or stays, 180 while it falls.
     */
    public float getOrientation(float f) {
        // The time argument is not used; the direction depends only on start and end.
        return end < start ? 180.0f : 0.0f;
    }
}
