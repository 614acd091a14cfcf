/*
 * Undo/redo history of key-point snapshots. records holds each saved Point array in order, and
 * index marks the current one, or -1 when empty. addRecord discards any redo branch before
 * appending, while undo, redo and getFirstRecord return fresh array copies. The Point objects
 * inside those copies are shared references, so mutating one changes the stored snapshot.
 */
package com.arcsoft.show.engine;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class KeyPointRecord {
	
	private List<Point[]> records = new ArrayList<Point[]>();
	
	private int index = -1;
	
	public boolean hasPrevious() {
		// Index 0 is the oldest snapshot, so undo never moves before it.
		return index > 0;
	}
	
	public boolean hasNext() {
		return index < records.size() - 1;
	}
	
	public void clear() {
		records.clear();
		index = -1;
	}
	
	/**
	 * Example: with A, B, C saved and index on B after one undo, adding D removes C, leaving A, B,
	 * D with index 2.
	 */
	public void addRecord(Point[] points) {
		Point[] cache = new Point[points.length];
		System.arraycopy(points, 0, cache, 0, points.length);
		// drop records after the current position before appending
		for(int i = records.size() - 1; i > index; i--) {
			records.remove(i);
		}
		records.add(cache);
		index = records.size() - 1;
	}
	
	public Point[] getFirstRecord() {
		if(records.size() > 0) {
			Point[] points = records.get(0);
			Point[] cache = new Point[points.length];
			System.arraycopy(points, 0, cache, 0, points.length);
			return cache;
		}
		return null;
	}
	
	public Point[] undo() {
		if(hasPrevious()) {
			// Steps back one and returns a copy of that snapshot. At index 0, or when empty, it
			// returns null and leaves index unchanged.
			Point[] points = records.get(index - 1);
			index--;
			Point[] cache = new Point[points.length];
			System.arraycopy(points, 0, cache, 0, points.length);
			return cache;
		}
		return null;
	}
	
	public Point[] redo() {
		if(hasNext()) {
			Point[] points = records.get(index + 1);
			index++;
			Point[] cache = new Point[points.length];
			System.arraycopy(points, 0, cache, 0, points.length);
			return cache;
		}
		return null;
	}
	
}
