/*
 * Builds an expandable row for one group of processes: a header with the group name, total and
 * selected memory and a checkbox, plus a collapsible footer that holds one ProcessItem per
 * process. The page listens to its ProcessPageInfo. Selection changes repaint the checkbox and
 * memory text, and removals drop the matching row and resize the footer. Clicking the header flips
 * isOpen and animates the footer height between zero and the list height. It uses either a
 * ValueAnimator or a Handler runnable that steps every 10 ms, chosen by
 * MemoryMainWindow.isUseValueAnimator. isRunning ignores new clicks until the current animation
 * ends, and OpenListener is told the new open state.
 */
package com.drarevan.battery.memory;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarevan.battery.R;

import java.util.ArrayList;
import java.util.List;

public class ProcessPage extends LinearLayout {

	private ProcessPageInfo mInfo;
	private List<ProcessItem> itemsList;
	/**
	 * True while the footer is meant to be expanded; it is flipped at the start of a header click,
	 * before the animation runs.
	 */
	private boolean isOpen = false;
	private TextView memcount;
	private TextView memselect;
	private TextView name;
	private RelativeLayout head;
	private RelativeLayout footer;
	private LinearLayout processContainer;
	private OpenListener mOpenListener;
	/**
	 * Pixel height of each process row, 60 scaled by MemoryMainWindow.density; also used to
	 * estimate the open footer height before layout.
	 */
	private int itemHeight;
	/**
	 * Set when an open or close animation starts and cleared when it finishes; header clicks are
	 * ignored while it is true.
	 */
	private boolean isRunning = false;
	/**
	 * Footer heights the Handler animation moves from and to; the runnable derives its step size
	 * from their difference.
	 */
	private int start = 0;
	private int end = 0;
	private Runnable runnable;
	private Handler handler;
	private ImageView indicator;
	private ImageView checkbox;

	public void setOnOpenListener(OpenListener l) {
		mOpenListener = l;
	}

