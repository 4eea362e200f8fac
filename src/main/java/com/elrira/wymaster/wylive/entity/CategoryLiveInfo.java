package com.elrira.wymaster.wylive.entity;

import java.io.Serializable;

/**
 * A game category of the live lists (LiveAndVideoData.gameLive); the code reads none of its fields.
 */
public class CategoryLiveInfo implements Serializable {
}
