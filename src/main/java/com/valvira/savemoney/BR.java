/*
 * Integer ids for data-binding variable names, matched to names by DataBinderMapperImpl's lookup
 * table.
 */
package com.valvira.savemoney;

public class BR {
  public static final int _all = 0;

  public static final int model = 1;

  public static final int statusModel = 2;

  public static final int uiHandler = 3;

  public static final int viewHolder = 4;
}
