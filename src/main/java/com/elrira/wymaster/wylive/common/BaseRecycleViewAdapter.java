/*
 * Abstract RecyclerView adapter base that holds a context, an inflater made from it, and an
 * item-click listener.
 */
package com.elrira.wymaster.wylive.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

public abstract class BaseRecycleViewAdapter extends RecyclerView.Adapter{
	protected LayoutInflater mInflater;
	protected Context mContext;
	protected RecycleViewItemClickListener mItemClickListener;
	public BaseRecycleViewAdapter(Context context){
		this.mContext=context;
		this.mInflater=LayoutInflater.from(context);
	}
	/**
	 * Leaves mContext and mInflater null.
	 */
	public BaseRecycleViewAdapter(){
		
	}
	
	/**
	 * Replaces any earlier listener; this class only stores it.
	 */
	public void setOnItemClickListener(RecycleViewItemClickListener listener){
		mItemClickListener=listener;
	}
}
