// Stand-in for the layout-holder library: another name of com.layout.holder.LayoutHolder.
package com.layout.holder;

public interface LayoutBinder<T> extends LayoutHolder<T> {
}
