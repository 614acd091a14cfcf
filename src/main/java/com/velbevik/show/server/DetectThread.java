/*
 * Runs one detection request off the calling thread: it base64-encodes param through RPCClient,
 * then calls DetectHttpClient.detect, which calls the listener on this thread.
 */
package com.velbevik.show.server;

import android.content.Context;

import com.velbevik.show.utils.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

class DetectThread extends Thread {

  private final byte[] imageData;

  private final Context context;

  private final String param;

  private final DetectHttpClient.OnDetectListener listener;

  DetectThread(Context context, String param, byte[] imageData,
      DetectHttpClient.OnDetectListener listener) {
    this.context = context;
    this.param = param;
    this.imageData = imageData;
    this.listener = listener;
  }

  @Override
  public void run() {
	  
	  // A missing network only records an analytics event. The request still goes ahead, and any
	  // failure reaches the listener as an error status.
	  if (!NetworkUtils.isNetworkConnected(context)){
		  MobclickAgent.onEvent(context, "monitor_facetracking_nonetwork");
	  } 
	  
    String mi = RPCClient.encodeBase64(param);
    DetectHttpClient.detect(imageData, mi, listener, context);
  }
}
