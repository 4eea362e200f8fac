/*
 * Holds a static copy of API.HOST, taken when the class initialises.
 */
package com.elrira.wymaster.wylive.api;

import com.elrira.wymaster.wylive.constants.API;

/**
 * The server address under another name; API.HOST is where it is set.
 */
public class Apis {
    public static String HOST_NAME = API.HOST;
}
