/*
 * Models a periodic waveform whose rate follows a piecewise-linear curve of points at sorted
 * positions between 0 and 1. The curve is built with addPoint. normalize then scales it and fills
 * integrals with the running trapezoid area, which integralAt needs, since addPoint resets
 * integrals to zeros. evaluate and slopeAt use integralAt as the phase fed to the shape chosen by
 * type, and valueAt as the local rate.
 */
package unnamed;

import java.util.Arrays;

public class Waveform {
    public boolean normalized;
    public String expressionText;
    public Expression expression;
    public int type;
    public float[] values; //amplitude
    public double[] positions;
    public double[] integrals;
    public double twoPi;

    public Waveform() {
        values = new float[0];
        positions = new double[0];
        twoPi = Math.PI * 2.0f;
        normalized = false;
    }

    /**
     * Keeps positions sorted: binarySearch gives the insertion point, both arrays grow by one and
     * the tail shifts right. Example: positions [0, 0.5, 1] with t = 0.25 give index 1 and [0,
     * 0.25, 0.5, 1].
     */
    public void addPoint(double t, float amplitude) {
        final int len = values.length + 1;
        int index = Arrays.binarySearch(positions, t);
        if (index < 0) {
            index = -index - 1;
        }
        positions = Arrays.copyOf(positions, len);
        values = Arrays.copyOf(values, len);
        integrals = new double[len];
        System.arraycopy(positions, index, positions, index + 1, len - index - 1);
        System.arraycopy(values, index, values, index + 1, len - index - 1);
        positions[index] = t;
        values[index] = amplitude;
        normalized = false;
    }

    /**
     * Interpolates linearly between the two points around t, with t pulled just inside 0 and 1.
     * Example: positions [0, 1], values [1, 3] and t = 0.5 give index 1, slope 2 and 1 + 0.5 * 2 =
     * 2.
     */
    public double valueAt(double t) {
        if (t <= 0) {
            t = 0.00001;
        } else if (t >= 1) {
            t = 0.999999;
        }
        int index = Arrays.binarySearch(positions, t);
        if (index > 0) {
            return 0;
        }
        if (index == 0) {
            return 0;
        }
        index = -index - 1;
        final double v = values[index] - values[index - 1];
        final double p = positions[index] - positions[index - 1];
        final double v0 = v / p;
        return values[index - 1] - v0 * positions[index - 1] + t * v0;
    }

    /**
     * Adds to integrals[index - 1] the area under the line from the previous point to t. Example:
     * after normalize, positions [0, 1] with values [2, 2] give integralAt(0.5) = 0 + 2 * 0.5 = 1.
     */
    public double integralAt(double t) {
        if (t < 0) {
            t = 0;
        } else if (t > 1) {
            t = 1;
        }
        int index = Arrays.binarySearch(positions, t);
        if (index > 0) {
            return 1;
        }
        if (index == 0) {
            return 0;
        }
        index = -index - 1;
        final double v = values[index] - values[index - 1];
        final double p = positions[index] - positions[index - 1];
        final double v0 = v / p;
        return integrals[index - 1]
                        + (values[index - 1] - v0 * positions[index - 1]) * (t - positions[index - 1]) +
                        v0 * (t * t - positions[index - 1] * positions[index - 1]) / 2;
    }

    public double slopeAt(double t, double offset, double lfoAmount) {
        double posOffset = offset + integralAt(t);
        return evaluateSlope(posOffset, valueAt(t) + lfoAmount);
    }

    public double evaluate(double t, double offset) {
        return evaluateAt(offset + integralAt(t), offset);
    }

    /**
     * Maps phase t to a shape: 1 square, 3 rising saw, 2 triangle, 6 one minus the squared
     * triangle, 4 falling saw, 5 cosine, 7 parsed expression on t mod 1, and any other type sine.
     */
    private double evaluateAt(double t, double offset) {
        switch (type) {
            case 1:
                return Math.signum(0.5 - (t % 1));
            case 3:
                return ((2 * t + 1) % 2) - 1;
            case 2:
                return 1 - Math.abs(((4 * t + 1) % 4.0f) - 2);
            case 6:
                double value = 1 - Math.abs(((4 * t) % 4.0f) - 2);
                return 1 - value * value;
            case 4:
                return 1 - ((2 * t + 1) % 2);
            case 5:
                // the offset is applied a second time here
                return Math.cos(twoPi * (offset + t));
            case 7:
                return expression.getValue(t % 1, 0);
        }
        return Math.sin(twoPi * t);
    }

    /**
     * Gives the derivative of the matching shape with respect to phase, for most types scaled by
     * value, the rate passed in by slopeAt.
     */
    private double evaluateSlope(double t, double value) {
        switch (type) {
            case 1:
                return 0;
            case 3:
                return 2 * value;
            case 2:
                return 4 * value * Math.signum(((4 * t + 3) % 4.0f) - 2);
            case 6:
                return 4 * value * (((4 * t + 2) % 4.0f) - 2);
            case 4:
                return -2 * value;
            case 5:
                return -value * twoPi * Math.sin(twoPi * t);
            case 7:
                return expression.getSlope(t % 1, 0);
        }
        return twoPi * value * Math.cos(twoPi * (t));
    }

    /**
     * Scales every value by the sum of values divided by the trapezoid area, then rebuilds
     * integrals. Example: positions [0, 1] and values [1, 1] give sum 2 and area 1, so the values
     * become [2, 2] and integrals [0, 2].
     */
    public void normalize() {
        double area = 0.0f;
        double integral = 0.0f;
        for (int i = 0; i < values.length; i++) {
            integral += values[i];
        }
        for (int i = 1; i < values.length; i++) {
            float value = 0.5f * (values[i - 1] + values[i]);
            area += (positions[i] - positions[i - 1]) * value;
        }
        for (int i = 0; i < values.length; i++) {
            values[i] *= integral / area;
        }

        integrals[0] = 0;
        for (int i = 1; i < values.length; i++) {
            float value = 0.5f * (values[i - 1] + values[i]);
            integrals[i] = integrals[i - 1] + (positions[i] - positions[i - 1]) * value;
        }
        normalized = true;
    }

    public void setType(int type, String expressionString) {
        this.type = type;
        this.expressionText = expressionString;
        // A null string keeps the earlier parsed expression; type 7 reads expression, so a string
        // must have been parsed before it is used.
        if (expressionString != null) {
            expression = Expression.parse(expressionString);
        }
    }

    @Override
    public String toString() {
        return "pos =" + Arrays.toString(positions) + " period=" + Arrays.toString(values);
    }
}
