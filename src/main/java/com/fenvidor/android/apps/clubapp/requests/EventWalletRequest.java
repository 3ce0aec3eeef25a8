/*
 * Sends a wallet ticket booking through ServerRequest.post and passes the parsed
 * EventWalletResponse to the callback on the main thread.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.model.EventWalletResponse;
import com.google.common.collect.ImmutableMap;

/** Books tickets for a paid event, paid from the member's wallet. */
public class EventWalletRequest extends ServerRequest {
    /**
     * All values are sent as strings. The keys are count, total, mid, event_id and event_name, in
     * that order. No argument may be null, because ImmutableMap rejects null values.
     */
    public void sendRsvp(String count, String total, String memberId, String eventId, String eventName,
                         BaseCallBack<EventWalletResponse> callBack) {
        post("eventwallet", ImmutableMap.of("count", count, "total", total, "mid", memberId,
                "event_id", eventId, "event_name", eventName), EventWalletResponse.class, callBack);
    }
}
