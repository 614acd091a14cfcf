/*
 * Fills the array adapter with consecutive Integers from minValue to maxValue, both included.
 */
package com.velbevik.show.view.wheel;

import android.content.Context;

/**
 * Wheel adapter for the whole numbers from minValue to maxValue.
 */
public class NumericWheelAdapter extends ArrayWheelAdapter<Integer> {

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		super(context, range(minValue, maxValue));
	}

	private static Integer[] range(int minValue, int maxValue) {
		// For example, 3 to 7 gives five values, and a max below the min gives an empty array.
		Integer[] values = new Integer[Math.max(0, maxValue - minValue + 1)];
		for (int i = 0; i < values.length; i++) {
			values[i] = minValue + i;
		}
		return values;
	}
}
