package de.melverel.myhandycheck;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "de.melverel.myhandycheck";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "check2go_release_";
  public static final String FLAVOR_app = "check2go";
  public static final String FLAVOR_type = "_release_";
  public static final int VERSION_CODE = 54;
  public static final String VERSION_NAME = "1.6.3";
  // Fields from the variant
  public static final int MIN_SDK = 21;
  public static final int TARGET_SDK = 29;
  public static final boolean BUILD_TYPE_DEVELOPMENT = Boolean.parseBoolean("false");
  public static final String BUILD_DATE = "20210219_1147";
  public static final boolean EXTRA_DEBUGGING = Boolean.parseBoolean("false");
}
