package u.aly;

/**
 * Stand-in for Umeng analytics' internal record type (obfuscated name "p"); u/aly reads none of its
 * members.
 */
public class p {
}
