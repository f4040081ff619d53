/*
 * Mutable pair of doubles for a maximum and a minimum. Both start at 0.0, and the setters do not
 * require the maximum to be at least the minimum.
 */
package com.sellavel.hk.bean;

public class MaxMinNumber {
    private double maxNumbrt;
    private double minNumber;

    public double getMaxNumbrt() {
        return maxNumbrt;
    }

    public void setMaxNumbrt(double maxNumbrt) {
        this.maxNumbrt = maxNumbrt;
    }

    public double getMinNumber() {
        return minNumber;
    }

    public void setMinNumber(double minNumber) {
        this.minNumber = minNumber;
    }
}
