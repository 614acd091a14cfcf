package u.aly;

/**
 * Stand-in for Umeng analytics' internal record handler interface (obfuscated name "o"), with the
 * four calls u/aly/k makes: a(p) queues a record, b(p) stores it at once, a() sends what is queued,
 * b() drops it.
 */
public interface o {
	void a(p data);

	void b(p data);

	void a();

	void b();
}
