// Stand-in for the layout-holder library (package com.layout), which no registry serves: the
// interface each generated X$$LayoutHolder implements. The base screens look the holder up by name,
// let it set or inflate the layout (bind / getView) and write the header title (setTitle).
package com.layout.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public interface LayoutHolder<T> {
    void bind(T target);

    void setTitle(TextView titleView);

    View getView(T target, ViewGroup parent);
}
