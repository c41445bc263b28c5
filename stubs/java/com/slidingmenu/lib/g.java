// Stand-in for SlidingMenu's CanvasTransformer (com.slidingmenu.lib, not served): transforms the canvas
// of the menu behind the content while it slides.
package com.slidingmenu.lib;

import android.graphics.Canvas;

public interface g {
    void a(Canvas canvas, float percentOpen);
}
