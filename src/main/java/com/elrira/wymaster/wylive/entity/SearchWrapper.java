package com.elrira.wymaster.wylive.entity;

/**
 * One row of a list that shows several kinds of rows: its kind and its data.
 */
public class SearchWrapper<T> {
    /**
     * Public fields with no checks: whoever builds the row must keep type and data consistent,
     * since the generic type alone does not tie them together.
     */
    public int type;
    public T data;

    public SearchWrapper(int type, T data) {
        this.type = type;
        this.data = data;
    }
}
