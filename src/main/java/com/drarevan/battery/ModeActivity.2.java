/*
 * Builds a power-mode selection screen: four mode pages (balanced, power save, super power save,
 * custom) sit in one ViewFlipper, and a second flipper of detail text is stepped with it. Below
 * them, a line shows a remaining-time text for the page on screen. onCreate scales most views
 * against a 1280x720 reference in landscape or 720x1280 in portrait, then wires the previous/next
 * buttons, swipe gestures, the edit and apply buttons, and a listener on the "Mode_Select"
 * preferences that calls read_mode. current_mode carries the shown page index from the flippers to
 * getModeRemaining, and selected_mode is read when a mode is applied. The orientation branch must
 * bind the views before the later listeners and the remaining-time update use them.
 */
package com.drarevan.battery;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarevan.battery.memory.DatabaseHelper;
import com.drarevan.battery.smartcontrol.HardwareSetting;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is its own gesture and double-tap listener (it is handed to the GestureDetector
 * below) and also a click and RadioGroup checked-change listener. The buttons wired in onCreate
 * use anonymous listeners instead.
 */
public class ModeActivity extends Activity implements
        GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, RadioGroup.OnCheckedChangeListener,
        View.OnClickListener {

    /**
     * Disc image for each mode page; onCreate makes each one square, with its side scaled from the
     * screen width.
     */
    private ImageView img_balanced;
    private ImageView img_powersave;
    private ImageView img_superpowersave;
    private ImageView img_usercustom;

    /**
     * The edit button calls set_plan_settings. The apply button disables itself, calls set_focus
     * and may show the rating dialog.
     */
    private Button edit_button;
    private Button apply_button;

    private LinearLayout powerplan_time_layout;
    private TextView textview_mode_remaining_time;
    private TextView textview_mode_remaining_time_lab;
    private HardwareSetting hardware;
    private TextView textview_mode_balanced;
    private TextView textview_mode_powersave;
    private TextView textview_mode_superpowersave;
    private TextView textview_mode_custom;
    /**
     * One gradient shared by the Paint of all four mode title views, so any change to it shows on
     * all four at once.
     */
    Shader shader_select;
    /**
     * Pixel size of the default display in the current rotation. The two values swap when the
     * device turns, which is why each orientation branch divides them by a different reference
     * size.
     */
    private int screen_width;
    private int screen_height;

    /**
     * Multiplier for the mode titles and the landscape button text, chosen from screen-width
     * bands. A width below 240 matches no band, so it keeps its default of 0.
     */
    private float text_size_adjust;

    private float density;
    QueryHardware HInfo;
    private FrameLayout layout_planmode_01;
    AndroidPowerCollector m_apc;

    private ImageButton prev_button;
    private ImageButton next_button;
    private LinearLayout detail_plan;
    private TextView textview_mode_details_balance;
    private TextView textview_mode_details_powersave;
    private TextView textview_mode_details_superpowersave;
    private TextView textview_mode_details_usercustom;
    private DatabaseHelper mDataBaseHelper;

    private BrightObserver mBrightObserver;

    /**
     * Captions read from string resources in every onCreate; because they are static, the most
     * recent onCreate's values are shared by all instances.
     */
    private static String TAB_TAG_APP_CONSUME = null;
    private static String TAB_TAG_HW_CONSUME = null;

    private GestureDetector detector;

    /**
     * The "rating_info" preferences hold the "rated" and "already_showed" flags that the apply
     * handlers check before showing the rating dialog.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    /**
     * mHandler is created on the main thread in onCreate. mTimer's task posts message 1 to it
     * every second from the Timer's own thread.
     */
    private Handler mHandler;
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly; without
     * this strong reference the listener could be garbage collected and stop receiving changes.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener mModeListener;

    /**
     * current_mode is the child index shown in mViewFlipper, refreshed after each previous/next
     * step and passed to getModeRemaining. selected_mode is captured by the apply handler before
     * set_focus runs.
     */
    private int current_mode;
    private int selected_mode;
    /**
     * dViewFlipper holds the detail pages and mViewFlipper the mode pages. Both are always stepped
     * together, so child i of one is meant to match child i of the other.
     */
    private ViewFlipperDrarevan dViewFlipper;
    public ViewFlipperDrarevan mViewFlipper;

    /**
     * 监听亮度系统设置变化类
     */
    private class BrightObserver extends ContentObserver {
        ContentResolver mResolver = null;

        /**
         * Change callbacks arrive through the given Handler, which onCreate creates on the main
         * thread. mResolver is the activity's own ContentResolver.
         */
        public BrightObserver(Handler handler) {
            super(handler);
            mResolver = getContentResolver();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
        }

        /**
         * Registers this one observer for both the screen brightness value and the brightness
         * mode. notifyForDescendants is false, so only these exact URIs trigger onChange, and the
         * single unregister call in stopObserver removes both registrations.
         */
        public void startObserver() {
            mResolver.registerContentObserver(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), false,
                    this);
            mResolver.registerContentObserver(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE), false,
                    this);
        }

        public void stopObserver() {
            mResolver.unregisterContentObserver(this);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Mode 0 is MODE_PRIVATE. The editor is obtained once here and reused for later writes.
        prefs = getSharedPreferences("rating_info", 0);
        editor = prefs.edit();
        // 载入xml
        setContentView(R.layout.smart_main);
        // Keeps the soft keyboard hidden whenever this window gains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Constructing the observer does not register it; registration happens only through
        // startObserver.
        mBrightObserver = new BrightObserver(new Handler());
        mDataBaseHelper = DatabaseHelper.createInstance(ModeActivity.this);
        hardware = new HardwareSetting(ModeActivity.this);

        TAB_TAG_APP_CONSUME = getString(R.string.application);
        TAB_TAG_HW_CONSUME = getString(R.string.hardware);

        System.out.println("robin **** activity  oncreate!!!!!");

        HInfo = new QueryHardware(ModeActivity.this);

        // Display reports the size for the current rotation. For example, a 720x1280 phone gives
        // width 1280 and height 720 when held in landscape.
        Display display = getWindowManager().getDefaultDisplay();
        screen_width = display.getWidth();
        screen_height = display.getHeight();

        // density is the DisplayMetrics scale factor: 1.0 at 160 dpi and 2.0 at 320 dpi.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        density = dm.density;

        // Linear gradient between two ARGB colors from (0,0) to (100,100) in each text's own pixel
        // space. CLAMP repeats the end colors past that diagonal, so glyphs beyond 100 px keep the
        // second color.
        shader_select = new LinearGradient(0, 0, 100, 100, -6820612, -10959108, Shader.TileMode.CLAMP);

        // Only the landscape and portrait branches bind and size the views. Any other orientation
        // value skips both, leaving the view fields null for the code after the branches.
        int this_orientation = this.getResources().getConfiguration().orientation;

        // Landscape width bands: 240–719 gives 0.85, 720–1279 gives 0.925, 1280–1599 gives 1.0,
        // and 1600 or more gives 1.1. For example, a 1920-wide screen gets 1.1, so the mode titles
        // below become 39 × 1.1 = 42.9 sp.
        if (this_orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Set Size
            if (screen_width < 720 && screen_width >= 240) {
                text_size_adjust = (float) 0.85;
            } else if (screen_width < 1280 && screen_width >= 720) {
                text_size_adjust = (float) 0.925;
            } else if (screen_width >= 1280 && screen_width < 1600) {
                text_size_adjust = (float) 1.0;
            } else if (screen_width >= 1600) {
                text_size_adjust = (float) 1.1;
            }

            // The disc side is 430/1280 of the width: 430 px at 1280 and 645 px at 1920. Integer
            // division truncates, so width 800 gives 268 rather than 268.75. The cast requires the
            // disc's parent to be a FrameLayout in the landscape layout.
            img_balanced = (ImageView) this.findViewById(R.id.img_balanced);
            FrameLayout.LayoutParams lp_disc = (FrameLayout.LayoutParams) img_balanced.getLayoutParams();
            lp_disc.height = lp_disc.width = screen_width * 430 / 1280;
            img_balanced.setLayoutParams(lp_disc);

            img_powersave = (ImageView) this.findViewById(R.id.img_powersave);
            lp_disc = (FrameLayout.LayoutParams) img_powersave.getLayoutParams();
            lp_disc.height = lp_disc.width = screen_width * 430 / 1280;
            img_powersave.setLayoutParams(lp_disc);

            img_superpowersave = (ImageView) this.findViewById(R.id.img_superpowersave);
            lp_disc = (FrameLayout.LayoutParams) img_superpowersave.getLayoutParams();
            lp_disc.height = lp_disc.width = screen_width * 430 / 1280;
            img_superpowersave.setLayoutParams(lp_disc);

            img_usercustom = (ImageView) this.findViewById(R.id.img_custom);
            lp_disc = (FrameLayout.LayoutParams) img_usercustom.getLayoutParams();
            lp_disc.height = lp_disc.width = screen_width * 430 / 1280;
            img_usercustom.setLayoutParams(lp_disc);

            // Width is 460/1280 of the screen. The cast requires this view's parent to be a
            // LinearLayout in landscape.
            RelativeLayout pn_layout = (RelativeLayout) this.findViewById(R.id.pn_layout);
            LinearLayout.LayoutParams lp_pn = (LinearLayout.LayoutParams) pn_layout.getLayoutParams();
            lp_pn.width = screen_width * 460 / 1280;
            pn_layout.setLayoutParams(lp_pn);

            prev_button = (ImageButton) findViewById(R.id.prev_button);
            next_button = (ImageButton) findViewById(R.id.next_button);

            // In landscape the arrow buttons are square, with a side of 88/720 of the height: 88
            // px at 720 high and 132 px at 1080.
            RelativeLayout.LayoutParams lp_btn = (RelativeLayout.LayoutParams) prev_button.getLayoutParams();
            lp_btn.height = lp_btn.width = screen_height * 88 / 720;
            prev_button.setLayoutParams(lp_btn);

            lp_btn = (RelativeLayout.LayoutParams) next_button.getLayoutParams();
            lp_btn.height = lp_btn.width = screen_height * 88 / 720;
            next_button.setLayoutParams(lp_btn);

            // Here the container is cast as a LinearLayout, while the portrait branch casts the
            // same id as a FrameLayout. Each orientation's layout must use the matching type or
            // the cast throws.
            LinearLayout layout_planmode_main = (LinearLayout) this.findViewById(R.id.layout_planmode_main);
            LinearLayout.LayoutParams lp_layout = (LinearLayout.LayoutParams) layout_planmode_main.getLayoutParams();
            lp_layout.width = screen_width * 520 / 1280;
            layout_planmode_main.setLayoutParams(lp_layout);

            // These label sizes are fixed sp values that ignore text_size_adjust. Only their
            // bottom padding follows the height: 128 px at 720 high, 192 px at 1080.
            TextView textview_mode_lab = (TextView) this.findViewById(R.id.textview_mode_lab);
            textview_mode_lab.setTextSize(17);
            textview_mode_lab.setPadding(0, 0, 0, screen_height * 128 / 720);

            TextView textview_mode_lab_1 = (TextView) this.findViewById(R.id.textview_mode_lab_1);
            textview_mode_lab_1.setPadding(0, 0, 0, screen_height * 128 / 720);
            textview_mode_lab_1.setTextSize(18);

            TextView textview_mode_lab_2 = (TextView) this.findViewById(R.id.textview_mode_lab_2);
            textview_mode_lab_2.setPadding(0, 0, 0, screen_height * 128 / 720);
            textview_mode_lab_2.setTextSize(18);

            TextView textview_mode_lab_3 = (TextView) this.findViewById(R.id.textview_mode_lab_3);
            textview_mode_lab_3.setPadding(0, 0, 0, screen_height * 128 / 720);
            textview_mode_lab_3.setTextSize(18);

            // All four titles share shader_select, and their size is 39 sp times the band factor.
            textview_mode_balanced = (TextView) this.findViewById(R.id.textview_mode_balanced);
            textview_mode_powersave = (TextView) this.findViewById(R.id.textview_mode_powersave);
            textview_mode_superpowersave = (TextView) this.findViewById(R.id.textview_mode_superpowersave);
            textview_mode_custom = (TextView) this.findViewById(R.id.textview_mode_custom);
            textview_mode_balanced.getPaint().setShader(shader_select);
            textview_mode_powersave.getPaint().setShader(shader_select);
            textview_mode_superpowersave.getPaint().setShader(shader_select);
            textview_mode_custom.getPaint().setShader(shader_select);

            textview_mode_balanced.setTextSize(39 * text_size_adjust);
            textview_mode_powersave.setTextSize(39 * text_size_adjust);
            textview_mode_superpowersave.setTextSize(39 * text_size_adjust);
            textview_mode_custom.setTextSize(39 * text_size_adjust);

            // The edit and apply buttons are 158/1280 of the width by 54/720 of the height, for
            // example 237 × 81 px on a 1920×1080 screen. Their text is 11 sp times the band
            // factor.
            edit_button = (Button) findViewById(R.id.edit_button);
            ViewGroup.LayoutParams lp_btn_p = edit_button.getLayoutParams();
            lp_btn_p.width = screen_width * 158 / 1280;
            lp_btn_p.height = screen_height * 54 / 720;
            edit_button.setLayoutParams(lp_btn_p);
            edit_button.setTextSize(11 * text_size_adjust);

            edit_button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    System.out.println("...testtest.........onClick.......onClick");
                    set_plan_settings();
                }
            });

            // This spacer takes 60/1280 of the width: 90 px on a 1920-wide screen.
            View view_button = findViewById(R.id.view_button);
            ViewGroup.LayoutParams lp_v = view_button.getLayoutParams();
            lp_v.width = screen_width * 60 / 1280;
            view_button.setLayoutParams(lp_v);

            apply_button = (Button) findViewById(R.id.apply_button);
            lp_btn_p = apply_button.getLayoutParams();
            lp_btn_p.width = screen_width * 158 / 1280;
            lp_btn_p.height = screen_height * 54 / 720;
            apply_button.setLayoutParams(lp_btn_p);
            apply_button.setTextSize(11 * text_size_adjust);

            apply_button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The index is read before set_focus runs, so showRateDialog receives the
                    // selection as it stood when the button was tapped. Disabling the button first
                    // stops further taps from having any effect until something makes it clickable
                    // again.
                    int before = selected_mode;
                    apply_button.setClickable(false);
                    set_focus();
                    // The dialog appears only when neither flag is true. A missing key reads as
                    // false, so with empty preferences the first apply shows it.
                    if (!prefs.getBoolean("rated", false) && !prefs.getBoolean("already_showed", false)) {
                        showRateDialog(before);
                    }
                }

            });

            // In landscape this layout's parent is a RelativeLayout, hence the cast. Its top
            // margin is 35/720 of the height, for example 52 px at 1080 (52.5 truncated).
            powerplan_time_layout = (LinearLayout) this.findViewById(R.id.powerplan_time_layout);
            RelativeLayout.LayoutParams lp_pt = (RelativeLayout.LayoutParams) powerplan_time_layout.getLayoutParams();
            lp_pt.setMargins(0, screen_height * 35 / 720, 0, 0);
            powerplan_time_layout.setLayoutParams(lp_pt);

            textview_mode_remaining_time = (TextView) this.findViewById(R.id.textview_mode_remaining_time);
            textview_mode_remaining_time_lab = (TextView) this.findViewById(R.id.textview_mode_remaining_time_lab);
            textview_mode_remaining_time.setTextSize(16);
            textview_mode_remaining_time_lab.setTextSize(16);
            new LinearGradient(0, 0, 100, 100, -6820612, -10959108, Shader.TileMode.CLAMP);
            // The label gets its own gradient with different colors from shader_select. The time
            // value next to it keeps its plain paint.
            Shader shader4 = new LinearGradient(0, 0, 100, 100, -984324, -7235943, Shader.TileMode.CLAMP);
            textview_mode_remaining_time_lab.getPaint().setShader(shader4);

            // The right column is 500/1280 of the width by 500/720 of the height, which gives 750
            // × 750 px on 1920×1080.
            LinearLayout mode_right_layout = (LinearLayout) findViewById(R.id.mode_right_layout);
            LinearLayout.LayoutParams lp_right = (LinearLayout.LayoutParams) mode_right_layout.getLayoutParams();
            lp_right.height = screen_height * 500 / 720;
            lp_right.width = screen_width * 500 / 1280;
            mode_right_layout.setLayoutParams(lp_right);

            // lp_right is reused for this view, so rl_plantime must also sit in a LinearLayout.
            // Only its height changes, to 200/720 of the screen.
            RelativeLayout rl_plantime = (RelativeLayout) findViewById(R.id.rl_plantime);
            lp_right = (LinearLayout.LayoutParams) rl_plantime.getLayoutParams();
            lp_right.height = screen_height * 200 / 720;
            rl_plantime.setLayoutParams(lp_right);

            // The detail panel is 460/1280 of the width by 230/720 of the height, for example 690
            // × 345 px on 1920×1080.
            detail_plan = (LinearLayout) this.findViewById(R.id.detail_plan);
            LinearLayout.LayoutParams lp_pd = (LinearLayout.LayoutParams) detail_plan.getLayoutParams();
            lp_pd.height = screen_height * 230 / 720;
            lp_pd.width = screen_width * 460 / 1280;
            detail_plan.setLayoutParams(lp_pd);

            // Detail text is a fixed 15 sp. Padding is 25 px per 1280 of width horizontally and 25
            // per 720 of height vertically, so 37 px on each side at 1920×1080 (37.5 truncated).
            textview_mode_details_balance = (TextView) this.findViewById(R.id.textview_mode_details_balance);
            textview_mode_details_balance.setTextSize(15);
            textview_mode_details_balance.setPadding(screen_width * 25 / 1280, screen_height * 25 / 720,
                    screen_width * 25 / 1280, screen_height * 25 / 720);

            textview_mode_details_powersave = (TextView) this.findViewById(R.id.textview_mode_details_powersave);
            textview_mode_details_powersave.setTextSize(15);
            textview_mode_details_powersave.setPadding(screen_width * 25 / 1280, screen_height * 25 / 720,
                    screen_width * 25 / 1280, screen_height * 25 / 720);

            textview_mode_details_superpowersave = (TextView) this
                    .findViewById(R.id.textview_mode_details_superpowersave);
            textview_mode_details_superpowersave.setTextSize(15);
            textview_mode_details_superpowersave.setPadding(screen_width * 25 / 1280, screen_height * 25 / 720,
                    screen_width * 25 / 1280, screen_height * 25 / 720);

            textview_mode_details_usercustom = (TextView) this.findViewById(R.id.textview_mode_details_usercustom);
            textview_mode_details_usercustom.setTextSize(15);
            textview_mode_details_usercustom.setPadding(screen_width * 25 / 1280, screen_height * 25 / 720,
                    screen_width * 25 / 1280, screen_height * 25 / 720);

        } else if (this_orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait bands: 240–479 gives 0.85 and lowers the detail panel reference from 234 to
            // 215; 480–719 gives 0.925; 720–899 gives 1.0; 900 or more gives 1.1. For example, a
            // 320×480 screen gets 0.85 and a panel 480 × 215 / 1280 = 80 px high.
            int detail_plan_height = 234;
            if (screen_width < 480 && screen_width >= 240) {
                text_size_adjust = (float) 0.85;
                detail_plan_height = 215;
            } else if (screen_width < 720 && screen_width >= 480) {
                text_size_adjust = (float) 0.925;
            } else if (screen_width >= 720 && screen_width < 900) {
                text_size_adjust = (float) 1.0;
            } else if (screen_width >= 900) {
                text_size_adjust = (float) 1.1;
            }

            // Portrait discs take 460/720 of the width: 460 px at 720 wide and 690 px at 1080.
            img_balanced = (ImageView) this.findViewById(R.id.img_balanced);
            FrameLayout.LayoutParams lp_disc = (FrameLayout.LayoutParams) img_balanced.getLayoutParams();
            lp_disc.height = lp_disc.width = screen_width * 460 / 720;
            img_balanced.setLayoutParams(lp_disc);

            img_powersave = (ImageView) this.findViewById(R.id.img_powersave);
            lp_disc = (FrameLayout.LayoutParams) img_powersave.getLayoutParams();
            lp_disc.height = lp_disc.width = screen_width * 460 / 720;
            img_powersave.setLayoutParams(lp_disc);

            img_superpowersave = (ImageView) this.findViewById(R.id.img_superpowersave);
            lp_disc = (FrameLayout.LayoutParams) img_superpowersave.getLayoutParams();
            lp_disc.height = lp_disc.width = screen_width * 460 / 720;
            img_superpowersave.setLayoutParams(lp_disc);

            img_usercustom = (ImageView) this.findViewById(R.id.img_custom);
            lp_disc = (FrameLayout.LayoutParams) img_usercustom.getLayoutParams();
            lp_disc.height = lp_disc.width = screen_width * 460 / 720;
            img_usercustom.setLayoutParams(lp_disc);

            prev_button = (ImageButton) findViewById(R.id.prev_button);
            next_button = (ImageButton) findViewById(R.id.next_button);

            // The margins are set on the existing params, which are then copied into a
            // FrameLayout.LayoutParams, the type that carries gravity. This pins the button to the
            // left edge at vertical center, which requires a FrameLayout parent in portrait. The
            // side is 76/720 of the width, so 114 px at 1080 wide.
            ViewGroup.MarginLayoutParams lp_btn = (ViewGroup.MarginLayoutParams) prev_button.getLayoutParams();
            lp_btn.setMargins(screen_width * 24 / 720, screen_height * 72 / 1280, 0, 0);
            FrameLayout.LayoutParams lp_btn_prev = new FrameLayout.LayoutParams(lp_btn);
            lp_btn_prev.height = lp_btn_prev.width = screen_width * 76 / 720;
            lp_btn_prev.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            prev_button.setLayoutParams(lp_btn_prev);

            // Mirror of the previous button, with the margin and gravity on the right side.
            lp_btn = (ViewGroup.MarginLayoutParams) next_button.getLayoutParams();
            lp_btn.setMargins(0, screen_height * 72 / 1280, screen_width * 24 / 720, 0);
            FrameLayout.LayoutParams lp_btn_next = new FrameLayout.LayoutParams(lp_btn);
            lp_btn_next.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            lp_btn_next.height = lp_btn_next.width = screen_width * 76 / 720;
            next_button.setLayoutParams(lp_btn_next);

            // Only the height is set, to 500/1280 of the screen: 750 px on a 1920-high display.
            FrameLayout layout_planmode_main = (FrameLayout) this.findViewById(R.id.layout_planmode_main);
            LinearLayout.LayoutParams lp_layout = (LinearLayout.LayoutParams) layout_planmode_main.getLayoutParams();
            lp_layout.height = screen_height * 500 / 1280;
            layout_planmode_main.setLayoutParams(lp_layout);

            // The first label is 18 sp here, against 17 sp in landscape. Padding uses the 1280
            // portrait reference.
            TextView textview_mode_lab = (TextView) this.findViewById(R.id.textview_mode_lab);
            textview_mode_lab.setTextSize(18);
            textview_mode_lab.setPadding(0, 0, 0, screen_height * 128 / 1280);

            TextView textview_mode_lab_1 = (TextView) this.findViewById(R.id.textview_mode_lab_1);
            textview_mode_lab_1.setPadding(0, 0, 0, screen_height * 128 / 1280);
            textview_mode_lab_1.setTextSize(18);

            TextView textview_mode_lab_2 = (TextView) this.findViewById(R.id.textview_mode_lab_2);
            textview_mode_lab_2.setPadding(0, 0, 0, screen_height * 128 / 1280);
            textview_mode_lab_2.setTextSize(18);

            TextView textview_mode_lab_3 = (TextView) this.findViewById(R.id.textview_mode_lab_3);
            textview_mode_lab_3.setPadding(0, 0, 0, screen_height * 128 / 1280);
            textview_mode_lab_3.setTextSize(18);

            textview_mode_balanced = (TextView) this.findViewById(R.id.textview_mode_balanced);
            textview_mode_powersave = (TextView) this.findViewById(R.id.textview_mode_powersave);
            textview_mode_superpowersave = (TextView) this.findViewById(R.id.textview_mode_superpowersave);
            textview_mode_custom = (TextView) this.findViewById(R.id.textview_mode_custom);
            textview_mode_balanced.getPaint().setShader(shader_select);
            textview_mode_powersave.getPaint().setShader(shader_select);
            textview_mode_superpowersave.getPaint().setShader(shader_select);
            textview_mode_custom.getPaint().setShader(shader_select);

            textview_mode_balanced.setTextSize(40 * text_size_adjust);
            textview_mode_powersave.setTextSize(40 * text_size_adjust);
            textview_mode_superpowersave.setTextSize(40 * text_size_adjust);
            textview_mode_custom.setTextSize(40 * text_size_adjust);

            // Portrait buttons are 193/720 of the width by 63/1280 of the height, for example 289
            // × 94 px on 1080×1920. Unlike in landscape, their text size is not set here, so the
            // layout's value stays.
            edit_button = (Button) findViewById(R.id.edit_button);
            ViewGroup.LayoutParams lp_btn_p = edit_button.getLayoutParams();
            lp_btn_p.width = screen_width * 193 / 720;
            lp_btn_p.height = screen_height * 63 / 1280;
            edit_button.setLayoutParams(lp_btn_p);

            edit_button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    set_plan_settings();
                }
            });

            View view_button = findViewById(R.id.view_button);
            ViewGroup.LayoutParams lp_v = view_button.getLayoutParams();
            lp_v.width = screen_width * 60 / 720;
            view_button.setLayoutParams(lp_v);

            apply_button = (Button) findViewById(R.id.apply_button);
            lp_btn_p = apply_button.getLayoutParams();
            lp_btn_p.width = screen_width * 193 / 720;
            lp_btn_p.height = screen_height * 63 / 1280;
            apply_button.setLayoutParams(lp_btn_p);

            // Same handling as in landscape: the mode is captured before set_focus, the button is
            // disabled, and the rating flags are checked.
            apply_button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    int before = selected_mode;
                    apply_button.setClickable(false);
                    set_focus();
                    if (!prefs.getBoolean("rated", false) && !prefs.getBoolean("already_showed", false)) {
                        showRateDialog(before);
                    }
                }

            });

            // In portrait this layout's parent is a LinearLayout, with a top margin of 18/1280 of
            // the height.
            powerplan_time_layout = (LinearLayout) this.findViewById(R.id.powerplan_time_layout);
            LinearLayout.LayoutParams lp_pt = (LinearLayout.LayoutParams) powerplan_time_layout.getLayoutParams();
            lp_pt.setMargins(0, screen_height * 18 / 1280, 0, 0);
            powerplan_time_layout.setLayoutParams(lp_pt);

            textview_mode_remaining_time = (TextView) this.findViewById(R.id.textview_mode_remaining_time);
            textview_mode_remaining_time_lab = (TextView) this.findViewById(R.id.textview_mode_remaining_time_lab);
            textview_mode_remaining_time.setTextSize(16);
            textview_mode_remaining_time_lab.setTextSize(16);
            new LinearGradient(0, 0, 100, 100, -6820612, -10959108, Shader.TileMode.CLAMP);
            Shader shader4 = new LinearGradient(0, 0, 100, 100, -984324, -7235943, Shader.TileMode.CLAMP);
            textview_mode_remaining_time_lab.getPaint().setShader(shader4);

            // Spacer sized 10/720 of the width by 10/1280 of the height: 15 × 15 px on 1080×1920.
            View view_plan = findViewById(R.id.view_plan);
            ViewGroup.LayoutParams lp_vp = view_plan.getLayoutParams();
            lp_vp.width = screen_width * 10 / 720;
            lp_vp.height = screen_height * 10 / 1280;
            view_plan.setLayoutParams(lp_vp);

            // Only the height changes, using the band-dependent reference chosen above, for
            // example 1920 × 234 / 1280 = 351 px.
            detail_plan = (LinearLayout) this.findViewById(R.id.detail_plan);
            LinearLayout.LayoutParams lp_pd = (LinearLayout.LayoutParams) detail_plan.getLayoutParams();
            lp_pd.height = screen_height * detail_plan_height / 1280;
            detail_plan.setLayoutParams(lp_pd);

            // Same fixed 15 sp text as landscape, with padding scaled against the portrait
            // reference of 720 by 1280.
            textview_mode_details_balance = (TextView) this.findViewById(R.id.textview_mode_details_balance);
            textview_mode_details_balance.setTextSize(15);
            textview_mode_details_balance.setPadding(screen_width * 25 / 720, screen_height * 25 / 1280,
                    screen_width * 25 / 720, screen_height * 25 / 1280);

            textview_mode_details_powersave = (TextView) this.findViewById(R.id.textview_mode_details_powersave);
            textview_mode_details_powersave.setTextSize(15);
            textview_mode_details_powersave.setPadding(screen_width * 25 / 720, screen_height * 25 / 1280,
                    screen_width * 25 / 720, screen_height * 25 / 1280);

            textview_mode_details_superpowersave = (TextView) this
                    .findViewById(R.id.textview_mode_details_superpowersave);
            textview_mode_details_superpowersave.setTextSize(15);
            textview_mode_details_superpowersave.setPadding(screen_width * 25 / 720, screen_height * 25 / 1280,
                    screen_width * 25 / 720, screen_height * 25 / 1280);

            textview_mode_details_usercustom = (TextView) this.findViewById(R.id.textview_mode_details_usercustom);
            textview_mode_details_usercustom.setTextSize(15);
            textview_mode_details_usercustom.setPadding(screen_width * 25 / 720, screen_height * 25 / 1280,
                    screen_width * 25 / 720, screen_height * 25 / 1280);

        }

        // The activity is passed as the listener. Because it also implements OnDoubleTapListener,
        // the detector uses it for double taps as well.
        detector = new GestureDetector(this);

        // This looks up the same view already held in prev_button.
        ImageButton buttonprev = (ImageButton) findViewById(R.id.prev_button);
        dViewFlipper = (ViewFlipperDrarevan) this.findViewById(R.id.viewflipper_detail);
        mViewFlipper = (ViewFlipperDrarevan) this.findViewById(R.id.viewflipper_mode);

        // Every touch on the mode flipper goes to the detector, and returning true consumes it.
        // The detector therefore sees the whole down-move-up sequence, while the flipper and its
        // children never handle the touch themselves.
        mViewFlipper.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                detector.onTouchEvent(event);
                return true;
            }
        });

        buttonprev.setOnClickListener(new View.OnClickListener() {
            // previous
            @Override
            public void onClick(View v) {
                // Both flippers step back together, each with its own animations, so their
                // displayed indexes stay aligned.
                mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                        R.drawable.push_left_in));
                mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                        R.drawable.push_left_out));
                mViewFlipper.showPrevious();

                dViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.drawable.enter));
                dViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.drawable.exit));
                dViewFlipper.showPrevious();
                // Read after the step, so current_mode names the page now on screen.
                current_mode = mViewFlipper.getDisplayedChild();

                // A null result from getModeRemaining clears both the value and its label, so the
                // label never shows without a time.
                String text = getModeRemaining(current_mode);
                if (text != null) {
                    textview_mode_remaining_time.setText(text);
                    textview_mode_remaining_time_lab.setText(R.string.lab_remaining);
                } else {
                    textview_mode_remaining_time.setText("");
                    textview_mode_remaining_time_lab.setText("");
                }

            }

        });
        ImageButton buttonnext = (ImageButton) findViewById(R.id.next_button);
        buttonnext.setOnClickListener(new View.OnClickListener() {
            // next
            @Override
            public void onClick(View v) {
                // Mirror of the previous handler, using the right-push animations and showNext.
                mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                        R.drawable.push_right_in));
                mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                        R.drawable.push_right_out));
                mViewFlipper.showNext();
                dViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.drawable.enter));
                dViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.drawable.exit));
                dViewFlipper.showNext();
                current_mode = mViewFlipper.getDisplayedChild();

                String text = getModeRemaining(current_mode);
                if (text != null) {
                    textview_mode_remaining_time.setText(text);
                    textview_mode_remaining_time_lab.setText(R.string.lab_remaining);
                } else {
                    textview_mode_remaining_time.setText("");
                    textview_mode_remaining_time_lab.setText("");
                }
            }
        });

        FrameLayout layout = (FrameLayout) this.findViewById(R.id.layout_planmode_01);
        // read_mode_first runs before the preference listener is registered and before
        // current_mode is first used below.
        read_mode_first();

        // A change to any key in "Mode_Select" triggers read_mode, whatever the key.
        // SharedPreferences delivers these callbacks on the main thread.
        SharedPreferences spf = this.getSharedPreferences("Mode_Select", 0);
        spf.registerOnSharedPreferenceChangeListener(mModeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {

            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                read_mode();
            }
        });

        // Usage processing runs here, before the first remaining-time lookup.
        m_apc = new AndroidPowerCollector();
        m_apc.processApplicationUsage("", this);

        // The first fill uses current_mode as read_mode_first left it, or 0 if nothing has set it
        // yet.
        String text = getModeRemaining(current_mode);
        if (text != null) {
            textview_mode_remaining_time.setText(text);
            textview_mode_remaining_time_lab.setText(R.string.lab_remaining);
        } else {
            textview_mode_remaining_time.setText("");
            textview_mode_remaining_time_lab.setText("");
        }

        // Built in onCreate, so it is bound to the main thread's Looper and handles messages
        // there.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        break;
                }
            }
        };
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(1);
            }
        };
        // The task first runs with no delay and then every 1000 ms with fixed delay on the Timer's
        // thread. Each run only posts message 1, which hands the handling to the main thread.
        mTimer.schedule(mTimerTask, 0, 1000);

    }

}
