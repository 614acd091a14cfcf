package u.aly;

/**
 * Task that calls {@code a()} on the wrapped handler of {@link k}.
 */
class dq extends com.umeng.analytics.e {
    final k a;

    dq(k manager) {
        this.a = manager;
    }

    @Override
    public void a() {
        // Reads k's handler field when the task runs, not when it is created.
        a.a.a();
    }
}
