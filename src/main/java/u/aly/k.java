/*
 * Keeps one shared instance holding the application context and a swappable handler, first built
 * from that context. Calls a(p), a() and b() are wrapped in dp, dq and dr tasks handed to
 * com.umeng.analytics.d.b, which read the handler field when they run; b(p) calls the handler
 * directly.
 */
package u.aly;

import android.content.Context;

/**
 * Singleton that wraps another handler and runs most of its calls as background tasks.
 */
public final class k implements o {
    private static k c;
    private Context b;
    o a;

    private k(Context context) {
        this.b = context.getApplicationContext();
        a = new j(this.b);
    }

    public static synchronized k a(
            Context context) {
        // A null context before the first creation yields null; once created, later contexts are
        // ignored.
        if (c == null && context != null) {
            c = new k(context);
        }
        return c;
    }

    public void a(o handler) {
        this.a = handler;
    }

    public void a(com.umeng.analytics.onlineconfig.a config) {
        if (config != null && a != null) {
            // The cast throws ClassCastException unless the current handler also implements that
            // type.
            config.a((com.umeng.analytics.onlineconfig.c) a);
        }
    }

    @Override
    public void a(p data) {
        com.umeng.analytics.d.b(new dp(this, data));
    }

    @Override
    public void b(p data) {
        a.b(data);
    }

    @Override
    public void a() {
        com.umeng.analytics.d.b(new dq(this));
    }

    @Override
    public void b() {
        com.umeng.analytics.d.b(new dr(this));
    }
}
