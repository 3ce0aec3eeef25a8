/*
 * Backs a RecyclerView of hall bookings. The owner appends parsed bookings, and each row uses the
 * platform's two-line list item: the hall on the first line, the date with the status on the
 * second.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvidor.android.apps.clubapp.model.HallBookingHistory;
import com.google.common.collect.Lists;

import java.util.List;

/** One row a booking: the hall, then its date and status. */
public class HallBookingHistoryAdapter extends RecyclerView.Adapter<HallBookingHistoryAdapter.ViewHolder> {
    private final Context context;
    private final List<HallBookingHistory> history = Lists.newArrayList();

    public HallBookingHistoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Adds to the end without clearing, so earlier rows stay. notifyDataSetChanged makes the list
     * rebind every row.
     */
    public void appendHistory(List<HallBookingHistory> bookings) {
        history.addAll(bookings);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HallBookingHistory booking = history.get(position);
        holder.hall.setText(booking.getHall());
        // The date and status are joined by two spaces. For example, status Pending gives the
        // date, two spaces, then Pending.
        holder.dateAndStatus.setText(booking.getDate() + "  " + booking.getStatus());
    }

    @Override
    public int getItemCount() {
        return history.size();
    }

    /**
     * Caches the two text views so that binding does not search the row again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView hall, dateAndStatus;

        ViewHolder(View row) {
            super(row);
            hall = (TextView) row.findViewById(android.R.id.text1);
            dateAndStatus = (TextView) row.findViewById(android.R.id.text2);
        }
    }
}
