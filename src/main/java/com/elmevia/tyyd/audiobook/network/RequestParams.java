package com.elmevia.tyyd.audiobook.network;

import java.util.HashMap;
import java.util.Map;

// The attributes of the element being parsed (local name -> value), reused from one element to the next.
public class RequestParams {
	public Map values = new HashMap();
}
