/*
 * Loads the events for one club code through ServerRequest.post.
 */
package com.fenvidor.android.apps.clubapp.requests;

import com.fenvidor.android.apps.clubapp.BaseCallBack;
import com.fenvidor.android.apps.clubapp.model.Event;
import com.google.common.collect.ImmutableMap;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** The club's events, for the main screen. */
public class EventsRequest extends ServerRequest {
    public void get(String clubCode, BaseCallBack<List<Event>> callBack) {
        // The anonymous TypeToken keeps the List<Event> element type for Gson. clubCode must be
        // non-null, because ImmutableMap rejects null values.
        post("events", ImmutableMap.of("club_code", clubCode), new TypeToken<List<Event>>() {}.getType(), callBack);
    }
}
