package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.BaseApi;
import com.tencent.tauth.IUiListener;

/**
 * Stand-in for the Tencent open SDK's QQShare: a share to a QQ friend, answered through the listener
 * (see BaseApi).
 */
public class QQShare extends BaseApi {

	public static final int SHARE_TO_QQ_TYPE_IMAGE = 5;
	public static final int SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE = 2;

	public QQShare(Context context, QQToken token) {
		super(token);
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		share(params, listener);
	}
}
