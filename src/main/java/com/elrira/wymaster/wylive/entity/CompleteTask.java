/*
 * Plain holder of four ints: task type, task identifier, completion count and coin amount.
 */
package com.elrira.wymaster.wylive.entity;

public class CompleteTask {
	/**
	 * The fields are package-private, so code in the same package can bypass the accessors.
	 */
	int taskType;
	int taskIdentify;
	public int getTaskIdentify() {
		return taskIdentify;
	}
	public void setTaskIdentify(int taskIdentify) {
		this.taskIdentify = taskIdentify;
	}
	public int getTaskType() {
		return taskType;
	}
	public void setTaskType(int taskType) {
		this.taskType = taskType;
	}
	public int getCompleteCount() {
		return completeCount;
	}
	public void setCompleteCount(int completeCount) {
		this.completeCount = completeCount;
	}
	public int getCoin() {
		return coin;
	}
	public void setCoin(int coin) {
		this.coin = coin;
	}
	int completeCount;
	int coin;
}
