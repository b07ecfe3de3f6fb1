/*
 * Fits a least-squares line in two passes. The first pass computes the means of x and y. The
 * second sums the centred products. The slope is Σ(x−x̄)(y−ȳ) / Σ(x−x̄)², and the intercept makes
 * the line pass through the mean point.
 */
package com.ixtetia.oolagongyi.ui;

/**
 * Least-squares line y = slope * x + intercept through the given points.
 */
class LinearRegression {

    private final double slope;
    private final double intercept;

    LinearRegression(float[] x, float[] y) {
        // y must hold at least x.length values. Empty arrays give NaN means.
        int n = x.length;
        double sumX = 0, sumY = 0;
        for (int i = 0; i < n; i++) {
            sumX += x[i];
            sumY += y[i];
        }
        double meanX = sumX / n;
        double meanY = sumY / n;
        double xx = 0, xy = 0;
        for (int i = 0; i < n; i++) {
            xx += (x[i] - meanX) * (x[i] - meanX);
            xy += (x[i] - meanX) * (y[i] - meanY);
        }
        // For the points (0,1), (1,3) and (2,5): the means are 1 and 3, xx is 2 and xy is 4, so
        // the slope is 2 and the intercept is 1. When every x is equal, the result is a flat line
        // at the mean of y.
        slope = xx == 0 ? 0 : xy / xx;
        intercept = meanY - slope * meanX;
    }

    double slope() {
        return slope;
    }

    double intercept() {
        return intercept;
    }
}
