/*
 * Posts RSVP form values built by the caller to the rsvp path. The callback gets the parsed
 * RsvpResponse on the main thread, and the field names are whatever the caller's map holds.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.model.RsvpResponse;

import java.util.Map;

public class RsvpRequest extends ServerRequest {
    public void get(BaseCallBack<RsvpResponse> callBack, Map<String, String> params) {
        post("rsvp", params, RsvpResponse.class, callBack);
    }
}
