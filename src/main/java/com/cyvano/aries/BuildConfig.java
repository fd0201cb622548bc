package com.cyvano.aries;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cyvano.aries";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "7.42.2";
  public static final int VERSION_CODE = 107;
  public static final String GITREVID = "4f48ec528b68cd11617479c074f3f344b405246d";
  public static final String LIBRARY_GITREVID = "76d7f19e8349774a10409fbafb6938afa62ac14b";
}
