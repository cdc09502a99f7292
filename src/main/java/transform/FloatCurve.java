package transform;

/**
 * Key points in time order; the value between two keys is interpolated linearly.
 */
public class FloatCurve {
    final float[] times;
    final float[] values;

    /**
     * The arrays are used as given. They need equal, non-zero length and ascending times.
     */
    public FloatCurve(float[] times, float[] values) {
        this.times = times;
        this.values = values;
    }

    /**
     * Before the first key or after the last one, the first or last value holds.
     */
    public float getValue(float f) {
        int last = times.length - 1;
        if (f <= times[0]) {
            return values[0];
        }
        if (f >= times[last]) {
            return values[last];
        }
        // The loop stops at the first key at or after f, always before passing the last key.
        int i = 1;
        while (times[i] < f) {
            i++;
        }
        // With times {0, 2}, values {10, 20} and f = 0.5: t = 0.25, and the value is 12.5.
        float t = (f - times[i - 1]) / (times[i] - times[i - 1]);
        return values[i - 1] + (values[i] - values[i - 1]) * t;
    }
}
