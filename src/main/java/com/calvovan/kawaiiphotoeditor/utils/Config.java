package com.calvovan.kawaiiphotoeditor.utils;

public class Config {

    /**
     * Sent as the build id in the ad request and matches the preferences file name used in
     * AdUtils.
     */
    public static String BUILD_ID = "com.calvovan.kawaiiphotoeditor";

    public static String TYPE = "android";

}
