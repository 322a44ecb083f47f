/*
 * Shows a movie's cinema schedule for up to three dates and starts ticket purchase from it.
 * onCreate reads the serialized ticket from the intent and starts run on a background thread. run
 * fetches the schedule for the current city and movie into the static Manager.rm, then posts 0 or
 * -1 to myHandler. myHandler runs on the UI thread: it builds an expandable list for the date at
 * dateIndex and wires the three date buttons, which change dateIndex and post 1 to rebuild the
 * list. The list adapter receives adapterHandler, whose ADD message shows a cinema-address dialog
 * and whose BUY message opens the showtime screen with the same ticket object.
 */
package com.dorriren.mobilefree.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.m1905.mobilefree.adapt.MyExpandableListAdapter;
import com.m1905.mobilefree.common.Manager;
import com.m1905.mobilefree.dao.MovieContent;
import com.m1905.mobilefree.dao.MovieTheatreShowInfo;
import com.m1905.mobilefree.net.HttpClient;
import com.m1905.mobilefree.net.ResponseMessage;
import com.m1905.mobilefree.service.MovieService;
import com.m1905.mobilefree.util.MyUtil;
import com.mobclick.android.MobclickAgent;
import com.dorriren.chinamovie.activity.buyticket.ChangCiAct;
import com.dorriren.chinamoview.adt.TicketToBuy;
import com.dorriren.core.base.RunnableAdapter;
import com.dorriren.mobilefree.R;

public class MovieShowInfoAct extends Activity implements Runnable {


    /**
     * Message codes for adapterHandler; ADD is also the id of the managed address dialog in
     * onCreateDialog.
     */
    public final static int ADD = 1;
    public final static int BUY = 2;
    /**
     * Film photo URL read from the incoming ticket in onCreate and written back onto it before
     * each BUY, so the ticket passed on still carries it.
     */
    private String filmUrl;
    /**
     * Ticket being built up: it arrives through the "tickettobuy" extra, gets the selected date
     * and date id in myHandler, and is handed to the list adapter and to ChangCiAct.
     */
    private TicketToBuy tickettobuy;
    private ProgressDialog mypDialog;

    private static final String TAG = "MovieItemAct:";
    MovieTheatreShowInfo movieTheatreShowInfo;
    Manager manager;
    /**
     * Stays 0 when the ticket has no movie id or the id does not parse as a long; that 0 is then
     * sent to the service.
     */
    long movieId = 0;
    MovieContent movie;
    BaseExpandableListAdapter mAdapter;

    /**
     * Schedule of the currently selected date; replaced when a date button is clicked and passed
     * to each new list adapter.
     */
    MovieTheatreShowInfo.DateMovieTheatreShowInfo theatreList;


    /**
     * Selected date slot, 0 to 2, matching the left, middle and right date buttons.
     */
    int dateIndex = 0;

    /**
     * Address text from the last ADD message, read when the dialog is built.
     */
    private String add;
    /**
     * Created as a field while the activity is built on the UI thread, so its messages are handled
     * there.
     */
    private Handler adapterHandler = new Handler() {
        public void handleMessage(Message message) {
            super.handleMessage(message);

            switch (message.what) {
                case ADD:
                    add = message.obj.toString();
                    // Managed dialogs are cached per id, so removing it first makes onCreateDialog
                    // build a new one with the current address instead of showing the old text
                    // again.
                    removeDialog(ADD);
                    showDialog(ADD);
                    break;
                case BUY:
                    tickettobuy.setFilmPhotoUrl(filmUrl);
                    XuanChangCi();
                    break;

            }
        }

    };

    @Override
    protected void onPause() {
        super.onPause();
        // 友盟统计
        MobclickAgent.onPause(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.movieshowinfo);   //影片详细页  有“影院时间”

        // The extra is required: a missing ticket makes the next line throw.
        tickettobuy = (TicketToBuy) getIntent().getSerializableExtra("tickettobuy");
        filmUrl = tickettobuy.getFilmPhotoUrl();

        // A parse failure is only printed, leaving movieId at 0.
        if (tickettobuy.getMovieId() != null) {
            try {
                movieId = Long.valueOf(tickettobuy.getMovieId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        manager = Manager.getInstance(getApplicationContext());

        // go to Movie click
        Button btnGoToMovie = (Button) findViewById(R.id.btnGoToMovie);
        btnGoToMovie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MovieShowInfoAct.this.finish();
            }
        });

        // run executes off the UI thread; its results reach the screen only through myHandler.
        Manager.runThread(new RunnableAdapter(this, this), true);

    }

