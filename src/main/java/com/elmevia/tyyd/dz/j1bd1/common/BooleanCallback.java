/*
 * Declares a callback that receives a single boolean result.
 */
package com.elmevia.tyyd.dz.j1bd1.common;

public interface BooleanCallback {

    public void onResult(boolean res);
}
