/*
 * Builds the night-mode settings screen and a time-range dialog, sizing most views from the
 * display metrics captured in onCreate and saving each choice straight to SharedPreferences.
 * onCreate records width, height and density, creates op and then calls set_settings_nightmode.
 * onRestart calls set_settings_nightmode again, so the screen is rebuilt from stored values after
 * another activity returns. set_settings_nightmode inflates the layout and fills the time and
 * repeat labels from the night_mode_time_start, night_mode_time_end and night_mode_repeat files.
 * It also wires two spinners and three switches that commit to the night_mode file as soon as they
 * change. The time button opens set_nightmode_time, whose dialog edits start_hour, start_minute,
 * end_hour and end_minute in memory, writes them only when Save is pressed, and then rebuilds the
 * screen.
 */
package com.drarevan.battery.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.drarevan.battery.ProfileOperation;
import com.drarevan.battery.R;
import com.drarevan.battery.SwitchKey;

public class NightModeActivity extends Activity
{
    /**
     * Pixel size of the display, read once in onCreate. Both layout methods scale views against
     * reference sizes of 720 by 1280 in portrait and 1280 by 720 in landscape using these values.
     */
    int screen_width;
    int screen_height;
    /**
     * Display density factor. Sizes written as N * density / 2 treat N as a pixel size at density
     * 2, so 108 becomes 108 px at density 2 and 162 px at density 3.
     */
    float density;
    ProfileOperation op;
    float text_size_adjust = 1.0f;

