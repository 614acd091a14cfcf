package u.aly;

/**
 * Task that forwards a data object to the wrapped handler of {@link k}.
 */
class dp extends com.umeng.analytics.e {
    final k b;
    final p a;

    dp(k manager, p data) {
        this.b = manager;
        this.a = data;
    }

    @Override
    public void a() {
        // Runs later on the task thread, so data is passed to whichever handler k holds at that
        // time.
        b.a.a(a);
    }
}
