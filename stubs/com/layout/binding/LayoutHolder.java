// Stand-in for the layout-holder library: another name of com.layout.holder.LayoutHolder.
package com.layout.binding;

public interface LayoutHolder<T> extends com.layout.holder.LayoutHolder<T> {
}
