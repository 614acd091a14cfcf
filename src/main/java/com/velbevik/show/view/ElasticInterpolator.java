/*
 * Maps animation progress in the range 0..1 onto an elastic curve that overshoots and oscillates,
 * choosing ease-in, ease-out or in-out from the type given at construction. getInterpolation sends
 * the input to one of three private functions. Each function pins the ends at 0 and 1, fills in
 * defaults for a zero period or an amplitude below 1, and then computes an exponentially scaled
 * sine.
 */
package com.velbevik.show.view;

import android.view.animation.Interpolator;

public class ElasticInterpolator
  implements Interpolator
{
  private int type;
  private float amplitude;
  private float period;
  
  /**
   * Constructor.
   * 
   * @param type The type: <code>1</code> - in, <code>2</code> - out, <code>3</code> - in-out
   * @param amplitude The amplitude
   * @param period The period
   */
  public ElasticInterpolator(int type, float amplitude, float period)
  {
    this.type = type;
    this.amplitude = amplitude;
    this.period = period;
  }
  
  /**
   * Elastic easing function.
   */
  @Override
  public float getInterpolation(float input)
  {
    // Any type other than 1, 2 or 3 falls through, so every input yields 0.
    float result = 0;
    if (type == 1)
      result = elasticIn(input, amplitude, period);
    else if (type == 2)
      result = elasticOut(input, amplitude, period);
    else if (type == 3)
      result = elasticInOut(input, amplitude, period);
    return result;
  }
  
  private float elasticIn(float input, float amplitude, float period) {
    float result = 0;

    if (input == 0) {
      result = 0;
    }

    else if ((input >= 1)) {
      result = 1;
    }

    else {
      // A zero period falls back to 0.3. Period and amplitude are parameters here, so these
      // defaults never write back to the fields.
      if (period == 0) {
        period = 0.3f;
      }

      float s;
      // An amplitude below 1 is forced to 1, and the phase shift s becomes a quarter period.
      // Otherwise s is period / (2π) · asin(1 / amplitude).
      if (amplitude == 0 || amplitude < 1) {
        amplitude = 1;
        s = period / 4;
      }

      else {
        s = (float)(period / (2 * Math.PI) * Math.asin(1 / amplitude));
      }

      // Shifting input by -1 makes the exponential factor grow from 2^-10 toward 1 as input nears
      // 1. For amplitude 1, period 0.3 and input 0.5, the result is -(0.03125 · sin(-0.575 · 2π /
      // 0.3)) = -(0.03125 · 0.5) ≈ -0.0156.
      double side = amplitude * Math.pow(2, 10 * ((input -= 1)));
      result = (float)-(side * Math.sin((input - s) * (2 * Math.PI) / period));
    }

    return result;
  }


  private   float elasticOut(float input, float amplitude, float period) {
    float result = 0;

    if (input == 0) {
      result = 0;
    }

    else if (input >= 1) {
      result = 1;
    }

    else {
      if (period == 0) {
        period = .3f;
      }

      float s;
      if (amplitude == 0 || amplitude < 1) {
        amplitude = 1;
        s = period / 4;
      }

      else {
        s = (float)(period / (2 * Math.PI) * Math.asin(1 / amplitude));
      }

      // Takes a decaying exponential around 1. For amplitude 1, period 0.3 (s = 0.075) and input
      // 0.5, it computes 2^-5 · sin(0.425 · 2π / 0.3) = 0.03125 · 0.5, so the result is about
      // 1.0156.
      result = (float)(amplitude * Math.pow(2, -10 * input) * Math.sin((input - s) * (2 * Math.PI) / period) + 1);
    }

    return result;
  }


  private   float elasticInOut(float input, float amplitude, float period) {
    float result = 0;

    if (input == 0) {
      result = 0;
    }

    else if (input >= 1) {
      result = 1;  
    }

    else {
      if (period == 0) {
        // The in-out default period is 1.5 times the one-sided default, which gives 0.45.
        period = .3f * 1.5f;
      }

      float s;
      if (amplitude == 0 || amplitude < 1) {
        amplitude = 1;
        s = period / 4;
      }

      else {
        s = (float)(period / (2 * Math.PI) * Math.asin(1 / amplitude));
      }

      // Doubling input lets each half of the range run a full ease-in or ease-out at half height.
      // At input 0.5 the second branch sees 0, and with amplitude 1 it gives 0.5 · sin(-π/2) + 1 =
      // 0.5.
      if ((input *= 2) < 1) {
        double side = amplitude * Math.pow(2, 10 * ((input -= 1)));
        result = (float)(side * Math.sin((input - s) * (2 * Math.PI) / period) * -.5);
      }

      else {
        double side = amplitude * Math.pow(2, -10 * ((input -= 1)));
        result = (float)(side * Math.sin((input - s) * (2 * Math.PI) / period) * .5 + 1);
      }
    }

    return result;
  }
}
