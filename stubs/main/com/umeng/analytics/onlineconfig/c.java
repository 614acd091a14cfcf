package com.umeng.analytics.onlineconfig;

/**
 * Stand-in for Umeng's online-config listener type (obfuscated name "c", used by u/aly/k). u/aly
 * calls none of its members.
 */
public interface c {
}
