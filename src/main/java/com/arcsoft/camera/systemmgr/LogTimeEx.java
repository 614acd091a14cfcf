/*
 * Measures elapsed wall-clock milliseconds using a start time and three independent marks. Each
 * mark method sets its mark to now, and the matching getter returns now minus that mark.
 * Construction calls reset, so all four values start equal and every getter reports time since
 * construction until it is marked again.
 */
package com.arcsoft.camera.systemmgr;

public class LogTimeEx
{
	private final static String TAG = "LogTime ";

	public LogTimeEx()
	{
		this.reset();
	}
	
	private long startTime = 0;
	private long markI = 0;
	private long markII = 0;
	private long markIII = 0;

	public void reset()
	{
		startTime = System.currentTimeMillis();
		markI = startTime;
		markII = startTime;
		markIII = startTime;
	}

	public void markAll()
	{
		markI();
		markII();
		markIII();
	}

	public void markI()
	{
		markI = System.currentTimeMillis();
	}

	public long get_I_TimeSpace()
	{
		return System.currentTimeMillis() - markI;
	}

	public void markII()
	{
		markII = System.currentTimeMillis();
	}

	public long get_II_TimeSpace()
	{
		return System.currentTimeMillis() - markII;
	}
	
	public void markIII()
	{
		markIII = System.currentTimeMillis();
	}
	public long get_III_TimeSpace()
	{
		return System.currentTimeMillis() - markIII;
	}

	public long getTotalTimeSpace()
	{
		return System.currentTimeMillis() - startTime;
	}
}
