/*
 * Connects a letter bar to the app list. Each touched title scrolls the ListView to the adapter's
 * first row with that title and shows the title in a floating overlay TextView for 1.5 seconds.
 * The overlay is added to the window manager when the listener is built, so destory must be called
 * to remove it. Hiding is done by a Runnable posted to a Handler. Each new touch cancels the
 * pending hide before posting another, so the overlay stays up while the finger keeps moving.
 */
package com.drarevan.battery.memory;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.drarevan.battery.R;

public class LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener {
    private IgnoreListPageAdapter listViewAdapter;
    private OverlayThread overlayThread;
    private TextView overlay;
    private Handler overlayHandler;
    private Context mContext;
    private ListView listView;

    public LetterListViewListener(Context context,
                                  IgnoreListPageAdapter appdrawerListViewAdapter, ListView listView) {
        mContext = context;
        listViewAdapter = appdrawerListViewAdapter;
        this.listView = listView;
        // Handler() binds to the constructing thread's Looper, so the listener must be created on
        // a thread that has one, normally the UI thread.
        overlayHandler = new Handler();
        overlayThread = new OverlayThread();
        initOverlay();

    }

    private void initOverlay() {
        overlay = (TextView) LayoutInflater.from(mContext).inflate(
                R.layout.overlay, null);
        overlay.setVisibility(View.INVISIBLE);
        // The overlay is neither touchable nor focusable, so it never takes input away from the
        // list beneath it.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        WindowManager windowManager = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(overlay, lp);
    }

    /**
     * Removes the overlay from the window manager and drops the adapter reference. No further
     * letter callbacks should reach this listener afterwards.
     */
    public void destory() {
        listViewAdapter = null;
        if (overlay != null) {
            ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE))
                    .removeView(overlay);
        }
    }

    @Override
    public void onTouchingLetterChanged(final String s) {
        // "*" scrolls to the top and shows "*". The lookup below still runs for "*" but finds
        // nothing, because getAlpha never produces that title.
        if ("*".equals(s)) {
            listView.setSelection(0);
            overlay.setText("*");
            overlay.setVisibility(View.VISIBLE);
            overlayHandler.removeCallbacks(overlayThread);
            overlayHandler.postDelayed(overlayThread, 1500);
        }

        // Titles absent from the current list, which map to -1, leave the list and overlay
        // unchanged.
        if (listViewAdapter.getPositionInList(s) != -1) {
            int position = listViewAdapter.getPositionInList(s);
            listView.setSelection(position);
            overlay.setText(listViewAdapter.getTitleString(position));
            overlay.setVisibility(View.VISIBLE);
            overlayHandler.removeCallbacks(overlayThread);
            overlayHandler.postDelayed(overlayThread, 1500);
        }

    }

    private class OverlayThread implements Runnable {
        @Override
        public void run() {
            overlay.setVisibility(View.GONE);
        }
    }

}
