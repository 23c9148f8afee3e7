package com.telvebex.queue;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.telvebex.queue";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "common";
  public static final int VERSION_CODE = 19;
  public static final String VERSION_NAME = "1.2.5";
  public static final String ChannelName = "common";
}
