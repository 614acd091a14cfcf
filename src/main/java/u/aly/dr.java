package u.aly;

/**
 * Task that calls {@code b()} on the wrapped handler of {@link k}.
 */
class dr extends com.umeng.analytics.e {
    final k a;

    dr(k manager) {
        this.a = manager;
    }

    @Override
    public void a() {
        // Reads k's handler field when the task runs, not when it is created.
        a.a.b();
    }
}
