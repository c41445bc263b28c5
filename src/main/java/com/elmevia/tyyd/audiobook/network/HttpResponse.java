package com.elmevia.tyyd.audiobook.network;

// 请求结果: the server's result code and message, the HTTP status and the kind of failure.
public class HttpResponse {
	/** Server result code, 0 = success. */
	public int errorCode;
	public String message;
	/** HTTP status; 0 when no answer came, 200 = the server answered. */
	public int statusCode;
	/** 0 ok, 1 network or HTTP failure, 2 refused by the server, 3 not logged in. */
	public int errorType;
}
