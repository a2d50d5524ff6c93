/*
 * Declares a single int constant, _all, fixed at 0, and nothing else.
 */
package com.evneto.mobile;

public class BR {
  public static final int _all = 0;
}
