/*
 * Points RPCClient at a loopback HttpServer through the show.server system property. The server's
 * handler records the last request path and body, and answers with whatever status and text the
 * test has set. call() turns the listener callback into a blocking result of resultCode, cmdCode
 * and data. The tests decode the wire body and its signature, check the multipart upload, and map
 * an HTTP error, an unreadable answer and an unreachable server to their codes.
 */
package com.velbevik.show.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Base64;

import com.sun.net.httpserver.HttpServer;
import com.velbevik.show.server.data.ConcernedMessageParam;
import com.velbevik.show.server.data.ConcernedMessageRes;
import com.velbevik.show.server.data.UploadFileParam;
import com.velbevik.show.server.data.UploadFileRes;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** RPCClient against a loopback server: the wire format out, the typed answer back, the error codes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RPCClientTest {
	private HttpServer server;
	/**
	 * Volatile because the server's handler thread writes these fields and the test thread reads
	 * them.
	 */
	private volatile String path;
	private volatile byte[] body;
	private volatile int status = 200;
	private volatile String answer;

	@Before
	public void startServer() throws Exception {
		// Port 0 asks for any free port. The port actually bound is read back when the property is
		// set.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			path = exchange.getRequestURI().getPath();
			body = readAll(exchange.getRequestBody());
			// The answer is read on every request, so each test sets it before calling.
			byte[] out = answer.getBytes("UTF-8");
			exchange.sendResponseHeaders(status, out.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(out);
			}
		});
		server.start();
		// Every request path therefore starts with /app/, as in /app/Service/GetPushMsg.
		System.setProperty("show.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/app/");
	}

	@After
	public void stopServer() {
		server.stop(0);
		System.clearProperty("show.server");
	}

	@Test
	public void actionGoesOutSignedAndTypedAnswerComesBackDecoded() throws Exception {
		answer = "{\"code\":1,\"list\":[{\"id\":7,\"url\":\"http%3A%2F%2Fh%2Fm.htm%3Fa%3D1\"}]}";
		Object[] r = call(l -> RPCClient.getInstance().requestConcernedMessages(
				new ConcernedMessageParam(RuntimeEnvironment.getApplication()), l));

		assertEquals("/app/Service/GetPushMsg", path);
		String wire = new String(body, "UTF-8");
		assertTrue(wire.startsWith("\"") && wire.endsWith("\""));
		// The body is a quoted Base64 string. Stripping the quotes and decoding it gives the JSON
		// request.
		String json = new String(Base64.decode(wire.substring(1, wire.length() - 1), Base64.DEFAULT), "UTF-8");
		int at = json.lastIndexOf(",\"sign\":\"");
		// at + 9 skips the nine characters of ,"sign":" and length - 2 drops the closing quote and
		// brace. What remains is the signature.
		String sign = json.substring(at + 9, json.length() - 2);
		// The signature is the md5 of the JSON without its sign field, closed again with "}",
		// followed by the app secret.
		assertEquals(FileMD5.md5OfBytes((json.substring(0, at) + "}" + RPCClient.getAppSecret()).getBytes("UTF-8")), sign);
		assertTrue(json.contains("\"appkey\":"));

		assertEquals(200, r[0]);
		// The command code identifies the call: 212 for the push-message request here, 208 for the
		// upload below.
		assertEquals(212, r[1]);
		ConcernedMessageRes res = (ConcernedMessageRes) r[2];
		assertEquals(1, res.getCode());
		assertEquals(7, res.getList().get(0).getId());
		// The URL field arrives encoded and reaches the typed result decoded.
		assertEquals("http://h/m.htm?a=1", res.getList().get(0).getUrl());
	}

	@Test
	public void uploadSendsFileAsMultipartPart() throws Exception {
		answer = "{\"code\":1,\"url\":\"http%3A%2F%2Fh%2Fa.jpg\"}";
		UploadFileParam param = new UploadFileParam(RuntimeEnvironment.getApplication());
		param.setMd5("abc");
		Object[] r = call(l -> RPCClient.getInstance().requestUploadFile(param, l, "JPEGDATA".getBytes()));

		assertEquals("/app/upload.ashx", path);
		String wire = new String(body, "UTF-8");
		// The bytes travel as a multipart part named "file" whose header carries a parameter
		// attribute.
		assertTrue(wire.contains("name=\"file\"; filename=\"file\"; parameter=\""));
		assertTrue(wire.contains("JPEGDATA"));
		assertEquals(208, r[1]);
		assertEquals("http://h/a.jpg", ((UploadFileRes) r[2]).getUrl());
	}

	@Test
	public void failuresReachTheListenerAsCodes() throws Exception {
		// HTTP 500 is reported as 14, a 200 with non-JSON text as 11, and a stopped server as 12.
		status = 500;
		answer = "{}";
		assertEquals(14, call(l -> RPCClient.getInstance().requestConcernedMessages(
				new ConcernedMessageParam(RuntimeEnvironment.getApplication()), l))[0]);
		status = 200;
		answer = "<html>";
		assertEquals(11, call(l -> RPCClient.getInstance().requestConcernedMessages(
				new ConcernedMessageParam(RuntimeEnvironment.getApplication()), l))[0]);
		server.stop(0);
		assertEquals(12, call(l -> RPCClient.getInstance().requestConcernedMessages(
				new ConcernedMessageParam(RuntimeEnvironment.getApplication()), l))[0]);
	}

	private interface Send {
		void send(RPCClient.OnRequestListener l) throws Exception;
	}

	private static Object[] call(Send send) throws Exception {
		// The listener may run on another thread. The latch both waits up to 30 s and makes its
		// writes to result visible here.
		final Object[] result = new Object[3];
		final CountDownLatch done = new CountDownLatch(1);
		send.send((resultCode, cmdCode, requestId, data) -> {
			result[0] = resultCode;
			result[1] = cmdCode;
			result[2] = data;
			done.countDown();
		});
		assertTrue(done.await(30, TimeUnit.SECONDS));
		return result;
	}

	private static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// Stops when read returns -1 at end of stream.
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
