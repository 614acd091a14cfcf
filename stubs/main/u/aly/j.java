package u.aly;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Umeng analytics' internal record store (obfuscated name "j"), the handler u/aly/k
 * wraps. Nothing leaves the device: "sent" records are only kept in {@link #sent}.
 */
class j implements o, com.umeng.analytics.onlineconfig.c {

	final List<p> queued = new ArrayList<p>();
	final List<p> sent = new ArrayList<p>();

	j(Context context) {
	}

	@Override
	public synchronized void a(p data) {
		queued.add(data);
	}

	@Override
	public synchronized void b(p data) {
		sent.add(data);
	}

	@Override
	public synchronized void a() {
		sent.addAll(queued);
		queued.clear();
	}

	@Override
	public synchronized void b() {
		queued.clear();
	}
}
