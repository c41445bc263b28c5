// Stand-in for SlidingMenu's OnOpenListener (com.slidingmenu.lib, not served): called when the menu opens.
package com.slidingmenu.lib;

public interface h {
    void a();
}
