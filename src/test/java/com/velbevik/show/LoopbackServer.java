package com.velbevik.show;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The app's server on loopback for the start and setting tests: each action (last path segment)
 * answers the JSON set for it, or {"code":0}; each request is kept as "Action {decoded json}".
 */
public class LoopbackServer {
	/**
	 * Keyed by action name; the map is concurrent because the handler thread reads it while a test
	 * writes to it.
	 */
	public final Map<String, String> answers = new ConcurrentHashMap<String, String>();
	/**
	 * Copy-on-write, so a test can iterate the log while the handler appends to it.
	 */
	public final List<String> requests = new CopyOnWriteArrayList<String>();
	private HttpServer server;

	public LoopbackServer start() throws Exception {
		// Port 0 lets the system pick a free port, and a backlog of 0 uses the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			// The action is the text after the last slash; for example, "/app/UpdateDeviceToken2"
			// gives "UpdateDeviceToken2".
			String action = path.substring(path.lastIndexOf('/') + 1);
			ByteArrayOutputStream in = new ByteArrayOutputStream();
			InputStream is = exchange.getRequestBody();
			// Reads the body one byte at a time until end of stream.
			for (int b; (b = is.read()) != -1;) {
				in.write(b);
			}
			String wire = in.toString("UTF-8");
			// A body wrapped in double quotes is treated as Base64 and the text between the quotes
			// is decoded; the length check keeps a lone quote from producing an invalid substring
			// range.
			if (wire.startsWith("\"") && wire.length() > 1) {
				wire = new String(Base64.decode(wire.substring(1, wire.length() - 1), Base64.DEFAULT), "UTF-8");
			}
			requests.add(action + " " + wire);
			// Actions with no answer set get {"code":0}.
			byte[] out = answers.getOrDefault(action, "{\"code\":0}").getBytes("UTF-8");
			// The length is known in advance, so the response is sent with an exact content
			// length.
			exchange.sendResponseHeaders(200, out.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(out);
			}
		});
		server.start();
		// The published URL ends in "/app/", so the app's request paths end in the action name.
		System.setProperty("show.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/app/");
		return this;
	}

	public void stop() {
		// A delay of 0 stops the server without waiting for open exchanges.
		server.stop(0);
		System.clearProperty("show.server");
	}

	/**
	 * Returns the first logged request for the action, or null when there is none; the trailing
	 * space keeps one action name from matching another that only starts with it.
	 */
	public String request(String action) {
		for (String r : requests) {
			if (r.startsWith(action + " ")) {
				return r;
			}
		}
		return null;
	}

	/** Runs the main looper until the condition holds (answers arrive from the RPC thread). */
	public static void until(BooleanSupplier condition) throws InterruptedException {
		// Makes up to 750 rounds of 20 ms, about 15 seconds, idling the main looper each round so
		// results posted from other threads get to run.
		for (int i = 0; i < 750 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checks once more, so a wait that times out fails the test here.
		assertTrue(condition.getAsBoolean());
	}
}
