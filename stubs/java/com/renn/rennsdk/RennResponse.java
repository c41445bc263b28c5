// Stand-in for the Renren SDK's RennResponse (com.renn.rennsdk, not served): the answer of a Renren API
// call, as a JSON object.
package com.renn.rennsdk;

import org.json.JSONObject;

public final class RennResponse {
    private final JSONObject responseObject;

    public RennResponse(JSONObject responseObject) {
        this.responseObject = responseObject;
    }

    public JSONObject getResponseObject() {
        return responseObject;
    }
}
