/*
 * Defines six sequential int constants, numbered 0 through 5, one per field name.
 */
package com.talnorel.jongnhams;

public class BR {
  public static final int _all = 0;
  public static final int c = 1;
  public static final int d = 2;
  public static final int m = 3;
  public static final int nm = 4;
  public static final int r = 5;
}
