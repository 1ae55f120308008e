/*
 * Builds a settings panel by inflating a layout into this FrameLayout and wiring four rows: a
 * spinner for a signal limit, a seek bar that shows a check time in minutes, and two buttons that
 * each start another activity. The constructor reads the screen density first, because every init
 * method converts fixed sizes to pixels with it, and then runs the four init methods in order. The
 * lp_ll and lp_rl fields are scratch holders reused by each step. Only the spinner writes to the
 * "SmartControl_Shared_preference" file, under "limt_signal_value"; the seek bar reads
 * "screencheck_time" but only updates a label.
 */
package com.drarevan.battery.smartcontrol;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.drarevan.battery.R;

public class SmartSetting extends FrameLayout {
    /**
     * Preference file handle; the constructor and initCheckScreenTimeUi assign it, while
     * initSiganlLimUi and its listener use locals of the same name instead.
     */
    SharedPreferences spf_set = null;
    AlertDialog alert_dialog;
    SharedPreferences.Editor edit = null;
    private Context mContext;
    private DisplayMetrics dm;
    private float density;
    View mainView;
    LinearLayout.LayoutParams lp_ll;
    RelativeLayout.LayoutParams lp_rl;
    /**
     * Kept as a field so the seek bar listener, an inner class, can update the minutes label.
     */
    TextView time_setting_now;

    public SmartSetting(Context context) {

        super(context);
        mContext = context;

        dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        density = dm.density;

        // Inflating with a null parent gives the layout's root no parent-supplied layout params,
        // so addView assigns it default FrameLayout params.
        mainView = LayoutInflater.from(context).inflate(
                R.layout.settings_smart_control, null);
        addView(mainView);

        // Mode 0 is Context.MODE_PRIVATE.
        spf_set = mContext.getSharedPreferences("SmartControl_Shared_preference", 0);

        // The init methods must run after addView, since findViewById searches this view's
        // children and would return null before the layout is attached.
        initSiganlLimUi();
        initCheckScreenTimeUi();
        initOldLocationListUi();
        initDefaultModeSettingUi();
    }

    public void initSiganlLimUi() {
        RelativeLayout smart_control_checkout_limsignal_relayout = (RelativeLayout) findViewById(R.id.smart_control_checkout_limsignal_relayout);
        // Each cast assumes the view's parent in the layout is a LinearLayout; any other parent
        // type throws ClassCastException.
        lp_ll = (LinearLayout.LayoutParams) smart_control_checkout_limsignal_relayout
                .getLayoutParams();
        // Adding 0.5 before the int cast rounds to the nearest pixel: at density 1.5, 1.5*136/2 =
        // 102.0 gives 102 px, and at density 2.0 it gives 136 px.
        lp_ll.height = (int) ((density * 136 / 2) + 0.5);
        smart_control_checkout_limsignal_relayout.setLayoutParams(lp_ll);

        TextView smart_control_checkout_limsignal_lab = (TextView) findViewById(R.id.smart_control_checkout_limsignal_lab);
        lp_ll = (LinearLayout.LayoutParams) smart_control_checkout_limsignal_lab
                .getLayoutParams();
        lp_ll.width = (int) ((160 * density) + 0.5);
        smart_control_checkout_limsignal_lab.setLayoutParams(lp_ll);
        // The one-argument setTextSize uses scaled-pixel units.
        smart_control_checkout_limsignal_lab.setTextSize(16);

        SharedPreferences spf_set = mContext.getSharedPreferences("SmartControl_Shared_preference", 0);

        CharSequence[] platforms = getResources().getTextArray(
                R.array.signalCheck);
        Spinner spin1 = (Spinner) findViewById(R.id.smart_control_spinner_limsignal);
        lp_rl = (RelativeLayout.LayoutParams) spin1
                .getLayoutParams();
        // Sized from halves of 400 by 77: at density 2.0 that is 400 by 77 px, and at 1.5 it is
        // 300 by 58 px, since 57.75 rounds up.
        lp_rl.width = (int) ((density * 400 / 2) + 0.5);
        lp_rl.height = (int) ((density * 77 / 2) + 0.5);
        spin1.setLayoutParams(lp_rl);
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
                mContext, R.layout.simple_spinner_item, platforms) {


            // Inflates a new spinner_item_style row on every call rather than reusing convertView,
            // then fills its spinner_lab text with the item at this position.
            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                // 填充自定义layout
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.spinner_item_style, null);
                TextView label = (TextView) convertView
                        .findViewById(R.id.spinner_lab);

