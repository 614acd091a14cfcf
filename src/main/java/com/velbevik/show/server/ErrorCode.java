/*
 * Int status codes handed to DetectHttpClient.OnDetectListener. As public static final ints they
 * are copied into the code that uses them, so changing a value means recompiling that code.
 */
package com.velbevik.show.server;

public class ErrorCode {

  /** request is ok */
  public static final int ok = 1;

  /**
   * Same value as ok, so a check against either name matches a success.
   */
  public static final int success = 1;

  /** unknown failure */
  public static final int defaultFailure = 10;

  /**
   * Set when the request throws IllegalStateException. Like ok and the other failures from 10 to
   * 14, it lies below 100, so it never clashes with a raw HTTP status that detect passes through
   * unchanged.
   */
  public static final int nullResponse = 11;

  /** IOException while connection to the server */
  public static final int ioFailure = 12;

  /** timeout exception */
  public static final int timeoutFailure = 13;

  /** error response */
  public static final int responseFailure = 14;

  public static final int none = 0;

  public static final int errorNeg201 = -201;

  public static final int errorNeg202 = -202;

  public static final int errorNeg203 = -203;

  public static final int errorNeg204 = -204;

  public static final int errorNeg205 = -205;

  public static final int errorNeg206 = -206;

  public static final int errorNeg207 = -207;

  public static final int errorNeg208 = -208;

  public static final int errorNeg210 = -210;

  public static final int errorNeg211 = -211;

  public static final int errorNeg212 = -212;

  public static final int errorNeg213 = -213;

  public static final int errorNeg214 = -214;

  public static final int errorNeg308 = -308;

  public static final int errorNeg309 = -309;

  public static final int errorNeg310 = -310;

  public static final int errorNeg501 = -501;

  /** http response with ok */
  public static final int httpOk = 200;

  public static final int serverError = -550;
}
