/*
 * Named int request codes whose value always equals the number in the name, in three runs: 112,
 * 113 and 118; 198 to 212; and 301 to 343.
 */
package com.velbevik.show.server;

public class RequestCode {

  /**
   * As public static final ints these are compile-time constants copied into each caller, so
   * changing a value means recompiling the callers too.
   */
  public static final int requestCode112 = 112;

  public static final int requestCode113 = 113;

  public static final int requestCode118 = 118;

  /**
   * The run from 198 to 212 has no gaps and holds 15 codes.
   */
  public static final int requestCode198 = 198;

  public static final int requestCode199 = 199;

  public static final int requestCode200 = 200;

  public static final int requestCode201 = 201;

  public static final int requestCode202 = 202;

  public static final int requestCode203 = 203;

  public static final int requestCode204 = 204;

  public static final int requestCode205 = 205;

  public static final int requestCode206 = 206;

  public static final int requestCode207 = 207;

  public static final int requestCode208 = 208;

  public static final int requestCode209 = 209;

  public static final int requestCode210 = 210;

  public static final int requestCode211 = 211;

  public static final int requestCode212 = 212;

  /**
   * The run from 301 to 343 has no gaps and holds 43 codes, giving 61 constants in the class.
   */
  public static final int requestCode301 = 301;

  public static final int requestCode302 = 302;

  public static final int requestCode303 = 303;

  public static final int requestCode304 = 304;

  public static final int requestCode305 = 305;

  public static final int requestCode306 = 306;

  public static final int requestCode307 = 307;

  public static final int requestCode308 = 308;

  public static final int requestCode309 = 309;
  public static final int requestCode310 = 310;
  public static final int requestCode311 = 311;
  public static final int requestCode312 = 312;
  public static final int requestCode313 = 313;
  public static final int requestCode314 = 314;
  public static final int requestCode315 = 315;
  public static final int requestCode316 = 316;
  public static final int requestCode317 = 317;
  public static final int requestCode318 = 318;
  public static final int requestCode319 = 319;
  public static final int requestCode320 = 320;
  public static final int requestCode321 = 321;
  public static final int requestCode322 = 322;
  public static final int requestCode323 = 323;
  public static final int requestCode324 = 324;
  public static final int requestCode325 = 325;
  public static final int requestCode326 = 326;
  public static final int requestCode327 = 327;
  public static final int requestCode328 = 328;
  public static final int requestCode329 = 329;
  public static final int requestCode330 = 330;
  public static final int requestCode331 = 331;
  public static final int requestCode332 = 332;
  public static final int requestCode333 = 333;
  public static final int requestCode334 = 334;
  public static final int requestCode335 = 335;
  public static final int requestCode336 = 336;
  public static final int requestCode337 = 337;
  public static final int requestCode338 = 338;
  public static final int requestCode339 = 339;
  public static final int requestCode340 = 340;
  public static final int requestCode341 = 341;
  public static final int requestCode342 = 342;

  public static final int requestCode343 = 343;
}
