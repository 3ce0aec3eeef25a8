/*
 * Lists the logged-in member's hall bookings in a RecyclerView. onCreate sets up the toolbar and
 * an empty HallBookingHistoryAdapter, then, when online, requests the history for the member's id.
 * The reply arrives in hallBookingHistoryBaseCallBack, which appends a non-empty list to the
 * adapter or shows a "booking not found" warning. Offline, the callback's alert box is shown and
 * no request is made.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.common.collect.Lists;
import com.fenvidor.android.apps.clubapp.model.HallBookingHistory;
import com.fenvidor.android.apps.clubapp.requests.HallBookingHistoryRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.util.List;

public class HallBookingHistoryActivity extends AppCompatActivity {

    public static final String TAG = HallBookingHistoryActivity.class.getSimpleName();
    private RecyclerView recyclerView;
    private HallBookingHistoryAdapter adapter;
    private List<HallBookingHistory> hallBookingHistory = Lists.newArrayList();
    /**
     * Replaces the field with the server's list, so the initial empty list lasts only until the
     * first reply; an empty reply leaves the adapter unchanged.
     */
    BaseCallBack<List<HallBookingHistory>> hallBookingHistoryBaseCallBack = new BaseCallBack<List<HallBookingHistory>>(this) {
        @Override
        public void onDataReady(List<HallBookingHistory> data) {
            hallBookingHistory = data;
            Log.d("data", data.toString());
            if (hallBookingHistory.size() > 0) {
                adapter.appendHistory(hallBookingHistory);
            } else {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.oops))
                        .setContentText(getString(R.string.booking_not_found))
                        .show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hallbookinghistory);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle("Hall History");

        recyclerView = (RecyclerView) findViewById(R.id.list);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);

        // The adapter must be attached before the request is sent, because the callback appends
        // straight to it.
        adapter = new HallBookingHistoryAdapter(this);
        recyclerView.setAdapter(adapter);

        if (ClubAppApplication.getInstance().isOnline()) {
            new HallBookingHistoryRequest().hallhistoryRequest(UserUtil.getLoggedInMember(this).getId(), hallBookingHistoryBaseCallBack);
        } else {
            hallBookingHistoryBaseCallBack.showAlertBox();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Up navigation just finishes this screen and returns to whichever activity opened it.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