    /**
     * Handler for UI operation
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Message codes: -1 network or result error, 2 and 3 show and dismiss a spinner, 0
            // first load, 1 date switch. Codes 0 and 1 share the list rebuild below.
            final Button btnMovieShowInFoDateL = (Button) findViewById(R.id.btnMovieShowInFoDateL);
            final Button btnMovieShowInFoDateM = (Button) findViewById(R.id.btnMovieShowInFoDateM);
            final Button btnMovieShowInFoDateR = (Button) findViewById(R.id.btnMovieShowInFoDateR);

            if (msg.what == -1) {

                MyUtil.promptCheckNet(MovieShowInfoAct.this);

            } else if (msg.what == 2) {

                mypDialog = new ProgressDialog(MovieShowInfoAct.this);


                mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mypDialog.setIndeterminate(false);
                mypDialog.setCancelable(true);
                mypDialog.show();
            } else if(msg.what == 3){
                // Dismisses the dialog made for code 2; the field is set only there.
                mypDialog.dismiss();
            }else {
                if (msg.what == 1) {

                    try {

                        // For a date switch theatreList already points at the new date; this
                        // refresh of the current adapter runs before a fresh adapter replaces it
                        // below. Failures here, such as no adapter yet, are caught and logged.
                        mAdapter.notifyDataSetChanged();

                        // An empty schedule for the chosen date shows a short "no schedule" toast.
                        if (theatreList.distList.size() <= 0) {

                            Toast.makeText(MovieShowInfoAct.this, "暂无排期信息。", Toast.LENGTH_SHORT).show();

                        }
                    } catch (Exception e) {
                        Log.v(TAG, "zan wu  !!!!!!!!!");
                       e.printStackTrace();

                    }


                }
                // Slots 1 and 2 are read directly below, so the array is expected to have at least
                // three entries, with null marking a missing date.
                if (null !=movieTheatreShowInfo && null != movieTheatreShowInfo.dateMovieTheatreShowInfo[dateIndex]) {
                    tickettobuy.setDate(movieTheatreShowInfo.dateMovieTheatreShowInfo[dateIndex].date);
                    // The date id is one-based: dateIndex 2 gives "3".
                    tickettobuy.setDateId(dateIndex + 1 + "");
                    btnMovieShowInFoDateL.setText(movieTheatreShowInfo.dateMovieTheatreShowInfo[0].date);
                    if (null != movieTheatreShowInfo.dateMovieTheatreShowInfo[1]) btnMovieShowInFoDateM.setText(movieTheatreShowInfo.dateMovieTheatreShowInfo[1].date);
                    if (null != movieTheatreShowInfo.dateMovieTheatreShowInfo[2]) btnMovieShowInFoDateR.setText(movieTheatreShowInfo.dateMovieTheatreShowInfo[2].date);
                    theatreList = movieTheatreShowInfo.dateMovieTheatreShowInfo[dateIndex];

                    ExpandableListView exp = (ExpandableListView) findViewById(R.id.movieShowInfoExp);


                    // A new adapter is built on every message 0 or 1, bound to the selected date's
                    // theatres, the ticket and adapterHandler.
                    mAdapter = new MyExpandableListAdapter(MovieShowInfoAct.this, theatreList, tickettobuy, adapterHandler);

                    exp.setAdapter(mAdapter);

                    // Opens the first group only when there is at least one.
                    if (theatreList.distList.size() != 0)
                        exp.expandGroup(0);
                    exp.setGroupIndicator(null);
                    exp.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                        public boolean onChildClick(ExpandableListView parent, View v,
                                                    int groupPosition, int childPosition, long id) {
                            // Returning false leaves child clicks to the default handling.
                            return false;
                        }
                    });
                }
                // Listeners are set again on every message, replacing earlier ones, so the buttons
                // do nothing until the first message arrives.
                btnMovieShowInFoDateL
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Each date button follows the same steps: check that its slot
                                // exists, select it, post 1 to rebuild the list, then mark itself
                                // with #ffffff text and its "on" drawable while the other two get
                                // #feffff text and "off" drawables.
                                if (movieTheatreShowInfo != null
                                        && movieTheatreShowInfo.dateMovieTheatreShowInfo != null &&
                                        movieTheatreShowInfo.dateMovieTheatreShowInfo[0] != null) {
                                    dateIndex = 0;
                                    theatreList = movieTheatreShowInfo.dateMovieTheatreShowInfo[dateIndex];
                                    myHandler.sendEmptyMessage(1);
                                    btnMovieShowInFoDateL.setTextColor(Color.parseColor("#ffffff"));
                                    btnMovieShowInFoDateM.setTextColor(Color.parseColor("#feffff"));
                                    btnMovieShowInFoDateR.setTextColor(Color.parseColor("#feffff"));
                                    btnMovieShowInFoDateL.setBackgroundResource(R.drawable.videoduanshipinon);
                                    btnMovieShowInFoDateM.setBackgroundResource(R.drawable.videoquanpianoff);
                                    btnMovieShowInFoDateR.setBackgroundResource(R.drawable.videodianyinggunbooff);
                                } else {
                                    Toast.makeText(MovieShowInfoAct.this, "暂无排期信息。", Toast.LENGTH_SHORT).show();

                                }
                            }
                        });

                btnMovieShowInFoDateM
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (movieTheatreShowInfo != null
                                        && movieTheatreShowInfo.dateMovieTheatreShowInfo != null &&
                                        movieTheatreShowInfo.dateMovieTheatreShowInfo[1] != null) {
                                    dateIndex = 1;
                                    theatreList = movieTheatreShowInfo.dateMovieTheatreShowInfo[dateIndex];
                                    myHandler.sendEmptyMessage(1);

                                    btnMovieShowInFoDateL.setTextColor(Color.parseColor("#feffff"));
                                    btnMovieShowInFoDateM.setTextColor(Color.parseColor("#ffffff"));
                                    btnMovieShowInFoDateR.setTextColor(Color.parseColor("#feffff"));
                                    btnMovieShowInFoDateL.setBackgroundResource(R.drawable.videoduanshipinoff);
                                    btnMovieShowInFoDateM.setBackgroundResource(R.drawable.videoquanpianon);
                                    btnMovieShowInFoDateR.setBackgroundResource(R.drawable.videodianyinggunbooff);

                                } else {
                                    Toast.makeText(MovieShowInfoAct.this, "暂无排期信息。", Toast.LENGTH_SHORT).show();
                                }

                            }
                        });
                btnMovieShowInFoDateR
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                if (movieTheatreShowInfo != null
                                        && movieTheatreShowInfo.dateMovieTheatreShowInfo != null &&
                                        movieTheatreShowInfo.dateMovieTheatreShowInfo[2] != null) {
                                    dateIndex = 2;
                                    theatreList = movieTheatreShowInfo.dateMovieTheatreShowInfo[dateIndex];
                                    myHandler.sendEmptyMessage(1);
                                    btnMovieShowInFoDateL.setTextColor(Color.parseColor("#feffff"));
                                    btnMovieShowInFoDateM.setTextColor(Color.parseColor("#feffff"));
                                    btnMovieShowInFoDateR.setTextColor(Color.parseColor("#ffffff"));
                                    btnMovieShowInFoDateL.setBackgroundResource(R.drawable.videoduanshipinoff);
                                    btnMovieShowInFoDateM.setBackgroundResource(R.drawable.videoquanpianoff);
                                    btnMovieShowInFoDateR.setBackgroundResource(R.drawable.videodianyinggunboon);

                                } else {
                                    Toast.makeText(MovieShowInfoAct.this, "暂无排期信息。", Toast.LENGTH_SHORT).show();
                                }


                            }
                        });

                super.handleMessage(msg);
            }
        }
    };

    /**
     * Runs on the background thread. A missing response, a failed HTTP status and a non-OK result
     * all end in -1.
     */
    public void run() {

        Manager.rm = MovieService.getInstance().serviceMovieShowInfo(Manager.currentCity, movieId);

        if (Manager.rm != null && Manager.rm.getStatusCode() == HttpClient.NET_SUCCESS) {

            if (Manager.rm.getResult() == ResponseMessage.RESULT_OK) {

                // Written here and read on the UI thread when message 0 is handled.
                movieTheatreShowInfo = (MovieTheatreShowInfo) Manager.rm.getObj();
                Log.e("test", movieTheatreShowInfo + "");
                myHandler.sendEmptyMessage(0);

            } else {
                Log.v(TAG, "get serviceIndex data error!");
                myHandler.sendEmptyMessage(-1);
            }
        } else {
            myHandler.sendEmptyMessage(-1);
        }

    }

    /**
     * Closes this screen each time it returns to the front while MainFormTabAct.toHome is set.
     */
    protected void onResume() {
        super.onResume();
        // 友盟统计
        MobclickAgent.onResume(this);

        if (MainFormTabAct.toHome) {
            finish();
        }


    }

    // 场次
    private void XuanChangCi() {
        // Passes the ticket, now carrying date, date id and film photo URL, to the showtime
        // screen.
        Intent i = new Intent();
        Bundle b = new Bundle();
        b.putSerializable("tickettobuy", tickettobuy);
        i.putExtras(b);
        i.setClass(MovieShowInfoAct.this, ChangCiAct.class);
        startActivity(i);

    }

    /**
     * Only ADD builds a dialog here, titled with the address label and showing the stored address;
     * its button has no action, so tapping it only closes the dialog. Other ids go to the default.
     */
    @Override
    protected Dialog onCreateDialog(int id) {

        switch (id) {

            case ADD:
                return new AlertDialog.Builder(MovieShowInfoAct.this)
                        .setTitle("影院地址：")
                        .setMessage(add)
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();
        }

        return super.onCreateDialog(id);
    }
}
