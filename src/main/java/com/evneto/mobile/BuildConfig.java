package com.evneto.mobile;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.evneto.mobile";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "production";

  public static final int VERSION_CODE = 104;

  public static final String VERSION_NAME = "2.7.2";

  public static final String BASE_URL = "https://secure.visitorapp.example/";

  public static final String BASE_URL_GATEWAY = "https://rest.visitorapp.example/";
}
