/*
 * Two static strings. BASE_URL is copied from API.HOST when the class initialises, and
 * UP_AUTHORITY_PATH is a relative path to an H5 page.
 */
package com.elrira.wymaster.wylive.config;

import com.elrira.wymaster.wylive.constants.API;

/**
 * The server address under the name start-up reads; API.HOST is where it is set.
 */
public class ApiConfig {
    public static String BASE_URL = API.HOST;
    /**
     * The path, under API.HOST, of the H5 page where a user applies to become an anchor.
     */
    public static String UP_AUTHORITY_PATH = "h5/upAuthority";
}
