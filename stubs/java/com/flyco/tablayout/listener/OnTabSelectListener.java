// Stand-in for FlycoTabLayout's com.flyco.tablayout.listener.OnTabSelectListener (the library isn't
// on Maven Central).
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    /** A tab other than the current one was clicked. */
    void onTabSelect(int position);

    /** The current tab was clicked again. */
    void onTabReselect(int position);
}
