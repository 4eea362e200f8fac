/*
 * Integer attachment-type codes 1 to 5, implicitly public static final.
 */
package com.elrira.wymaster.wylive.entity;

public interface CustomAttachmentType {

	/**
	 * GIF表情
	 */
	int GIF = 1;

	/**
	 * 阅后即焚
	 */
	int SnapChat = 2;

	/**
	 * 贴图表情
	 */
	int Sticker = 3;

	int RTS = 4;

	int Guess = 5;

}
