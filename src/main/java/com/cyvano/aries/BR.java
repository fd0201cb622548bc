/*
 * Integer ids for bindable property names; DataBinderMapperImpl maps each back to its name.
 */
package com.cyvano.aries;

public class BR {
  public static final int _all = 0;

  public static final int departName = 1;

  public static final int host = 2;

  public static final int item = 3;

  public static final int projectName = 4;
}
