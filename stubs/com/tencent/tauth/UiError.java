/*
 * Stand-in for the QQ Connect SDK (share to QQ), which no registry serves: an error report (the app
 * reads nothing from it).
 */
package com.tencent.tauth;

public class UiError {
}
