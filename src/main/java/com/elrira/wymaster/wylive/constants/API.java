/*
 * Base host address, kept in a non-final, reassignable static field.
 */
package com.elrira.wymaster.wylive.constants;

public class API {
    public static String HOST = "http://api.example/";
}
