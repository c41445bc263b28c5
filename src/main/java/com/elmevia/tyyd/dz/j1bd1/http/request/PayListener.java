/*
 * Receives the PayResult of a finished payment attempt.
 */
package com.elmevia.tyyd.dz.j1bd1.http.request;

public interface PayListener {
	void onResult(PayResult result);
}
