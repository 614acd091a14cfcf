/*
 * Sends an image to a remote key service as a signed multipart POST and reports the outcome to a
 * callback. detectAsync starts a DetectThread, which calls detect. detect gets the key and secret
 * for mi from the Engine singleton, signs a query of key, nonce, mi and time with an MD5, and
 * uploads the bytes as one BinaryFilePart. Every path through the request's try block ends in the
 * finally block, which releases the connection and, when a listener is given, passes it a status
 * and a byte array.
 */
package com.velbevik.show.server;

import android.content.Context;

import com.arcsoft.show.engine.Engine;
import com.velbevik.show.Common;
import com.velbevik.show.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.RequestEntity;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.PartBase;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.http.client.HttpResponseException;
import org.apache.http.conn.ConnectTimeoutException;

public class DetectHttpClient {

  /** The face key service: the system property show.detect, else the app's own service. */
  private static String serviceUrl() {
    // The default base ends in '?', so detect appends the query string directly; a value set
    // through the property must end the same way.
    return System.getProperty("show.detect", "http://api.photoservice.example/corekey/?");
  }

	private final static String tag = DetectHttpClient.class.getName();
	
	/**
	 * Twenty seconds, applied as the socket read timeout (SO_TIMEOUT), not as a connect timeout.
	 */
	private final static int timeoutMillis = 20*1000;
	
	/** Reverses the byte order inside every 4-byte group. */
	private static void shuffleBytes(byte[] imageData){
		// Integer division leaves a trailing group shorter than four bytes in place: for 10 bytes,
		// indices 0–3 become 3,2,1,0 and 4–7 become 7,6,5,4, while bytes 8 and 9 stay as they
		// were.
		for(int i=0;i<imageData.length/4;++i){
			byte tmp=imageData[i*4];
			imageData[i*4]=imageData[i*4+3];
			imageData[i*4+3]=tmp;
			tmp=imageData[i*4+1];
			imageData[i*4+1]=imageData[i*4+2];
			imageData[i*4+2]=tmp;
		}
	}

