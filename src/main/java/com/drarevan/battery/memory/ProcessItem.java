package com.drarevan.battery.memory;

import android.content.Context;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarevan.battery.R;

/**
 * One process row of a ProcessPage: icon, name, memory size and a checkbox. A tap flips the
 * process's selection; the checkbox follows the selection, also when the group sets it, and the
 * selected size is added to or taken from the memory manager's clean total.
 */
public class ProcessItem extends LinearLayout {

	private ProcessInfo mInfo;
	private ImageView checkbox;
	private boolean isChecked;
	private MemoryInfoManager mMemoryInfoManager;
	private ProcessInfo.Listener mListener;

	public ProcessItem(Context context, ProcessInfo info) {
		super(context);
		mInfo = info;
		// The memory boost tab hands its manager on, so the clean button's total follows the rows.
		if (context instanceof MemoryBoostActivity) {
			mMemoryInfoManager = ((MemoryBoostActivity) context).getMemoryInfoManager();
		}
		float density = getResources().getDisplayMetrics().density;
		int padding = (int) (10 * density);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setPadding(padding, 0, padding, 0);

		ImageView icon = new ImageView(context);
		icon.setImageDrawable(info.getIcon());
		addView(icon, new LayoutParams((int) (36 * density), (int) (36 * density)));

		TextView name = new TextView(context);
		name.setText(info.getName() != null ? info.getName() : info.getProcessName());
		name.setSingleLine(true);
		name.setTextColor(getResources().getColor(R.color.text_light));
		name.setPadding(padding, 0, padding, 0);
		addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		TextView size = new TextView(context);
		size.setText(Formatter.formatFileSize(context, info.getMemSize()));
		size.setPadding(0, 0, padding, 0);
		size.setTextColor(name.getTextColors());
		addView(size, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		checkbox = new ImageView(context);
		addView(checkbox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		isChecked = info.getIsSelected();
		checkbox.setImageResource(isChecked ? R.drawable.memory_checkbox_selected : R.drawable.memory_checkbox);
		if (isChecked && mMemoryInfoManager != null) {
			mMemoryInfoManager.changeCleanMemory(info.getMemSize());
		}
		mListener = new ProcessInfo.Listener() {
			public void onSelected(boolean whether) {
				checkbox.setImageResource(whether ? R.drawable.memory_checkbox_selected : R.drawable.memory_checkbox);
				// The info fires even when the value stays, so only a real change moves the total.
				if (whether != isChecked && mMemoryInfoManager != null) {
					mMemoryInfoManager.changeCleanMemory(whether ? mInfo.getMemSize() : -mInfo.getMemSize());
				}
				isChecked = whether;
			}
		};
		info.setListener(mListener);
		setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mInfo.setSelected(!mInfo.getIsSelected());
			}
		});
	}

	/**
	 * Called before the row is removed; the info stops updating it.
	 */
	public void destory() {
		mInfo.removeListener(mListener);
		setOnClickListener(null);
	}
}
