/*
 * Stand-in for the QQ Connect SDK (share to QQ), which no registry serves: the result callback.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
