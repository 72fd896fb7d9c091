package com.example.utilities;

import android.view.animation.Interpolator;

/**
 * A damped oscillation that settles at 1: the bubble bounce of the favorite button. The amplitude
 * sets how fast the bounce dies down, the frequency how many times it swings.
 */
public class BabbleInterpolator implements Interpolator {
    private final double mAmplitude;
    private final double mFrequency;

    public BabbleInterpolator(double amplitude, double frequency) {
        mAmplitude = amplitude;
        mFrequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        return (float) (1 - Math.exp(-time / mAmplitude) * Math.cos(mFrequency * time));
    }
}
