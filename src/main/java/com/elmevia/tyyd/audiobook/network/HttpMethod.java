/*
 * Chooses how RequestManager.Client sends the query: in the URL for GET, in the form body for
 * POST.
 */
package com.elmevia.tyyd.audiobook.network;

public enum HttpMethod {
	GET, POST
}
