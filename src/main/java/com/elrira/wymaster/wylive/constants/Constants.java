/*
 * Mutable static flags shared app-wide; the show settings are strings that default to "0".
 */
package com.elrira.wymaster.wylive.constants;

public class Constants {
    public static boolean isStreaming = false;
    public static String tobeUpUrl;
    /*是否显示"我的房间"*/
    public static String showMyRoom = "0";
    public static String showTobeUp = "0";
}