  static void detect(byte[] imageData, String mi,
      OnDetectListener listener, Context context) {
	HttpClient httpClient = null;
    PostMethod postMethod = null;
    RequestEntity requestEntity=null;
    String url = null;
    int status = ErrorCode.defaultFailure;
    byte[] body = null;
    // Passed to the listener instead of the body on any status other than ErrorCode.ok, so the
    // callback gets a non-null array of 760 zero bytes rather than null.
    byte[] error_value = new byte[760];
		
		  /** 第一步：从 engine 中获取 appkey */
		  Engine engine = Engine.getInstance();
		  Engine.AppKey appkey = engine.getAppKey(mi);
		
		  /** 第二步：配置请求参数 */
		  long timestamp = System.currentTimeMillis();
		
		  // nextInt(9876600) yields 0 to 9876599, so the nonce runs from 123400 to 9999999, a 6-
		  // or 7-digit string.
		  String n = String.valueOf(new SecureRandom().nextInt(9876600) + 123400);
		  String parameters = "appkey=" + appkey.appKey + "&nonce=" + n + "&mi=" + mi + "&timestamp="+timestamp;
		  String hash = null;
		
		  String AppSecret = appkey.appSecret;
		  
		try {
			// appsig is the lowercase hex MD5 of the secret, '&' and the exact query string, so
			// the order of the four parameters must match what the server signs. Java requires
			// UTF-8 support on every platform, so this catch is not expected to run.
			hash = FileMD5.md5OfBytes((AppSecret + "&" + parameters).getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		url = serviceUrl() + parameters + "&appsig=" + hash;
    /** 第二步完毕 */
		    
        // Create an instance of HttpClient.
        httpClient = new HttpClient();

        // Create a method instance.
        postMethod = new PostMethod(url);
        postMethod.addParameter("Content-Type", "multipart/form-data");
        postMethod.getParams().setParameter(HttpMethodParams.SO_TIMEOUT, timeoutMillis);
        
		try {
			LogUtils.debug(tag,"executing request " + postMethod.getURI());
		} catch (URIException e) {
			LogUtils.error(tag,e.getMessage());
		}
		
        // Create a part that contains the image data
        Part[] fileParts = { new BinaryFilePart("rect", "data", imageData), };
        
	  		  requestEntity = new MultipartRequestEntity(fileParts,
	  		  postMethod.getParams());
	  		  postMethod.setRequestEntity(requestEntity);
        
        try {
          // Execute the method.
        	final long t=System.currentTimeMillis();
          status = httpClient.executeMethod(postMethod);

          LogUtils.debug(tag,postMethod.getResponseBodyAsString());
          
          body = postMethod.getResponseBody();

          // Only a 200 with a body becomes ErrorCode.ok. A 404 reaches the listener as 404, and a
          // 200 without a body as 200, both with the zero buffer.
          if (status == ErrorCode.httpOk && body != null) {
            status = ErrorCode.ok;
          }
          final int ts=(int) (System.currentTimeMillis()-t);
          // Half-second buckets starting at 1: 0–499 ms gives 1, and 1234 ms gives 1234/500+1 = 3.
          // The bucket goes to analytics only on Wi-Fi or a fast mobile network, and only when
          // executeMethod returns rather than throws.
          final int tsb=ts/500 +1;
           
           if (Common.isWifiConnected(context)){
        	   MobclickAgent.onEvent(context,"monitor_facetracking_wifi",""+tsb);
           } else if (Common.isMobileFastNetwork(context)){
        	   MobclickAgent.onEvent(context,"monitor_facetracking_3g",""+tsb);
           }
        } catch (ConnectTimeoutException e) {
        	// ConnectTimeoutException and HttpResponseException are both IOException subclasses,
        	// so their catches must stay ahead of the IOException one to be reached.
        	LogUtils.error(tag,e.getMessage());
        	status = ErrorCode.timeoutFailure;
        } catch (HttpResponseException e) {
        	LogUtils.error(tag,e.getMessage());
        	status = ErrorCode.responseFailure;
        } catch (IOException e) {
        	LogUtils.error(tag,e.getMessage());
            status = ErrorCode.ioFailure;
        } catch (IllegalStateException e){
        	LogUtils.error(tag,e.getMessage());
        	status = ErrorCode.nullResponse;
        } finally {
            // Release the connection.
            if (postMethod != null) {
              postMethod.releaseConnection();
            }

            if (status != ErrorCode.ok) {
              body = error_value;
            }

            if (listener != null) {
              // Runs on the calling thread, which is the background DetectThread when detectAsync
              // is used, so a listener that touches UI has to switch threads itself.
              listener.onDetectResult(status, body);
            }
        }
    }

  public static void detectAsync(byte[] imageData, String param,
		  OnDetectListener listener, Context context) {
    // Each call starts a new thread and keeps no handle to it, so the caller cannot wait for or
    // stop the request.
    new DetectThread(context, param, imageData, listener).start();
  }

  public interface OnDetectListener {
    /**
     * @param status a status from {@link ErrorCode}, or the http status code
     *               of an unsuccessful response
     * @param data the response body on success, otherwise a zero-filled buffer
     *
     * {@link ErrorCode#ok} means the result is correct,
     * other values are error codes.
     */
    void onDetectResult(int status, byte[] data);
  }
  
private static class  BinaryFilePart extends PartBase{
	private String fileName = "";
    private byte[] data = null;

    public BinaryFilePart(String name, String contentType, byte[] data)
    {
        super(name, contentType, "UTF-8", "binary");
        this.fileName = name;
        this.data = data;
    }

    @Override
    protected void sendData(OutputStream out) throws IOException
    {
        out.write(data);
    }

    @Override
    protected long lengthOfData() {
        // Must equal the bytes sendData writes, since the multipart entity adds up part lengths
        // for its Content-Length.
        return data.length;
    }
    
    @Override
    protected void sendDispositionHeader(OutputStream out) throws IOException {
    	// The superclass writes the Content-Disposition line with the part name, and this adds a
    	// filename equal to it, giving name="rect"; filename="rect".
    	super.sendDispositionHeader(out);
    	StringBuilder buf = new StringBuilder();
    	buf.append("; filename=\"").append(fileName).append("\"");
    	out.write(buf.toString().getBytes());
    }

  }
}
