/*
 * Shows the event names of the signed-in member's club in a list and loads them from the server. A
 * tap on an event opens its detail screen, and the drawer item opens the hall history screen. The
 * callback keeps the parsed events and adds their names to the adapter in the same order, so one
 * list position indexes both. When the device is offline, no request is sent and only the alert
 * shows.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fenvidor.android.apps.clubapp.model.Event;
import com.fenvidor.android.apps.clubapp.requests.EventsRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;
import com.google.gson.Gson;

import java.util.List;

/**
 * The main screen: the club's events; its drawer opens the hall booking history.
 */
public class DrawerMainActivity extends AppCompatActivity {
    private ArrayAdapter<String> adapter;
    private List<Event> events;
    /**
     * This is a field initializer, so it captures this activity before onCreate runs.
     * ServerRequest calls it on the main thread, where the adapter may be changed.
     */
    private BaseCallBack<List<Event>> eventsCallBack = new BaseCallBack<List<Event>>(this) {
        @Override
        public void onDataReady(List<Event> data) {
            events = data;
            for (Event event : data) {
                adapter.add(event.getName());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        findViewById(R.id.hall_history).setOnClickListener(v -> startActivity(new Intent(this, HallBookingHistoryActivity.class)));

        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = (ListView) findViewById(R.id.events);
        list.setAdapter(adapter);
        // The tapped event is sent to EventDetailActivity as Gson JSON under EVENT_INFO. For
        // example, position 1 sends the second event received.
        list.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent(this, EventDetailActivity.class)
                .putExtra(EventDetailActivity.EVENT_INFO, new Gson().toJson(events.get(position)))));

        if (ClubAppApplication.getInstance().isOnline()) {
            new EventsRequest().get(UserUtil.getClubCode(this), eventsCallBack);
        } else {
            eventsCallBack.showAlertBox();
        }
    }
}
