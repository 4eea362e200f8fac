package com.elrira.wymaster.wylive.jpush.service;

/** Other name for JPushUtil. */
public class JPushManager extends JPushUtil {
}
