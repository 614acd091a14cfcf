/*
 * A TextView that cuts its text to the max line count and ends it with "...", doing the work at
 * draw time. Setting text through onTextChanged records the full text and marks it stale, and
 * setMaxLines also marks it stale. onDraw then runs ellipsize once, writes the shortened text back
 * with programmaticChange set so it is not taken as new full text, and tells the listeners only
 * when the ellipsized state flips.
 */
package com.velbevik.show.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.velbevik.show.R;

import java.util.ArrayList;
import java.util.List;

public class EllipsizingTextView extends TextView {// 如果文本内容超过最大行数则显示“...”
	
	private Context context;

	private static final String ELLIPSIS = "...";

	public static interface EllipsizeListener {
		void onEllipsizeStateChanged(boolean ellipsized);
	}

	private boolean hot;
	
	private final List<EllipsizeListener> ellipsizeListeners = new ArrayList<EllipsizeListener>(); // 实现集合方式监听EllipsizeState（expand/shrink）

	private boolean isEllipsized; 
	private boolean isStale; 
	private boolean programmaticChange; 
	private String mFullText; 
	private int mMaxLines; // 最大行数，-1表示不限制
	private float mLineSpacingMultiplier = 1.0f; 
	private float mLineAdditionalVerticalPadding = 0.0f;

	public EllipsizingTextView(Context context) {
		super(context);
		this.context = context;
		mMaxLines = -1;
	}

	public EllipsizingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		mMaxLines = -1;
	}

	public EllipsizingTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		mMaxLines = -1;
	}

	/**
	 * Null is rejected with NullPointerException. The same listener can be added more than once
	 * and is then called once per entry.
	 */
	public void addEllipsizeListener(EllipsizeListener listener) { // 添加展开/缩小监听
		if (listener == null) {
			throw new NullPointerException();
		}
		ellipsizeListeners.add(listener);
	}

	/**
	 * Removes only the first matching entry from the list.
	 */
	public void removeEllipsizeListener(EllipsizeListener listener) {
		ellipsizeListeners.remove(listener);
	}

	public boolean isEllipsized() {
		return isEllipsized;
	}

	/**
	 * Kept in mMaxLines because getMaxLines below returns that field; it stays -1 until this is
	 * called.
	 */
	@Override
	public void setMaxLines(int maxlines) { 
		super.setMaxLines(maxlines);
		mMaxLines = maxlines;
		isStale = true;
	}

	@Override
	public int getMaxLines() { 
		return mMaxLines;
	}

	/**
	 * Stored so that createWorkingLayout measures with the same spacing the view draws with.
	 */
	@Override
	public void setLineSpacing(float add, float mult) {
		this.mLineAdditionalVerticalPadding = add;
		this.mLineSpacingMultiplier = mult;
		super.setLineSpacing(add, mult);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int after) {
		super.onTextChanged(text, start, before, after);
		if (!programmaticChange) { // 刷新给TextView赋值后，就需要刷新下是否需要显示"..."
			mFullText = text.toString();
			isStale = true;
		}
	}

	/**
	 * Built-in ellipsizing is switched off on the superclass directly, because the override below
	 * ignores every call.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if (!isStale) {
			super.onDraw(canvas);
		} else {
			super.setEllipsize(null);
			ellipsize(); // 根据所给的文字内容来判断是否超过最大行数，是则显示“...”
			super.onDraw(canvas);
		}
	}

	/**
	 * Example: with maxLines 2 and text that lays out in 4 lines, the text is cut at the end of
	 * line index 1 and trimmed. Then one character at a time is dropped until the text plus "..."
	 * fits in 2 lines. The loop stops at one character, which is kept even if it still overflows.
	 * With hot set, the tab string is put in front only in this cut case.
	 */
	private void ellipsize() {
		final int maxLines = getMaxLines();
		String workingText = mFullText;
		boolean ellipsized = false;
		String tab = context.getString(R.string.tab);

		if (maxLines != -1) {
			Layout layout = createWorkingLayout(workingText); // 在无省略号的情况下获取行数量
			if (layout.getLineCount() > maxLines) {
				workingText = mFullText.substring(0, layout.getLineEnd(maxLines - 1)).trim();
				
				if (hot) {
					workingText = tab + workingText;
				}
				
				while (createWorkingLayout(workingText + ELLIPSIS).getLineCount() > maxLines) { // 加上省略号后超过最大行数，则继续去掉一个字符，直至不超过最大行数
					int lastSpace = workingText.length() - 1;
					if (lastSpace == 0) {
						break;
					}
					workingText = workingText.substring(0, lastSpace);
				}

				workingText = workingText + ELLIPSIS;
				ellipsized = true;
			}
		}

		if (!workingText.equals(getText())) { // 经过上面修改都的文本内容不同，则需要重新显示到TextView中
			programmaticChange = true; // 标记为程序修改
			try {
				setText(workingText);
			} finally {
				programmaticChange = false;
			}
		}

		isStale = false; // 标识TextView已经刷新
		
		

		if (ellipsized != isEllipsized) { // 给监听着发布一个事件，调整是否展开全部－－通知文字的当前显示内容
			isEllipsized = ellipsized;
			for (EllipsizeListener listener : ellipsizeListeners) {
				listener.onEllipsizeStateChanged(ellipsized);
			}
		}
	}

	/**
	 * Measures with the view's own paint, its width minus left and right padding, and the stored
	 * spacing, with no extra font padding.
	 */
	private Layout createWorkingLayout(String workingText) {
		return new StaticLayout(workingText, getPaint(),
				getWidth() - getPaddingLeft() - getPaddingRight(),
				Layout.Alignment.ALIGN_NORMAL, mLineSpacingMultiplier,
				mLineAdditionalVerticalPadding, false);
	}

	@Override
	public void setEllipsize(TextUtils.TruncateAt where) {
		// Ellipsize NA
	}

	public void setHot(boolean hot) {
		this.hot = hot;
	}
	
	
}
