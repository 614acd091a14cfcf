/*
 * Keeps a linear undo/redo history of style and parameter changes as a list of records, with a
 * cursor on the last applied one. setOriginalStyle starts the history with a base record at index
 * 0, which undo never steps past. Each add call drops every record above the cursor before
 * appending, so a new edit discards the redo branch.
 */
package com.arcsoft.show.engine;

import java.util.ArrayList;
import java.util.List;

public class EditRecord {
	
	public static class Record {
		public int styleId = 0;
		public String previous;
		public String current;
	}
	
	private List<Record> mRecords = new ArrayList<>();
	
	/**
	 * Stays -1 while the history is empty; otherwise it is the index of the last applied record.
	 */
	private int mCursor = -1;
	
	public boolean canUndo() {
		// Requiring more than 0 keeps record 0, the original, from ever being returned by undo.
		return mCursor > 0;
	}
	
	public boolean canRedo() {
		return mCursor < mRecords.size() - 1;
	}
	
	public void clear() {
		mRecords.clear();
		mCursor = -1;
	}
	
	public void setOriginalStyle(Style previous) {
		
		Record first = new Record();
		first.styleId = previous.getId();
		first.previous = previous.getParam();

		mRecords.clear();
		mRecords.add(first);
		mCursor = mRecords.size() - 1;
	}
	
	public void addStyleChange(Style previous, Style style) {
		
		if (previous == null || style == null) {
			return;
		}
		
		for (int i = mRecords.size() - 1; i > mCursor; --i) {
			mRecords.remove(i);
		}
		
		Record record = new Record();
		record.styleId = style.getId();
		record.previous = previous.getParam();
		record.current = style.getParam();

		mRecords.add(record);
		mCursor = mRecords.size() - 1;
	}
	
	public void addParamChange(String previousJson, String currentJson) {

		for (int i = mRecords.size() - 1; i > mCursor; --i) {
			mRecords.remove(i);
		}

		Record record = new Record();
		// styleId stays 0 for parameter-only records.
		record.previous = previousJson;
		record.current = currentJson;
		
		mRecords.add(record);
		mCursor = mRecords.size() - 1;
	}
	
	/**
	 * Returns the record at the cursor, then steps back, while redo returns the record just above.
	 * With [orig, A, B] and cursor 2, undo yields B (cursor 1), and redo yields B again (cursor
	 * 2).
	 */
	public Record undo() {
		
		Record result = null;
		
		if (canUndo()) {
			result = mRecords.get(mCursor);
			--mCursor;
		}
		
		return result;
	}
	
	public Record redo() {
		
		Record result = null;
		if (canRedo()) {
			result = mRecords.get(mCursor + 1);
			++mCursor;
		}
		
		return result;
	}
	
	public Record getOriginal() {
		return mRecords.size() > 0 ? mRecords.get(0) : null;
	}
}