                // 根据当前项的位置setText
                label.setText(getItem(position));

                return convertView;
            }
        };
        adapter.setDropDownViewResource(android.R.layout.activity_list_item);
        spin1.setAdapter(adapter);

        // Stored values map to positions as 2 to 0, 4 to 1, 8 to 2 and 0 to 3; with nothing stored
        // the default 8 selects position 2, and any other stored value leaves the spinner's
        // initial selection unchanged.
        int siganl_lim_value = spf_set.getInt("limt_signal_value", 8);
        if (siganl_lim_value == 0)
            spin1.setSelection(3);
        else if (siganl_lim_value == 2)
            spin1.setSelection(0);
        else if (siganl_lim_value == 4)
            spin1.setSelection(1);
        else if (siganl_lim_value == 8)
            spin1.setSelection(2);


        spin1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                SharedPreferences spf_set = mContext.getSharedPreferences("SmartControl_Shared_preference",
                        0);
                // Positions outside 0 to 3 fall through to default and store 2.
                int signal_lim_value = 2;
                // Inverse of the restore mapping above, so the four entries of R.array.signalCheck
                // must stay in the same order as these cases.
                switch (position) {
                case 0:
                    signal_lim_value = 2;
                    break;
                case 1:
                    signal_lim_value = 4;
                    break;
                case 2:
                    signal_lim_value = 8;
                    break;
                case 3:
                    signal_lim_value = 0;
                    break;
                default:
                    break;
                }
                SharedPreferences.Editor edit = spf_set.edit();
                edit.putInt("limt_signal_value", signal_lim_value);
                // commit writes synchronously on the calling thread; its boolean result is
                // ignored.
                edit.commit();
            }

            public void onNothingSelected(AdapterView<?> parent) {
                // nothing happen now
            }

        });

    }

    public void initCheckScreenTimeUi() {
        RelativeLayout smart_control_checkout_time_relayout = (RelativeLayout) findViewById(R.id.smart_control_checkout_time_relayout);
        lp_ll = (LinearLayout.LayoutParams) smart_control_checkout_time_relayout
                .getLayoutParams();
        // Taller than the other rows: 180 halves, so 180 px at density 2.0.
        lp_ll.height = (int) ((density * 180 / 2) + 0.5);
        smart_control_checkout_time_relayout.setLayoutParams(lp_ll);

        TextView smart_control_checkout_time_lab = (TextView) findViewById(R.id.smart_control_checkout_time_lab);
        lp_ll = (LinearLayout.LayoutParams) smart_control_checkout_time_lab
                .getLayoutParams();
        lp_ll.width = (int) ((160 * density) + 0.5);
        smart_control_checkout_time_lab.setLayoutParams(lp_ll);
        smart_control_checkout_time_lab.setTextSize(16);

        spf_set = mContext.getSharedPreferences("SmartControl_Shared_preference", 0);
        // The preference holds milliseconds, and dividing by 60000 yields whole minutes: the
        // default 1800000 shows 30, and any remainder under a minute is dropped.
        int time = spf_set.getInt("screencheck_time", 1800000) / 60000;
        System.out.println("...77777........get..time....get ....time..." + time);
        time_setting_now = (TextView) findViewById(R.id.smart_control_checkout_time_lab2);
        time_setting_now.setText(Integer.toString(time));
        SeekBar mtSeekBar1 = (SeekBar) findViewById(R.id.mtseekBar_time);
        // Inverse of the listener's progress-to-minutes formula, using integer math: 30 minutes
        // gives 25*100/235 = 10. Values under 5 give a negative progress, which SeekBar clamps to
        // 0.
        mtSeekBar1.setProgress((time - 5) * 100 / 235);
        // The listener only rewrites the time_setting_now label; this row writes no preference.
        mtSeekBar1
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {
                        System.out
                                .println("....77777.......set..time....set ....time..."
                                        + (progress * 235 / 100 + 5));
                        // Progress p shows p*235/100+5 minutes, truncated: 0 shows 5, 10 shows 28
                        // rather than 30, and 100 shows 240. The listener is attached after
                        // setProgress, so the label keeps the exact stored minutes until the bar
                        // moves.
                        time_setting_now.setText("" + (progress * 235 / 100 + 5));
                    }

                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    public void onStopTrackingTouch(SeekBar seekbar) {
                    }
                });
    }

    /**
     * Sizes the row, its label and a square button; the button only launches MyActivity, with no
     * extras.
     */
    public void initOldLocationListUi() {
        RelativeLayout smart_control_old_location_relayout = (RelativeLayout) findViewById(R.id.smart_control_old_location_relayout);
        lp_ll = (LinearLayout.LayoutParams) smart_control_old_location_relayout
                .getLayoutParams();
        lp_ll.height = (int) ((density * 136 / 2) + 0.5);
        smart_control_old_location_relayout.setLayoutParams(lp_ll);

        TextView smart_control_checkout_time_lab = (TextView) findViewById(R.id.smart_control_old_location_lab);
        lp_ll = (LinearLayout.LayoutParams) smart_control_checkout_time_lab
                .getLayoutParams();
        lp_ll.width = (int) ((160 * density) + 0.5);
        smart_control_checkout_time_lab.setLayoutParams(lp_ll);
        smart_control_checkout_time_lab.setTextSize(16);

        Button old_location_button = (Button) findViewById(R.id.old_location_button);
        lp_ll = (LinearLayout.LayoutParams) old_location_button
                .getLayoutParams();
        // Square button, 77 halves per side, so 77 px at density 2.0.
        lp_ll.width = (int) ((density * 77 / 2) + 0.5);
        lp_ll.height = (int) ((density * 77 / 2) + 0.5);
        old_location_button.setLayoutParams(lp_ll);
        System.out
                .println("77777........old_location_button...lp_ll width="
                        + lp_ll.width + "...height=" + lp_ll.width);
        // OnClickListener resolves to View.OnClickListener, inherited as a nested type through
        // FrameLayout.
        old_location_button.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {

                Intent intent = new Intent();
                // Explicit intent; starting it from mContext needs no FLAG_ACTIVITY_NEW_TASK,
                // because the constructor already requires an Activity context.
                intent.setClass(mContext, MyActivity.class);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Same sizing as initOldLocationListUi, but its button opens DefaultLocationSetting.
     */
    public void initDefaultModeSettingUi() {
        RelativeLayout smart_control_default_mode_relayout = (RelativeLayout) findViewById(R.id.smart_control_default_mode_relayout);
        lp_ll = (LinearLayout.LayoutParams) smart_control_default_mode_relayout
                .getLayoutParams();
        lp_ll.height = (int) ((density * 136 / 2) + 0.5);
        smart_control_default_mode_relayout.setLayoutParams(lp_ll);

        TextView smart_control_old_location_lab = (TextView) findViewById(R.id.smart_control_default_mode_lab);
        lp_ll = (LinearLayout.LayoutParams) smart_control_old_location_lab
                .getLayoutParams();
        lp_ll.width = (int) ((160 * density) + 0.5);
        smart_control_old_location_lab.setLayoutParams(lp_ll);
        smart_control_old_location_lab.setTextSize(16);

        Button default_mode_button = (Button) findViewById(R.id.default_mode_button);
        lp_ll = (LinearLayout.LayoutParams) default_mode_button
                .getLayoutParams();
        lp_ll.width = (int) ((density * 77 / 2) + 0.5);
        lp_ll.height = (int) ((density * 77 / 2) + 0.5);
        default_mode_button.setLayoutParams(lp_ll);
        default_mode_button.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(mContext, DefaultLocationSetting.class);
                mContext.startActivity(intent);

            }
        });
    }

}