	public ProcessPage(Context context, ProcessPageInfo info) {
		super(context);
		View mainView = LayoutInflater.from(context).inflate(R.layout.expand_item, null);
		addView(mainView);
		mInfo = info;
		itemsList = new ArrayList<ProcessItem>();

		// The callbacks below use checkbox, name, footer and other fields that are only assigned
		// further down, so they work only once construction has finished.
		mInfo.setListener(new ProcessPageInfo.ProcessPageInfoListener() {
			public void onSelected(boolean whether) {
				if (mInfo.getIsSelected()) {
					checkbox.setImageResource(R.drawable.memory_checkbox_selected);
				} else {
					checkbox.setImageResource(R.drawable.memory_checkbox);
				}
			}

			// index is the removed ProcessInfo's position before removal; itemsList was filled in
			// the same order as the info list, so the same index finds its row.
			public void onRemoved(int index) {

				// remove process item from its list
				ProcessItem item = itemsList.get(index);
				item.destory();
				processContainer.removeView(item);
				itemsList.remove(item);

				memcount.setText("(" + Formatter.formatFileSize(getContext(), mInfo.getTotalMemory()) + ")");
				name.setText(mInfo.getName());
				memselect.setText(": " + Formatter.formatFileSize(getContext(), mInfo.getSelectedMemory()));
				// With no rows left the header is disabled and the footer collapses to 0. An open
				// page shrinks to the remaining rows plus 50 density-scaled pixels.
				int h = 0;
				if (itemsList.size() == 0) {
					head.setClickable(false);
                    if(MemoryMainWindow.isUseValueAnimator){
                        head.setAlpha(0.3f);
                    }
					indicator.setImageResource(R.drawable.memory_down);
					footer.getLayoutParams().height = h;
					processContainer.requestLayout();
				} else {
					if (isOpen) {
						// Example: 2 rows at density 2 gives 2 * 120 + 100 = 340 pixels.
						h = (int) ((itemsList.size()) * itemHeight + 50 * MemoryMainWindow.density);
						footer.getLayoutParams().height = h;
						processContainer.requestLayout();
					}
				}
			}

			@Override
			public void onSelectedCountChanged() {
				name.setText(mInfo.getName());
                memselect.setText(": " + Formatter.formatFileSize(getContext(), mInfo.getSelectedMemory()));

			}
		});

		name = (TextView) findViewById(R.id.name);
		name.setText(mInfo.getName());
		memcount = (TextView) findViewById(R.id.memcount);
		memcount.setText("(" + Formatter.formatFileSize(context, mInfo.getTotalMemory()) + ")");
		memselect = (TextView) findViewById(R.id.memselect);
		memselect.setText(": " + Formatter.formatFileSize(context, mInfo.getSelectedMemory()));

		footer = (RelativeLayout) findViewById(R.id.footer);
		TextView adviceText = (TextView) findViewById(R.id.advice);
		adviceText.setText(mInfo.getAdvice());
		processContainer = (LinearLayout) findViewById(R.id.processcontainer);
		List<ProcessInfo> processInfos = mInfo.getProcessInfoList();
		LinearLayout.LayoutParams footerLp = (LinearLayout.LayoutParams) footer.getLayoutParams();
		// The footer starts at height 0, so every page is built collapsed.
		footerLp.height = 0;
		itemHeight = (int) (60 * MemoryMainWindow.density);
		// One fixed-height ProcessItem per ProcessInfo, in list order, keeping itemsList indexes
		// aligned with the info list for onRemoved.
		for (int i = 0; i < processInfos.size(); i++) {
			ProcessItem item = new ProcessItem(context, processInfos.get(i));
			item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, itemHeight));
			processContainer.addView(item);
			itemsList.add(item);
		}
		indicator = (ImageView) findViewById(R.id.indicator);
		handler = new Handler();
		runnable = new Runnable() {

			@Override
			public void run() {
				// move the footer height one eleventh of the way per step
				int h = footer.getLayoutParams().height + (end - start) / 11;

				// Closing overshoots below zero; the height is pinned at 0, the loop stops and the
				// listener gets the final state.
				if (h < 0) {
					h = 0;
					handler.removeCallbacks(runnable);
					footer.getLayoutParams().height = h;
					processContainer.requestLayout();

					isRunning = false;
					if (mOpenListener != null) {
						mOpenListener.onOpenChanged(ProcessPage.this, isOpen);
					}
				} else if (h > end && end != 0) {
					h = end;
					handler.removeCallbacks(runnable);
					footer.getLayoutParams().height = h;
					processContainer.requestLayout();

					isRunning = false;
					if (mOpenListener != null) {
						mOpenListener.onOpenChanged(ProcessPage.this, isOpen);
					}
				} else {
					footer.getLayoutParams().height = h;
					processContainer.requestLayout();
					// The runnable reposts itself every 10 ms until one of the clamp branches
					// stops it.
					handler.postDelayed(runnable, 10);

				}
			}
		};
		head = (RelativeLayout) findViewById(R.id.head);
		// An empty group gets no click listener, so its header can never expand; it is dimmed only
		// on the ValueAnimator path.
		if (processInfos.size() == 0) {
            if(MemoryMainWindow.isUseValueAnimator){
                head.setAlpha(0.3f);
            }
		} else {
			head.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
                    if(MemoryMainWindow.isUseValueAnimator){
                        if(!isRunning){
                            isOpen = !isOpen;
                            ValueAnimator ani = new ValueAnimator();
                            ani.setDuration(300);
                            ani.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    float s = (Float) animation.getAnimatedValue();
                                    footer.getLayoutParams().height = (int)s;
                                    processContainer.requestLayout();
                                }
                            });
                            ani.addListener(new Animator.AnimatorListener() {

                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    isRunning = false;
                                    if(mOpenListener != null){
                                        mOpenListener.onOpenChanged(ProcessPage.this,isOpen);
                                    }
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }
                            });
                            // The open target is the container's measured height once laid out, or
                            // an estimate of rows times itemHeight plus 50 scaled pixels before
                            // the first layout.
                            if(isOpen){
                                int pH = processContainer.getHeight();
                                int h = (int) (pH > 0 ? pH : itemsList.size() * itemHeight + 50 * MemoryMainWindow.density);
                                ani.setFloatValues(0,h);
                                indicator.setImageResource(R.drawable.memory_down_hover);
                            }else{
                                // Closing runs from the container's current height down to 0.
                                ani.setFloatValues(processContainer.getHeight(),0);
                                indicator.setImageResource(R.drawable.memory_down);
                            }

                            ani.start();
                            // Cleared again in onAnimationEnd, which also reports the open state.
                            isRunning = true;
                        }
                    }else{
                        if (!isRunning) {
                            isOpen = !isOpen;
                            if (isOpen) {
                                int pH = processContainer.getHeight();
                                int h = (int) (pH > 0 ? pH : itemsList.size() * itemHeight + 50 * MemoryMainWindow.density);

                                start = 0;
                                end = h;
                                handler.postDelayed(runnable, 10);
                                indicator.setImageResource(R.drawable.memory_down_hover);
                            } else {
                                // Closing starts from the footer's current height, so the
                                // runnable's negative step is an eleventh of that height.
                                start = footer.getLayoutParams().height;
                                end = 0;
                                handler.postDelayed(runnable, 10);
                                indicator.setImageResource(R.drawable.memory_down);
                            }
                            isRunning = true;
                            // On this path the listener is notified here at click time and again
                            // when the runnable reaches its clamp.
                            if (mOpenListener != null) {
                                mOpenListener.onOpenChanged(ProcessPage.this, isOpen);
                            }
                        }
                    }
				}
			});
		}
		checkbox = (ImageView) findViewById(R.id.checkbox);
		// Only the selected image is set here; an unselected group keeps the image given by the
		// layout.
		if (mInfo.getIsSelected()) {
			checkbox.setImageResource(R.drawable.memory_checkbox_selected);
		}
		checkbox.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Goes through ProcessPageInfo.setSelected, whose onSelected callback repaints the
				// checkbox image.
				mInfo.setSelected(!mInfo.getIsSelected());
			}
		});
	}

	public interface OpenListener {
		public void onOpenChanged(View v, boolean open);
	}
}
