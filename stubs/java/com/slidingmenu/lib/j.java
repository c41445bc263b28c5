// Stand-in for SlidingMenu's OnCloseListener (com.slidingmenu.lib, not served): called when the menu closes.
package com.slidingmenu.lib;

public interface j {
    void a();
}
