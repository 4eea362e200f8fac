// Stand-in for the layout-holder library: another name of com.layout.holder.LayoutHolder.
package com.layout.holder;

public interface ILayoutHolder<T> extends LayoutHolder<T> {
}
