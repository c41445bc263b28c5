package com.elmevia.tyyd.dz.j1bd1.http.request;

/**
 * Payload of a failed HttpTask result.
 */
public enum RequestError {
	FAILED
}
