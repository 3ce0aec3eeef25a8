/*
 * Shows one club event, received as JSON in the EVENT_INFO extra, and lets the logged-in member
 * respond to it. onCreate decodes the event and fills the toolbar title, backdrop image, date,
 * location, summary, Facebook link and video card. It then uses the event's payment flag to choose
 * between a paid-ticket form and an RSVP form. One button sends either a plain RSVP or, after a
 * confirmation dialog, a wallet ticket request. Attendance is registered by scanning a QR code in
 * QrCodeAttendanceActivity; the scanned text is compared with the event's code before
 * sendAttendance posts it. Each server reply comes back through one of the three BaseCallBack
 * fields.
 */
package com.fenvidor.android.apps.clubapp;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.fenvidor.android.apps.clubapp.config.BaseConfig;
import com.fenvidor.android.apps.clubapp.model.Event;
import com.fenvidor.android.apps.clubapp.model.EventWalletResponse;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.model.RsvpResponse;
import com.fenvidor.android.apps.clubapp.requests.AttendanceSendRequest;
import com.fenvidor.android.apps.clubapp.requests.EventWalletRequest;
import com.fenvidor.android.apps.clubapp.requests.RsvpRequest;
import com.fenvidor.android.apps.clubapp.util.AdvertisementHandler;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.util.HashMap;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class EventDetailActivity extends AppCompatActivity {
    /**
     * Intent extra key. The value must be a Gson-serialized Event, because onCreate parses it and
     * reads its fields at once.
     */
    public static final String EVENT_INFO = "event_info";
    CoordinatorLayout coordinatorLayout;
    TextView txtMemberAttend, txtSpouseAttend, txtChildAttend, txtGuestAttend, txtEventAmount, lblEventAmount, lblNoOfPeople;
    Spinner spinnerChild, spinnerGuest;
    EditText txtNoOfPeople;
    CardView fbcard;
    /**
     * Built during field initialisation with this activity. onCreate shuffles its advertisements
     * before asking it for the full-page one for "event".
     */
    private AdvertisementHandler adHandler = new AdvertisementHandler(this);
    /**
     * eventId, memberId and deviceId are filled in onCreate and read later by sendAttendance and
     * the paid-ticket confirmation, so neither may run before onCreate.
     */
    String eventId = "";
    String memberId = "";
    String deviceId = "";
    ProgressDialog pDialog;
    private Event event;
    /**
     * Handles the attendance reply, a JSON object with an integer "status" and a string "message",
     * where status 1 means success. The progress dialog is dismissed first, whatever the outcome.
     */
    private BaseCallBack<JsonObject> attendanceCallBack = new BaseCallBack<JsonObject>(this) {
        @Override
        public void onDataReady(JsonObject data) {
            Log.d("aSendCallBack", data + "");
            // If either key is missing, get returns null and the resulting exception is caught and
            // only logged, so the user sees the dialog close with no toast.
            try {
                if (pDialog != null) {
                    pDialog.dismiss();
                }
                int status = data.get("status").getAsInt();
                String message = data.get("message").getAsString();
                if (status == 1) {

                    Toast.makeText(EventDetailActivity.this, "Attendance Registered Successfully!", Toast.LENGTH_SHORT).show();
                } else {
                    // The server text is matched exactly, including its trailing space. Any other
                    // failure message is shown unchanged in a long toast.
                    if (message.equals("Already attendance added for ")) {
                        Toast.makeText(EventDetailActivity.this, "Attendance already registered from this device", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(EventDetailActivity.this, message, Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Paid-ticket reply: status 1 gives a success dialog and anything else an error dialog, both
     * showing the server's message.
     */
    private BaseCallBack<EventWalletResponse> walletCallBack = new BaseCallBack<EventWalletResponse>(this) {
        @Override
        public void onDataReady(EventWalletResponse data) {
            if (data.getStatus() == 1) {
                new SweetAlertDialog(EventDetailActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText("Success")
                        .setContentText(data.getMessage())
                        .show();
            } else {
                new SweetAlertDialog(EventDetailActivity.this, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Oops...")
                        .setContentText(data.getMessage())
                        .show();
            }
        }
    };

    /**
     * Success is judged by the exact reply text "RSVP Submitted!", not by a status code. Any other
     * message shows a generic "Try Again" snackbar.
     */
    private BaseCallBack<RsvpResponse> rsvpCallBack = new BaseCallBack<RsvpResponse>(this) {
        @Override
        public void onDataReady(RsvpResponse data) {
            // The coordinator field is assigned only here, so it is looked up again each time a
            // reply arrives.
            coordinatorLayout = (CoordinatorLayout) findViewById(R.id.main_content);
            if (data.getMessage().equals("RSVP Submitted!")) {
                Snackbar.make(coordinatorLayout, data.getMessage(), Snackbar.LENGTH_LONG).show();
            } else {
                Snackbar.make(coordinatorLayout, "Try Again", Snackbar.LENGTH_LONG).show();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 8989 is the same request code the attendance button passes to startActivityForResult, so
        // only scanner results are handled here.
        if (requestCode == 8989) {
            // A cancelled or failed scan is ignored silently. The "qrcode" extra is read only on
            // RESULT_OK.
            if (resultCode == RESULT_OK) {
                String result = data.getStringExtra("qrcode");
                // The scanned text must equal the event's qr_code exactly. For example, a code of
                // "EVT42" scanned as "evt42" gives "Wrong QR Code", and nothing is sent.
                if (event.getQr_code().equals(result)) {
                    sendAttendance();
                } else {
                    Toast.makeText(this, "Wrong QR Code", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The font theme is applied before setContentView so the inflated layout picks up the
        // chosen text size.
        applyTheme();
        setContentView(R.layout.event_detail);

        // Camera permission is requested on every creation, ahead of the QR scanner that needs it.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1234);

        Intent i = getIntent();
        // Every later step reads this object, so the extra must decode to a non-null Event.
        event = new Gson().fromJson(i.getStringExtra(EVENT_INFO), Event.class);
        Member member = UserUtil.getLoggedInMember(getApplicationContext());
        Log.d("memberId", member.getId());
        // Regular members are identified by getId and other member types by getMid. This id is the
        // one used for attendance and paid tickets.
        memberId = UserUtil.getLoggedInMemberType(this) == Constants.MemberType.MEMBER ? member.getId() : member.getMid();

        // The device's ANDROID_ID is sent as "deviceid" with attendance. This lets the server tie
        // a registration to one device, as the callback's "already registered from this device"
        // message shows.
        deviceId = android.provider.Settings.Secure.getString(getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        eventId = event.getId();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        CollapsingToolbarLayout collapsingToolbar =
                (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle(event.getName());

        adHandler.shuffleAdvertisement();
        adHandler.fullPageAdvertisement("event");

        final AppCompatButton btnRegAttendance = (AppCompatButton) findViewById(R.id.btn_register_attendance);

        btnRegAttendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EventDetailActivity.this, QrCodeAttendanceActivity.class);
                startActivityForResult(intent, 8989);

            }
        });
        // This app-wide config flag can force the attendance button on for every event.
        Boolean registerAttendance = (Boolean) AppConfigNew.GetBaseConfig(BaseConfig.ConfigType.REGISTER_ATTENDANCE);
        // The button is hidden only when the event's evt_attendance is "0" and the config flag is
        // false. For example, evt_attendance "0" with the flag true still shows it.
        if (event.getEvt_attendance().equals("0") && registerAttendance == false) {
            btnRegAttendance.setVisibility(View.GONE);
        } else {
            btnRegAttendance.setVisibility(View.VISIBLE);
        }
        loadEventImage();
        TextView ev = (TextView) findViewById(R.id.event_date);
        ev.setText("Event Date :" + event.getEventdate());

        fbcard = (CardView) findViewById(R.id.facebookCardview);
        TextView fb = (TextView) findViewById(R.id.event_facebook);

        // A non-empty Facebook address is shown underlined and opened with ACTION_VIEW when
        // tapped. A null or empty one hides the whole card.
        if (event.getFacebook() != null && !event.getFacebook().isEmpty()) {
            fb.setText(Html.fromHtml("<u>" + event.getFacebook() + "</u>"));
            fb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(event.getFacebook()));
                    startActivity(i);
                }
            });
        } else {
            fbcard.setVisibility(View.GONE);
        }


        TextView location = (TextView) findViewById(R.id.eventLocation);
        // A line break follows each comma, so "Hall A, Main St" is shown as "Hall A," and " Main
        // St" on two lines.
        location.setText(event.getLocation().replace(",", ",\r\n"));

        TextView eventSummary = (TextView) findViewById(R.id.event_summary);
        eventSummary.setText(event.getSummary());


        // The video link is treated as a URL whose "v" query parameter is the video id. For
        // example, "...watch?v=abc123" yields "abc123", which builds both the thumbnail address
        // and the player extra.
        if (event.getVideolink() != null && !event.getVideolink().isEmpty()) {
            Uri uri = Uri.parse(event.getVideolink());
            final String eventVideoId = uri.getQueryParameter("v");

            ImageView imgThumbnail = (ImageView) findViewById(R.id.img_thumbnail);
            ImageView imgPlay = (ImageView) findViewById(R.id.img_play);

            Glide.with(getApplicationContext())
                    .load("http://img.youtube.com/vi/" + eventVideoId + "/hqdefault.jpg")
                    .error(R.drawable.event_placeholder)
                    .placeholder(R.drawable.event_placeholder)
                    .into(imgThumbnail);
            // Tapping the play icon opens EventVideo with the extracted id. With no link at all,
            // the whole video card is hidden instead.
            imgPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(EventDetailActivity.this, EventVideo.class);
                    i.putExtra("eventVideoId", eventVideoId);
                    startActivity(i);
                }
            });
        } else {
            CardView cardView = (CardView) findViewById(R.id.videoCard);
            cardView.setVisibility(View.GONE);
        }

        txtMemberAttend = (TextView) findViewById(R.id.event_attending);
        txtSpouseAttend = (TextView) findViewById(R.id.spouse_attending);
        txtChildAttend = (TextView) findViewById(R.id.child_attending);
        txtGuestAttend = (TextView) findViewById(R.id.guest_attending);

        spinnerChild = (Spinner) findViewById(R.id.child_spinner);
        spinnerGuest = (Spinner) findViewById(R.id.guest_spinner);

        txtEventAmount = (TextView) findViewById(R.id.lblEventAmount);
        txtNoOfPeople = (EditText) findViewById(R.id.txtNoOfPeople);

        lblEventAmount = (TextView) findViewById(R.id.eventAmount);
        lblNoOfPeople = (TextView) findViewById(R.id.noOfPeople);

        Switch btnMember = (Switch) findViewById(R.id.togglebutton);
        Switch btnSpouse = (Switch) findViewById(R.id.spousetogglebutton);

        // One adapter built from rsvp_array backs both spinners, so the child and guest counts
        // offer the same choices.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.rsvp_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerChild.setAdapter(adapter);
        spinnerGuest.setAdapter(adapter);

        // A payment value of "1" selects paid mode: the amount and people-count fields stay
        // visible and every RSVP toggle and spinner is hidden. Any other value hides the paid
        // fields and applies the RSVP visibility flags below.
        if (event.getPayment().equals("1")) {
            txtEventAmount.setText(event.getAmount());
            txtMemberAttend.setVisibility(View.GONE);
            btnMember.setVisibility(View.GONE);
            txtSpouseAttend.setVisibility(View.GONE);
            btnSpouse.setVisibility(View.GONE);
            txtChildAttend.setVisibility(View.GONE);
            spinnerChild.setVisibility(View.GONE);
            txtGuestAttend.setVisibility(View.GONE);
            spinnerGuest.setVisibility(View.GONE);
        } else {
            lblEventAmount.setVisibility(View.GONE);
            lblNoOfPeople.setVisibility(View.GONE);
            txtEventAmount.setVisibility(View.GONE);
            txtNoOfPeople.setVisibility(View.GONE);
            //hide rsvp
            if (event.getShowrsvp().equals("0")) {
                CardView cardView = (CardView) findViewById(R.id.rsvpCardView);
                LinearLayout linearLayout = (LinearLayout) findViewById(R.id.rsvpLinearLayout);
                Button rsvpBtnAdd = (Button) findViewById(R.id.btn_add_rsvp);
                cardView.setVisibility(View.GONE);
                linearLayout.setVisibility(View.GONE);
                rsvpBtnAdd.setVisibility(View.GONE);
            }
            //hide member
            if (event.getShowrsvp().equals("1") && event.getShowmember().equals("0")) {
                txtMemberAttend.setVisibility(View.GONE);
                btnMember.setVisibility(View.GONE);
            }
            //hide spouse
            if (event.getShowrsvp().equals("1") && event.getShowspouse().equals("0")) {
                txtSpouseAttend.setVisibility(View.GONE);
                btnSpouse.setVisibility(View.GONE);
            }
            //hide kids
            if (event.getShowrsvp().equals("1") && event.getShowchild().equals("0")) {
                txtChildAttend.setVisibility(View.GONE);
                spinnerChild.setVisibility(View.GONE);
            }
            //hide guests
            if (event.getShowrsvp().equals("1") && event.getShowguest().equals("0")) {
                txtGuestAttend.setVisibility(View.GONE);
                spinnerGuest.setVisibility(View.GONE);
            }
        }


        // The same button serves both modes; the payment flag is checked again inside the handler.
        Button btnAddRsvp = (Button) findViewById(R.id.btn_add_rsvp);
        btnAddRsvp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The RSVP parameters take the id and mobile from the freshly read member, while
                // the paid path passes the memberId field chosen in onCreate.
                Member member = UserUtil.getLoggedInMember(EventDetailActivity.this);

                Switch btnMember = (Switch) findViewById(R.id.togglebutton);
                Switch btnSpouse = (Switch) findViewById(R.id.spousetogglebutton);

                String eventId = event.getId();
                String memberId = member.getId();
                String mobile = member.getMobile();
                Boolean attending = btnMember.isChecked();
                Boolean spouseAttending = btnSpouse.isChecked();
                String kids = spinnerChild.getSelectedItem().toString();
                String guests = spinnerGuest.getSelectedItem().toString();
                // The "6+" choice is sent as "6"; every other selection is sent as its displayed
                // text.
                kids = kids.equals("6+") ? "6" : kids;
                guests = guests.equals("6+") ? "6" : guests;

                // Guava's ImmutableMap.Builder throws on a null value, so the club code and mobile
                // must be non-null. The map is then copied into a mutable HashMap for the request.
                HashMap<String, String> params = Maps.newHashMap(ImmutableMap.<String, String>builder()
                        .put("club_code", UserUtil.getClubCode(getApplicationContext()))
                        .put("event_id", eventId)
                        .put("mid", memberId)
                        .put("loginname", mobile)
                        .put("attending", attending.toString())
                        .put("spouse_attending", spouseAttending.toString())
                        .put("kids_attending", kids)
                        .put("guests", guests)
                        .put("rsvp_type", "event")
                        .build());
                Log.d("eve", params.toString());
                // Offline, no request is made and the callback's alert box is shown instead.
                if (ClubAppApplication.getInstance().isOnline()) {
                    if (event.getPayment().equals("1")) {

                        // An empty field and a count of zero both end in the same "No of people
                        // required" alert.
                        if (txtNoOfPeople.getText() != null && !txtNoOfPeople.getText().toString().isEmpty()) {

                            final int numberOfPeople = Integer.parseInt(txtNoOfPeople.getText().toString());

                            // A valid count lies between 1 and totticket. For example, with
                            // totticket "10", an entry of 12 shows "Max ticket is 10", and 3 goes
                            // on to confirmation.
                            if (numberOfPeople == 0) {
                                new SweetAlertDialog(EventDetailActivity.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText("Oops...")
                                        .setContentText("No of people required !!!")
                                        .show();
                            } else if (numberOfPeople > Integer.parseInt(event.getTotticket())) {
                                new SweetAlertDialog(EventDetailActivity.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText("Oops...")
                                        .setContentText("Max ticket is " + event.getTotticket())
                                        .show();
                            } else {
                                // The total shown is count times the event amount, both parsed as
                                // int. For example, 3 people at "250" displays 750.
                                new SweetAlertDialog(EventDetailActivity.this, SweetAlertDialog.WARNING_TYPE)
                                        .setTitleText("Are you sure?")
                                        .setContentText("Total Amount is : " + String.valueOf(Integer.parseInt(txtNoOfPeople.getText().toString()) * Integer.parseInt(event.getAmount())))
                                        .setConfirmText("Yes, Send")
                                        .setCancelText("No, Cancel it")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                // The count is re-read from the field when Yes is
                                                // tapped, and the same product is sent as the amount
                                                // along with the event name.
                                                new EventWalletRequest().sendRsvp(txtNoOfPeople.getText().toString(), String.valueOf(Integer.parseInt(txtNoOfPeople.getText().toString()) * Integer.parseInt(event.getAmount())), memberId, eventId, event.getName(), walletCallBack);
                                                sDialog.dismissWithAnimation();
                                            }
                                        })
                                        .show();
                            }
                        } else {

                            new SweetAlertDialog(EventDetailActivity.this, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Oops...")
                                    .setContentText("No of people required !!!")
                                    .show();
                        }
                    } else {
                        //RSVP
                        new RsvpRequest().get(rsvpCallBack, params);
                    }
                } else {
                    // Offline, the same alert box is used, whichever mode the event is in.
                    rsvpCallBack.showAlertBox();
                }
            }
        });
    }

    /**
     * Posts one attendance record marked attend "1" and type "android" for the member, event and
     * device ids set in onCreate. It is reached only after a scanned code matches the event.
     */
    private void sendAttendance() {
        HashMap<String, String> updateParams = Maps.newHashMap(ImmutableMap.<String, String>builder()
                .put("mid", memberId)
                .put("eventid", eventId)
                .put("deviceid", deviceId)
                .put("attend", "1")
                .put("club_code", UserUtil.getClubCode(EventDetailActivity.this))
                .put("type", "android")
                .build());
        Log.d("updateParams", updateParams.toString());

        // Offline, no dialog is created and the callback shows its alert box.
        if (ClubAppApplication.getInstance().isOnline()) {
            AttendanceSendRequest attendanceSendRequest = new AttendanceSendRequest();

            // Kept in a field so attendanceCallBack can dismiss it when the reply arrives. It is
            // created only when a request is actually sent.
            pDialog = new ProgressDialog(EventDetailActivity.this);
            pDialog.setMessage("Loading...");
            pDialog.show();
            attendanceSendRequest.get(attendanceCallBack, updateParams);
        } else {
            attendanceCallBack.showAlertBox();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy wraps the base context so that its custom fonts apply to the views inflated
        // by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Picks a font-size theme from the stored preference: "0" gives the small theme, "1" (the
     * default) medium, and "2" large. Any other integer keeps the medium theme; a non-numeric
     * value would make parseInt throw.
     */
    void applyTheme() {
        // Simply reading from SharedPreferences
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());


        ContextThemeWrapper ctw = new ContextThemeWrapper(this, R.style.Theme_DesignDemo_MediumFont);


        String sValue = prefs.getString(getString(R.string.selected_font_size), "1");
        Integer fontScale = Integer.parseInt(sValue);

        switch (fontScale) {
            case 0:
                ctw = new ContextThemeWrapper(this, R.style.Theme_DesignDemo_SmallFont);
                break;
            case 1:
                break;
            case 2:
                ctw = new ContextThemeWrapper(this, R.style.Theme_DesignDemo_LargeFont); // large font
                break;
        }

        // Copies the chosen theme's attributes into the activity's own theme. This must happen
        // before setContentView for the layout to use them.
        getTheme().setTo(ctw.getTheme());
    }

    /**
     * Loads the event's invitation image into the collapsing-toolbar backdrop. The placeholder is
     * shown while it loads and also if it fails.
     */
    private void loadEventImage() {
        ImageView backDropView = (ImageView) findViewById(R.id.backdrop);

        Glide.with(getApplicationContext())
                .load(event.getInvitation())
                .error(R.drawable.event_placeholder)
                .placeholder(R.drawable.event_placeholder)
                .into(backDropView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // Up navigation starts DrawerMainActivity with CLEAR_TOP, so if it is already in the back
        // stack, the activities above it, including this one, are removed.
        if (id == android.R.id.home) {
            Intent intent = new Intent(EventDetailActivity.this, DrawerMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


}
