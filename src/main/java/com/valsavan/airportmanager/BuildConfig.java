package com.valsavan.airportmanager;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.valsavan.airportmanager";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.00.0606";
  public static final int VERSION_CODE = 2000606;
}
