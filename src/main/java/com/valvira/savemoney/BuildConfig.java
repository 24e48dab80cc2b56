package com.valvira.savemoney;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.valvira.savemoney";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 423;
  public static final String VERSION_NAME = "4.2.3";
  public static final String BASE_URL = "https://api.shop.example";
  public static final String BASE_URL0 = "https://shop-cn.example";
  public static final String DOMAIN_NAME = "shop.example";
}