    /**
     * Times being edited in the dialog. They are loaded from preferences each time the dialog
     * opens, changed by the picker listener, and written back only by Save.
     */
    private int start_hour = 0;
    private int start_minute = 0;
    private int end_hour = 0;
    private int end_minute = 0;
    /**
     * Created on the first call to set_nightmode_time and kept for the activity's life. Later
     * calls reuse the same dialog views and only reassign their sizes, colours and listeners.
     */
    Dialog dialog = null;
    /**
     * Chooses which end of the range the picker edits: true for start, false for end. Because it
     * is a field, reopening the dialog returns to whichever side was selected last, and the first
     * opening starts on the start time.
     */
    boolean time_start_flag = true;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which set_settings_nightmode calls, because window
        // features cannot be requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.density = dm.density;
        this.screen_width = dm.widthPixels;
        this.screen_height = dm.heightPixels;
        // Picks a text scale by width band. A 540 px wide screen falls in the 480 to 719 band and
        // gets 0.925, while widths under 240 match no band and keep the initial 1.0.
        if ((this.screen_width < 480) && (this.screen_width >= 240))
            text_size_adjust = 0.85f;
        else if ((this.screen_width < 720) && (this.screen_width >= 480))
            text_size_adjust = 0.925f;
        else if ((this.screen_width >= 720))
            text_size_adjust = 1.0f;
        // Created before set_settings_nightmode runs, because that method restores the spinner
        // modes and switch states through op.
        op = new ProfileOperation(NightModeActivity.this);
        set_settings_nightmode();
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        // Rebuilds the whole screen on return, so values changed while this activity was stopped
        // are shown again.
        set_settings_nightmode();
    }

    public void set_settings_nightmode()
    {
        // Replaces the entire view tree on each call. Every size, text and listener below is
        // therefore applied afresh to new views, and the old views and their listeners are
        // discarded.
        setContentView(R.layout.settings_night_mode);
        LinearLayout settings_night_mode_layout = (LinearLayout) findViewById(R.id.settings_night_mode_layout);
        RelativeLayout.LayoutParams lp_rl = (RelativeLayout.LayoutParams) settings_night_mode_layout.getLayoutParams();
        ImageView settings_night_mode_back = (ImageView) findViewById(R.id.settings_night_mode_back);
        LinearLayout.LayoutParams lp_ll = (LinearLayout.LayoutParams) settings_night_mode_back.getLayoutParams();

        int orientation = getResources().getConfiguration().orientation;
        // The panel and back icon are scaled against a 1280 by 720 reference in landscape and a
        // 720 by 1280 reference in portrait. Any other orientation value leaves both at their
        // inflated sizes.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            lp_rl.height = screen_height;
            // The product is divided as integers before 0.5 is added, so the result is truncated.
            // A 1080 px wide landscape screen gives 1080 * 983 / 1280 = 829, and a 1280 px wide
            // one gives exactly 983.
            lp_rl.width = (int) (((this.screen_width) * 983 / 1280) + 0.5);

            lp_ll.width = (int) (((this.screen_width) * 52 / 1280) + 0.5);
            lp_ll.height = (int) (((this.screen_height) * 65 / 720) + 0.5);
            settings_night_mode_back.setLayoutParams(lp_ll);
        }
        else if (orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            // On a 720 by 1280 portrait screen this gives a 590 by 1062 panel and a 52 by 65 back
            // icon. Other sizes scale in proportion, truncated the same way.
            lp_rl.width = (int) (((this.screen_width) * 590 / 720) + 0.5);
            lp_rl.height = (int) (((this.screen_height) * 1062 / 1280) + 0.5);

            lp_ll.width = (int) (((this.screen_width) * 52 / 720) + 0.5);
            lp_ll.height = (int) (((this.screen_height) * 65 / 1280) + 0.5);
            settings_night_mode_back.setLayoutParams(lp_ll);
        }

        // Applied outside the branches. In landscape the panel takes the full screen height.
        settings_night_mode_layout.setLayoutParams(lp_rl);

        LinearLayout nightmode_back_button_layout = (LinearLayout) findViewById(R.id.nightmode_back_button_layout);
        RelativeLayout.LayoutParams lp_rl1 = (RelativeLayout.LayoutParams) nightmode_back_button_layout.getLayoutParams();
        // The header is 108 px high at density 2. At density 1.5 the value is 81.5 plus 0.5, which
        // becomes 82.
        lp_rl1.height = (int) ((108 * this.density) / 2 + 0.5);
        nightmode_back_button_layout.setLayoutParams(lp_rl1);

        // The back icon and the title label below both call onBackPressed, so either one leaves
        // the screen.
        settings_night_mode_back.setClickable(true);
        settings_night_mode_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                NightModeActivity.this.onBackPressed();
            }
        });

        TextView settings_night_mode_lab = (TextView) findViewById(R.id.settings_night_mode_lab);
        // setTextSize with a plain number uses sp units, so this and the other fixed sizes on this
        // screen follow the user's font scale.
        settings_night_mode_lab.setTextSize(22);
        LinearLayout.LayoutParams lp_ll1 = (LinearLayout.LayoutParams) settings_night_mode_lab.getLayoutParams();
        lp_ll1.height = (int) ((108 * this.density) / 2 + 0.5);
        settings_night_mode_lab.setLayoutParams(lp_ll1);
        settings_night_mode_lab.setClickable(true);
        settings_night_mode_lab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                NightModeActivity.this.onBackPressed();
            }
        });
        RelativeLayout settings_night_mode_layout1 = (RelativeLayout) findViewById(R.id.settings_night_mode_layout1);
        LinearLayout.LayoutParams lp_ll2 = (LinearLayout.LayoutParams) settings_night_mode_layout1.getLayoutParams();
        // Each settings row is 136 * density / 2 px tall, for example 204 px at density 3. This
        // row and the six that follow use the same formula.
        lp_ll2.height = (int) ((136 * this.density) / 2 + 0.5);
        settings_night_mode_layout1.setLayoutParams(lp_ll2);

        RelativeLayout settings_night_mode_layout3 = (RelativeLayout) findViewById(R.id.settings_night_mode_layout3);
        LinearLayout.LayoutParams lp_ll3 = (LinearLayout.LayoutParams) settings_night_mode_layout3.getLayoutParams();
        lp_ll3.height = (int) ((136 * this.density) / 2 + 0.5);
        settings_night_mode_layout3.setLayoutParams(lp_ll3);

        RelativeLayout night_mode_switch_repeat = (RelativeLayout) findViewById(R.id.night_mode_switch_repeat);
        LinearLayout.LayoutParams lp_ll4 = (LinearLayout.LayoutParams) night_mode_switch_repeat.getLayoutParams();
        lp_ll4.height = (int) ((136 * this.density) / 2 + 0.5);
        night_mode_switch_repeat.setLayoutParams(lp_ll4);

        RelativeLayout night_mode_switch_mode_start = (RelativeLayout) findViewById(R.id.night_mode_switch_mode_start);
        LinearLayout.LayoutParams lp_ll5 = (LinearLayout.LayoutParams) night_mode_switch_mode_start.getLayoutParams();
        lp_ll5.height = (int) ((136 * this.density) / 2 + 0.5);
        night_mode_switch_mode_start.setLayoutParams(lp_ll5);

        RelativeLayout night_mode_switch_mode_end = (RelativeLayout) findViewById(R.id.night_mode_switch_mode_end);
        LinearLayout.LayoutParams lp_ll6 = (LinearLayout.LayoutParams) night_mode_switch_mode_end.getLayoutParams();
        lp_ll6.height = (int) ((136 * this.density) / 2 + 0.5);
        night_mode_switch_mode_end.setLayoutParams(lp_ll6);

        RelativeLayout settings_night_mode_later_layout1 = (RelativeLayout) findViewById(R.id.settings_night_mode_later_layout1);
        LinearLayout.LayoutParams lp_ll7 = (LinearLayout.LayoutParams) settings_night_mode_later_layout1.getLayoutParams();
        lp_ll7.height = (int) ((136 * this.density) / 2 + 0.5);
        settings_night_mode_later_layout1.setLayoutParams(lp_ll7);

        RelativeLayout settings_night_mode_incharge_layout = (RelativeLayout) findViewById(R.id.settings_night_mode_incharge_layout);
        LinearLayout.LayoutParams lp_ll8 = (LinearLayout.LayoutParams) settings_night_mode_incharge_layout.getLayoutParams();
        lp_ll8.height = (int) ((136 * this.density) / 2 + 0.5);
        settings_night_mode_incharge_layout.setLayoutParams(lp_ll8);
        TextView night_mode_label = (TextView) findViewById(R.id.night_mode_label);
        LinearLayout.LayoutParams lp_ll9 = (LinearLayout.LayoutParams) night_mode_label.getLayoutParams();
        // Label columns are 160 * density wide, which is 320 px at density 2. The labels and the
        // repeat status text that follow use the same width.
        lp_ll9.width = (int) (160 * this.density + 0.5);
        night_mode_label.setLayoutParams(lp_ll9);
        night_mode_label.setTextSize(16);

        TextView textview_night_mode_start_time_lab = (TextView) findViewById(R.id.textview_night_mode_start_time_lab);
        RelativeLayout.LayoutParams lp_rl2 = (RelativeLayout.LayoutParams) textview_night_mode_start_time_lab.getLayoutParams();
        lp_rl2.width = (int) (160 * this.density + 0.5);
        textview_night_mode_start_time_lab.setLayoutParams(lp_rl2);
        textview_night_mode_start_time_lab.setTextSize(16);
        TextView night_mode_switch_repeat_lab1 = (TextView) findViewById(R.id.night_mode_switch_repeat_lab1);
        LinearLayout.LayoutParams lp_ll10 = (LinearLayout.LayoutParams) night_mode_switch_repeat_lab1.getLayoutParams();
        lp_ll10.width = (int) (160 * this.density + 0.5);
        night_mode_switch_repeat_lab1.setLayoutParams(lp_ll10);
        night_mode_switch_repeat_lab1.setTextSize(16);

        TextView night_mode_switch_mode_start_lab1 = (TextView) findViewById(R.id.night_mode_switch_mode_start_lab1);
        LinearLayout.LayoutParams lp_ll11 = (LinearLayout.LayoutParams) night_mode_switch_mode_start_lab1.getLayoutParams();
        lp_ll11.width = (int) (160 * this.density + 0.5);
        night_mode_switch_mode_start_lab1.setLayoutParams(lp_ll11);
        night_mode_switch_mode_start_lab1.setTextSize(16);

        TextView night_mode_switch_mode_end_lab1 = (TextView) findViewById(R.id.night_mode_switch_mode_end_lab1);
        LinearLayout.LayoutParams lp_ll12 = (LinearLayout.LayoutParams) night_mode_switch_mode_end_lab1.getLayoutParams();
        lp_ll12.width = (int) (160 * this.density + 0.5);
        night_mode_switch_mode_end_lab1.setLayoutParams(lp_ll12);
        night_mode_switch_mode_end_lab1.setTextSize(16);

        TextView night_mode_later_label = (TextView) findViewById(R.id.night_mode_later_label);
        LinearLayout.LayoutParams lp_ll13 = (LinearLayout.LayoutParams) night_mode_later_label.getLayoutParams();
        lp_ll13.width = (int) (160 * this.density + 0.5);
        night_mode_later_label.setLayoutParams(lp_ll13);
        night_mode_later_label.setTextSize(16);

        TextView night_mode_incharge_label = (TextView) findViewById(R.id.night_mode_incharge_label);
        LinearLayout.LayoutParams lp_ll14 = (LinearLayout.LayoutParams) night_mode_incharge_label.getLayoutParams();
        lp_ll14.width = (int) (160 * this.density + 0.5);
        night_mode_incharge_label.setLayoutParams(lp_ll14);
        night_mode_incharge_label.setTextSize(16);

        TextView textview_time_select_status_lab1 = (TextView) findViewById(R.id.textview_time_select_status_lab1);
        textview_time_select_status_lab1.setTextSize(16);
        // The shown start time comes from the night_mode_time_start file and defaults to 22:00
        // when nothing is saved. The dialog's Save button writes these same keys.
        SharedPreferences spf = getSharedPreferences("night_mode_time_start", Context.MODE_PRIVATE);
        int hour = spf.getInt("hour", 22);
        int minute = spf.getInt("minute", 0);
        // Only the minute is zero-padded. Hour 7 with minute 5 shows as 7:05, never 07:05.
        if (minute < 10)
        {
            String minute_string_start = "0" + String.valueOf(minute);
            textview_time_select_status_lab1.setText(String.valueOf(hour) + ":" + minute_string_start);
        }
        else
        {
            textview_time_select_status_lab1.setText(String.valueOf(hour) + ":" + String.valueOf(minute));
        }
        TextView textview_time_select_status_lab2 = (TextView) findViewById(R.id.textview_time_select_status_lab2);
        // Only resized here; its text comes from the layout.
        textview_time_select_status_lab2.setTextSize(16);

        TextView textview_time_select_status_lab3 = (TextView) findViewById(R.id.textview_time_select_status_lab3);
        textview_time_select_status_lab3.setTextSize(16);
        // Right padding of 5 * density, which is 10 px at density 2.
        textview_time_select_status_lab3.setPadding(0, 0, (int) (5 * this.density + 0.5), 0);
        // The end time defaults to 6:00 when the night_mode_time_end file has no saved values.
        spf = getSharedPreferences("night_mode_time_end", Context.MODE_PRIVATE);
        hour = spf.getInt("hour", 6);
        minute = spf.getInt("minute", 0);
        if (minute < 10)
        {
            String minute_string_end = "0" + String.valueOf(minute);
            textview_time_select_status_lab3.setText(String.valueOf(hour) + ":" + minute_string_end);
        }
        else
        {
            textview_time_select_status_lab3.setText(String.valueOf(hour) + ":" + String.valueOf(minute));
        }

        TextView textview_repeat_status = (TextView) findViewById(R.id.textview_repeat_status);
        textview_repeat_status.setTextSize(16);
        textview_repeat_status.setPadding(0, 0, (int) (5 * this.density + 0.5), 0);
        LinearLayout.LayoutParams lp_ll15 = (LinearLayout.LayoutParams) textview_repeat_status.getLayoutParams();
        lp_ll15.width = (int) (160 * this.density + 0.5);
        textview_repeat_status.setLayoutParams(lp_ll15);
        // Repeat flags are read from night_mode_repeat. With nothing saved, Monday to Friday are
        // on and the weekend is off.
        SharedPreferences spf_repeat = getSharedPreferences("night_mode_repeat", Context.MODE_PRIVATE);

        boolean mon = spf_repeat.getBoolean("monday", true);
        boolean tues = spf_repeat.getBoolean("tuesday", true);
        boolean wed = spf_repeat.getBoolean("wednesday", true);
        boolean thu = spf_repeat.getBoolean("thursday", true);
        boolean fri = spf_repeat.getBoolean("friday", true);
        boolean sat = spf_repeat.getBoolean("saturday", false);
        boolean sun = spf_repeat.getBoolean("sunday", false);
        // All seven days on shows the everyday string, and all seven off shows never. Otherwise
        // the chosen day names are joined in Monday-to-Sunday order, each followed by a space.
        // With only Monday and Wednesday set, the label is the monday string, a space, the
        // wednesday string and a trailing space.
        if (mon && tues && wed && thu && fri && sat && sun)
        {
            textview_repeat_status.setText(R.string.everyday);
        }
        else if ((!mon) && (!tues) && (!wed) && (!thu) && (!fri) && (!sat) && (!sun))
            textview_repeat_status.setText(R.string.never);
        else
        {
            String repeat_value = "";
            if (mon)
            {
                repeat_value += getString(R.string.monday) + " ";
            }
            if (tues)
            {
                repeat_value += getString(R.string.tuesday) + " ";
            }
            if (wed)
            {
                repeat_value += getString(R.string.wednesday) + " ";
            }
            if (thu)
            {
                repeat_value += getString(R.string.thursday) + " ";
            }
            if (fri)
            {
                repeat_value += getString(R.string.friday) + " ";
            }
            if (sat)
            {
                repeat_value += getString(R.string.saturday) + " ";
            }
            if (sun)
            {
                repeat_value += getString(R.string.sunday) + " ";
            }
            textview_repeat_status.setText(repeat_value);
        }

        ImageButton settings_forward_button_time_select = (ImageButton) findViewById(R.id.settings_forward_button_time_select);
        LinearLayout.LayoutParams lp_ll16 = (LinearLayout.LayoutParams) settings_forward_button_time_select.getLayoutParams();
        // A square button of 77 * density / 2 per side, for example 77 px at density 2 or 58 px at
        // density 1.5.
        lp_ll16.height = lp_ll16.width = (int) (77 * this.density / 2 + 0.5);
        settings_forward_button_time_select.setLayoutParams(lp_ll16);

        settings_forward_button_time_select.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Opens the time dialog. Changes made there reach this screen only through its
                // Save button, which calls set_settings_nightmode.
                set_nightmode_time();
            }
        });
        ImageButton settings_forward_button_repeat = (ImageButton) findViewById(R.id.settings_forward_button_repeat);
        // lp_ll is reused here. The back icon already received its parameters above, so
        // reassigning the variable does not affect it.
        lp_ll = (LinearLayout.LayoutParams) settings_forward_button_repeat.getLayoutParams();
        lp_ll.height = lp_ll.width = (int) (77 * this.density / 2 + 0.5);
        settings_forward_button_repeat.setLayoutParams(lp_ll);

        settings_forward_button_repeat.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The repeat days are edited in NightModeRepeatActivity. This screen's repeat
                // label is rebuilt when set_settings_nightmode runs again in onRestart.
                Intent intent = new Intent(v.getContext(), NightModeRepeatActivity.class);
                v.getContext().startActivity(intent);
            }
        });

        // Both spinners list the same R.array.mode entries, and a stored mode is the position of
        // the chosen entry.
        CharSequence[] platforms = getResources().getTextArray(R.array.mode);
        Spinner spin1 = (Spinner) findViewById(R.id.night_mode_spinner_start);
        RelativeLayout.LayoutParams lp_rl3 = (RelativeLayout.LayoutParams) spin1.getLayoutParams();
        lp_rl3.width = (int) (400 * this.density / 2 + 0.5);
        lp_rl3.height = (int) (77 * this.density / 2 + 0.5);
        spin1.setLayoutParams(lp_rl3);

        // getDropDownView inflates a fresh spinner_item_style row on every call, without reusing
        // convertView, and shows the item text in spinner_lab.
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this, R.layout.simple_spinner_item, platforms)
        {
            public View getDropDownView(int position, View convertView, ViewGroup parent)
            {
                View view = getLayoutInflater().inflate(R.layout.spinner_item_style, null);
                TextView label = (TextView) view.findViewById(R.id.spinner_lab);
                label.setText(getItem(position));
                return view;
            }
        };
        adapter.setDropDownViewResource(android.R.layout.activity_list_item);
        spin1.setAdapter(adapter);
        // Restored with the same key and file name that the listener below writes. With nothing
        // saved, the start spinner opens on position 2.
        int mode = op.get_item_vaule_int("night_mode_start_mode", "night_mode", 2);
        spin1.setSelection(mode);
        // The listener is attached after setSelection. The spinner can still report this initial
        // position once it is laid out, which stores the same value again.
        spin1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Written to the night_mode file, the same name passed to op when the value is
                // restored on the next rebuild.
                SharedPreferences spf = getSharedPreferences("night_mode", Context.MODE_PRIVATE);
                int mode = 2;
                // Positions 0 to 3 are stored unchanged. Any other position falls back to 2, the
                // same default used when reading.
                switch (position)
                {
                    case 0:
                        mode = 0;
                        break;
                    case 1:
                        mode = 1;
                        break;
                    case 2:
                        mode = 2;
                        break;
                    case 3:
                        mode = 3;
                        break;
                }
                SharedPreferences.Editor edit = spf.edit();
                edit.putInt("night_mode_start_mode", mode);
                // commit writes synchronously, so the value is stored before the handler returns.
                edit.commit();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });

        platforms = getResources().getTextArray(R.array.mode);
        Spinner spin2 = (Spinner) findViewById(R.id.night_mode_spinner_end);
        RelativeLayout.LayoutParams lp_rl4 = (RelativeLayout.LayoutParams) spin2.getLayoutParams();
        lp_rl4.width = (int) (400 * this.density / 2 + 0.5);
        lp_rl4.height = (int) (77 * this.density / 2 + 0.5);
        spin2.setLayoutParams(lp_rl4);

        ArrayAdapter<CharSequence> adapter2 = new ArrayAdapter<CharSequence>(this, R.layout.simple_spinner_item, platforms)
        {
            public View getDropDownView(int position, View convertView, ViewGroup parent)
            {
                View view = getLayoutInflater().inflate(R.layout.spinner_item_style, null);
                TextView label = (TextView) view.findViewById(R.id.spinner_lab);
                label.setText(getItem(position));
                return view;
            }
        };
        adapter2.setDropDownViewResource(android.R.layout.activity_list_item);
        spin2.setAdapter(adapter2);
        // The end spinner opens on position 0 when nothing is saved.
        mode = op.get_item_vaule_int("night_mode_end_mode", "night_mode", 0);
        spin2.setSelection(mode);
        spin2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                SharedPreferences spf = getSharedPreferences("night_mode", Context.MODE_PRIVATE);
                int mode = 0;
                // Same mapping as the start spinner, except that an unexpected position stores 0,
                // which matches this spinner's read default.
                switch (position)
                {
                    case 0:
                        mode = 0;
                        break;
                    case 1:
                        mode = 1;
                        break;
                    case 2:
                        mode = 2;
                        break;
                    case 3:
                        mode = 3;
                        break;
                }
                SharedPreferences.Editor edit = spf.edit();
                edit.putInt("night_mode_end_mode", mode);
                edit.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });

        SwitchKey night_mode_switch = (SwitchKey) findViewById(R.id.night_mode_switch);
        RelativeLayout.LayoutParams lp_rl5 = (RelativeLayout.LayoutParams) night_mode_switch.getLayoutParams();
        lp_rl5.height = (int) (77 * this.density / 2 + 0.5);
        night_mode_switch.setLayoutParams(lp_rl5);
        // The stored flag is the inverse of the switch: a saved true shows the switch off, and the
        // default false shows it on. The listener below keeps this rule by storing !isChecked.
        if (op.get_item_vaule_boolean("night_mode_function", "night_mode", false))
            night_mode_switch.setChecked(false);
        else
            night_mode_switch.setChecked(true);
        // Attached after setChecked, so restoring the state above does not write it back.
        night_mode_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                SharedPreferences.Editor edit = getSharedPreferences("night_mode", Context.MODE_PRIVATE).edit();
                edit.putBoolean("night_mode_function", !isChecked);
                edit.commit();
            }
        });

        SwitchKey night_mode_later_switch = (SwitchKey) findViewById(R.id.night_mode_later_switch);
        RelativeLayout.LayoutParams lp_rl6 = (RelativeLayout.LayoutParams) night_mode_later_switch.getLayoutParams();
        lp_rl6.height = (int) (77 * this.density / 2 + 0.5);
        night_mode_later_switch.setLayoutParams(lp_rl6);
        // Same inverted mapping for night_mode_switch_later: switching it on stores false.
        if (op.get_item_vaule_boolean("night_mode_switch_later", "night_mode", false))
            night_mode_later_switch.setChecked(false);
        else
            night_mode_later_switch.setChecked(true);
        night_mode_later_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                SharedPreferences.Editor edit = getSharedPreferences("night_mode", Context.MODE_PRIVATE).edit();
                edit.putBoolean("night_mode_switch_later", !isChecked);
                edit.commit();
            }
        });

        SwitchKey night_mode_incharge_switch = (SwitchKey) findViewById(R.id.night_mode_incharge_switch);
        lp_rl = (RelativeLayout.LayoutParams) night_mode_incharge_switch.getLayoutParams();
        lp_rl.height = (int) (77 * this.density / 2 + 0.5);
        night_mode_incharge_switch.setLayoutParams(lp_rl);

        // Also inverted: switching this on stores night_mode_disable_incharge as false.
        if (op.get_item_vaule_boolean("night_mode_disable_incharge", "night_mode", false))
            night_mode_incharge_switch.setChecked(false);
        else
            night_mode_incharge_switch.setChecked(true);
        night_mode_incharge_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                SharedPreferences.Editor edit = getSharedPreferences("night_mode", Context.MODE_PRIVATE).edit();
                edit.putBoolean("night_mode_disable_incharge", !isChecked);
                edit.commit();
            }
        });

        // Each rebuild inflates a new ad view, so a fresh request is loaded every time this method
        // runs. That includes every restart and every Save in the dialog.
        AdView adView_intelligent = (AdView) this.findViewById(R.id.adView_nightmode);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView_intelligent.loadAd(adRequest);

    }

    private void set_nightmode_time()
    {
        // Only the first call creates the dialog and inflates settings_night_mode_time_select.
        // Later calls find the same views and update them in place.
        if (dialog == null)
        {
            dialog = new Dialog(NightModeActivity.this, R.style.dialog);
            final View diaView_time = View.inflate(NightModeActivity.this, R.layout.settings_night_mode_time_select, null);
            dialog.setContentView(diaView_time);

        }

        // Both Save and Cancel close the dialog with cancel, which runs this listener and removes
        // the background. The orientation branch below sets the background again before each show.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            public void onCancel(DialogInterface dialogInterface)
            {
                ((RelativeLayout) dialog.findViewById(R.id.background)).setBackgroundResource(0);
            }
        });

        int orientation = getResources().getConfiguration().orientation;
        // The dialog background is sized against the same references. A 1280 by 720 landscape
        // screen gives 570 px high and 1280 * 617 / 720 = 1096 px wide, and a 720 by 1280 portrait
        // screen gives 790 by 617.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            RelativeLayout bgLayout = (RelativeLayout) dialog.findViewById(R.id.background);
            bgLayout.setBackgroundResource(R.drawable.plan_popup_bg);
            bgLayout.getLayoutParams().height = screen_height * 570 / 720;
            bgLayout.getLayoutParams().width = screen_width * 617 / 720;
        }
        else if (orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            RelativeLayout bgLayout = (RelativeLayout) dialog.findViewById(R.id.background);
            bgLayout.setBackgroundResource(R.drawable.plan_popup_bg);
            bgLayout.getLayoutParams().height = screen_height * 790 / 1280;
            bgLayout.getLayoutParams().width = screen_width * 617 / 720;
        }

        // The outer container is set to the full screen size captured in onCreate.
        dialog.findViewById(R.id.maincontainer).getLayoutParams().width = this.screen_width;
        dialog.findViewById(R.id.maincontainer).getLayoutParams().height = this.screen_height;

        final TimePicker time_select_nightmode = (TimePicker) dialog.findViewById(R.id.time_select_nightmode);
        // These views belong to the reused dialog, so the listeners created below capture the same
        // objects on every call.
        final TextView textview_start_value = (TextView) dialog.findViewById(R.id.textview_start_value);
        final TextView textview_end_value = (TextView) dialog.findViewById(R.id.textview_end_time_value);
        final TextView textview_start_time_lab = (TextView) dialog.findViewById(R.id.textview_start_time_lab);
        final TextView textview_end_time_lab = (TextView) dialog.findViewById(R.id.textview_end_time_lab);
        textview_start_value.setTextSize(16);
        textview_end_value.setTextSize(16);
        RelativeLayout.LayoutParams lp_rl = (RelativeLayout.LayoutParams) textview_start_time_lab.getLayoutParams();
        lp_rl.width = (int) (160 * this.density + 0.5);
        textview_start_time_lab.setLayoutParams(lp_rl);
        textview_start_time_lab.setTextSize(16);

        RelativeLayout.LayoutParams lp_rl1 = (RelativeLayout.LayoutParams) textview_end_time_lab.getLayoutParams();
        lp_rl1.width = (int) (160 * this.density + 0.5);
        textview_end_time_lab.setLayoutParams(lp_rl1);
        textview_end_time_lab.setTextSize(16);

        // In 24-hour mode the listener's hourOfDay runs from 0 to 23, the same range that is
        // stored.
        time_select_nightmode.setIs24HourView(true);
        // The fields are reloaded from storage at every opening. Edits abandoned with Cancel are
        // therefore dropped, and Save always writes both ends, even when only one was changed.
        SharedPreferences spf = getSharedPreferences("night_mode_time_start", Context.MODE_PRIVATE);
        int hour_start = spf.getInt("hour", 22);
        int minute_start = spf.getInt("minute", 0);
        start_hour = hour_start;
        start_minute = minute_start;
        spf = getSharedPreferences("night_mode_time_end", Context.MODE_PRIVATE);
        int hour_end = spf.getInt("hour", 6);
        int minute_end = spf.getInt("minute", 0);
        end_hour = hour_end;
        end_minute = minute_end;
        String minute_start_str = "";
        String minute_end_str = "";

        if (minute_start < 10)
            minute_start_str = "0" + String.valueOf(minute_start);
        else
            minute_start_str = String.valueOf(minute_start);

        if (minute_end < 10)
            minute_end_str = "0" + String.valueOf(minute_end);
        else
            minute_end_str = String.valueOf(minute_end);

        textview_start_value.setText(String.valueOf(hour_start) + ":" + minute_start_str);
        textview_end_value.setText(String.valueOf(hour_end) + ":" + minute_end_str);

        // Moves the picker to the side chosen by time_start_flag and marks that side's label and
        // value with the highlight colour, giving the other side the plain colour.
        if (time_start_flag)
        {
            // On a reopening, the listener attached by the previous call is still on the picker
            // and can fire here. Because it receives the picker's hour and minute together, after
            // both setters run the fields hold the values just loaded.
            time_select_nightmode.setCurrentHour(hour_start);
            time_select_nightmode.setCurrentMinute(minute_start);
            textview_start_value.setTextColor(0xFF7EDDFC);
            textview_start_time_lab.setTextColor(0xFF7EDDFC);
            textview_end_time_lab.setTextColor(0xFFffffff);
            textview_end_value.setTextColor(0xFFffffff);

        }
        else
        {
            time_select_nightmode.setCurrentHour(hour_end);
            time_select_nightmode.setCurrentMinute(minute_end);
            textview_end_value.setTextColor(0xFF7EDDFC);
            textview_end_time_lab.setTextColor(0xFF7EDDFC);
            textview_start_time_lab.setTextColor(0xFFffffff);
            textview_start_value.setTextColor(0xFFffffff);
        }

        LinearLayout settings_time_select_layout = (LinearLayout) dialog.findViewById(R.id.settings_time_select_layout);
        RelativeLayout.LayoutParams lp_rl2 = (RelativeLayout.LayoutParams) settings_time_select_layout.getLayoutParams();
        lp_rl2.width = (int) (((this.screen_width) * 560 / 720) + 0.5);
        settings_time_select_layout.setLayoutParams(lp_rl2);

        TextView settings_time_select_lab = (TextView) dialog.findViewById(R.id.settings_time_select_lab);
        settings_time_select_lab.setTextSize(22);
        LinearLayout.LayoutParams lp_ll = (LinearLayout.LayoutParams) settings_time_select_lab.getLayoutParams();
        lp_ll.height = (int) ((108 * this.density) / 2 + 0.5);
        settings_time_select_lab.setLayoutParams(lp_ll);
        settings_time_select_lab.setClickable(true);

        RelativeLayout settings_time_select_layout1 = (RelativeLayout) dialog.findViewById(R.id.settings_time_select_layout1);
        LinearLayout.LayoutParams lp_ll1 = (LinearLayout.LayoutParams) settings_time_select_layout1.getLayoutParams();
        // Each side's row is 83 / 1280 of the screen height, with integer division: 83 px on a
        // 1280 px tall screen and 124 px on a 1920 px one.
        lp_ll1.height = (int) (((this.screen_height) * 83 / 1280) + 0.5);
        settings_time_select_layout1.setLayoutParams(lp_ll1);
        settings_time_select_layout1.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The flag is set before the picker moves, because each setCurrentHour or
                // setCurrentMinute can run the time-changed listener, which uses the flag to
                // choose which fields to update. The picker goes to the saved value rather than to
                // start_hour, so an unsaved edit to this side is overwritten whenever that move
                // changes the picker.
                time_start_flag = true;
                SharedPreferences spf = getSharedPreferences("night_mode_time_start", Context.MODE_PRIVATE);
                int hour = spf.getInt("hour", 22);
                int minute = spf.getInt("minute", 0);
                time_select_nightmode.setCurrentHour(hour);
                time_select_nightmode.setCurrentMinute(minute);
                textview_start_value.setTextColor(0xFF7EDDFC);
                textview_start_time_lab.setTextColor(0xFF7EDDFC);
                textview_end_time_lab.setTextColor(0xFFffffff);
                textview_end_value.setTextColor(0xFFffffff);

            }
        });
        RelativeLayout settings_time_select_layout2 = (RelativeLayout) dialog.findViewById(R.id.settings_time_select_layout2);
        LinearLayout.LayoutParams lp_ll2 = (LinearLayout.LayoutParams) settings_time_select_layout2.getLayoutParams();
        lp_ll2.height = (int) (((this.screen_height) * 83 / 1280) + 0.5);
        settings_time_select_layout2.setLayoutParams(lp_ll2);
        settings_time_select_layout2.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Mirror of the start row: the flag switches first, so the picker's callbacks land
                // in end_hour and end_minute.
                time_start_flag = false;
                SharedPreferences spf = getSharedPreferences("night_mode_time_end", Context.MODE_PRIVATE);
                int hour = spf.getInt("hour", 6);
                int minute = spf.getInt("minute", 0);
                time_select_nightmode.setCurrentHour(hour);
                time_select_nightmode.setCurrentMinute(minute);
                textview_end_time_lab.setTextColor(0xFF7EDDFC);
                textview_end_value.setTextColor(0xFF7EDDFC);
                textview_start_value.setTextColor(0xFFffffff);
                textview_start_time_lab.setTextColor(0xFFffffff);

            }
        });

        // Fires for each picker change, whether it comes from the user or from setCurrentHour and
        // setCurrentMinute. It updates only the label and fields of the side selected by
        // time_start_flag.
        time_select_nightmode.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener()
        {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute)
            {
                String str_minute = "";
                // Same formatting as the main screen: hour 23 with minute 5 shows as 23:05.
                if (minute < 10)
                {
                    str_minute = "0" + String.valueOf(minute);
                }
                else
                    str_minute = String.valueOf(minute);
                if (time_start_flag)
                {
                    textview_start_value.setText(String.valueOf(hourOfDay) + ":" + str_minute);
                    start_hour = hourOfDay;
                    start_minute = minute;
                }
                else
                {
                    textview_end_value.setText(String.valueOf(hourOfDay) + ":" + str_minute);
                    end_hour = hourOfDay;
                    end_minute = minute;
                }

            }
        });

        Button nightmode_cancel_button = (Button) dialog.findViewById(R.id.nightmode_cancel_button);
        Button nightmode_save_button = (Button) dialog.findViewById(R.id.nightmode_save_button);

        LinearLayout.LayoutParams lp_ll3 = (LinearLayout.LayoutParams) nightmode_cancel_button.getLayoutParams();
        // Both buttons are 193 by 63 px at density 2 and scale by density / 2 on other screens.
        lp_ll3.width = (int) (193 * this.density / 2 + 0.5);
        lp_ll3.height = (int) (63 * this.density / 2 + 0.5);
        nightmode_cancel_button.setLayoutParams(lp_ll3);

        LinearLayout.LayoutParams lp_ll4 = (LinearLayout.LayoutParams) nightmode_save_button.getLayoutParams();
        lp_ll4.width = (int) (193 * this.density / 2 + 0.5);
        lp_ll4.height = (int) (63 * this.density / 2 + 0.5);
        nightmode_save_button.setLayoutParams(lp_ll4);

        nightmode_save_button.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Both ends are written, each with its own commit, before the dialog closes.
                SharedPreferences spf = getSharedPreferences("night_mode_time_start", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = spf.edit();
                edit.putInt("hour", start_hour);
                edit.putInt("minute", start_minute);
                edit.commit();
                spf = getSharedPreferences("night_mode_time_end", Context.MODE_PRIVATE);
                edit = spf.edit();
                edit.putInt("hour", end_hour);
                edit.putInt("minute", end_minute);
                edit.commit();
                // cancel clears the dialog background through the cancel listener. The rebuild
                // that follows redraws the main screen, so its time labels show the values just
                // saved.
                dialog.cancel();
                set_settings_nightmode();
            }
        });
        nightmode_cancel_button.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Closes without writing. The edited fields keep their values only until the next
                // opening reloads them from storage.
                dialog.cancel();
            }
        });

        // Guards against showing a dialog that is already visible, since the same instance is
        // reused across calls.
        if (!dialog.isShowing())
        {
            dialog.show();
        }
    }
}
