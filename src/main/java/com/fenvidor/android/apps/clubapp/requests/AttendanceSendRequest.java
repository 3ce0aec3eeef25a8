/*
 * Posts form values built by the caller to the attendance path. The reply, left as a raw Gson
 * JsonObject, goes to the callback on the main thread.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.google.gson.JsonObject;

import java.util.Map;

public class AttendanceSendRequest extends ServerRequest {
    public void get(BaseCallBack<JsonObject> callBack, Map<String, String> params) {
        post("attendance", params, JsonObject.class, callBack);
    }
}
