/*
 * Asks the hallhistory path for one member's bookings and delivers them as a list to the callback
 * on the main thread.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.model.HallBookingHistory;
import com.google.common.collect.ImmutableMap;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class HallBookingHistoryRequest extends ServerRequest {
    public void hallhistoryRequest(String memberId, BaseCallBack<List<HallBookingHistory>> callBack) {
        // memberId goes under the key mid and must be non-null, because ImmutableMap rejects
        // nulls.
        post("hallhistory", ImmutableMap.of("mid", memberId),
                new TypeToken<List<HallBookingHistory>>() {}.getType(), callBack);
    }
}
