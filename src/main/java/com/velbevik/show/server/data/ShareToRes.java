package com.velbevik.show.server.data;

/**
 * 存放分享的结果 <br>
 * 
 * 如 1、选中sina\facebook\qq\微信4中<br>
 * 2、prize list接口请求返回 <br>
 * 存放到数组中 <br>
 */

public class ShareToRes {

	/**
	 * There are exactly four channels. The loops below assume arrays of length 4, so the
	 * constructor's array must have at least four entries.
	 */
	private String[] mSnsNames = new String[4];// 固定的四个通道
	public String[] mResulets = new String[4];// 四个通道对应显示 0 1 失败 成功 2
												// ---------3保密 //-1表示未定义
	public boolean[] mChoose = new boolean[4]; // 选中哪些通道显示哪些
	public boolean[] mIsGetRes = new boolean[4];
	private String mShowString = "";

	public ShareToRes(String[] snsnames) {
		mSnsNames = snsnames;
	}

	/**
	 * Returns true only when every chosen channel has a result. Each call appends to the shown
	 * text, so reset must run before the next pass.
	 */
	public boolean showRes() {
		boolean bStop = false;

		for (int i = 0; i < 4; i++) {// 顺次判断是否true
			if (mChoose[i]) {// 如果选中
				if (mIsGetRes[i]) {// 有了定义
					mShowString += mSnsNames[i] + mResulets[i] + "\n";

				} else {
					// A missing result clears the partial text, so no half list is ever shown.
					bStop = false;
					mShowString = "";
					return bStop;
				}
			}

		}
		bStop = true;
		
		return bStop;

	}

	public String getShowString() {

		return mShowString.trim();
	}
	
	/**
	 * Clears the received flags and the text. The chosen flags and the results are kept.
	 */
	public void reset(){
		for (int i = 0; i < 4; i++) {// 顺次判断是否true
			
			mIsGetRes[i] = false;
		}
		
		mShowString = "";
	}
}
