// Replacement for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), written from the app's calls.
package com.scwang.smartrefresh.layout.constant;

/** How a header or footer moves with the content; this layout moves it along (Translate). */
public enum SpinnerStyle {
    Translate
}
