// Stand-in for the layout-holder library: its obfuscated name of com.layout.holder.LayoutHolder.
package com.a.a;

public interface b<T> extends com.layout.holder.LayoutHolder<T> {
}
