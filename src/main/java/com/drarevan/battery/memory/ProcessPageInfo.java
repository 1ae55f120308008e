/*
 * Holds the model for one process group: string resource ids for its name, help and advice, its
 * list of ProcessInfo entries and a group selection flag. Each added ProcessInfo gets a listener
 * that keeps the group flag in step with its children. The flag is cleared when any child is
 * deselected and set once every child is selected. Each change is forwarded to one
 * ProcessPageInfoListener, which ProcessPage uses to refresh its view.
 */
package com.drarevan.battery.memory;

import java.util.ArrayList;
import java.util.List;

public class ProcessPageInfo {

	private int name;
	private int help;
	private boolean isSelected;
	private List<ProcessInfo> processInfos;
	private ProcessPageInfoListener mListener;
	private int advice;

	public ProcessPageInfo() {
		isSelected = false;
		processInfos = new ArrayList<ProcessInfo>();
	}

	public void addProcessInfoToList(ProcessInfo info) {
		processInfos.add(info);
		// A child deselection always clears the group flag. A child selection sets it only after
		// counting that all children are selected, so 2 of 3 selected leaves it false.
		info.setListener(new ProcessInfo.Listener() {

			public void onSelected(boolean whether) {

				if (!whether) {
					ProcessPageInfo.this.isSelected = false;
					if (mListener != null) {
						mListener.onSelected(false);
					}
				} else {
					int count = 0;
					for (int i = 0; i < processInfos.size(); i++) {
						if (processInfos.get(i).getIsSelected()) {
							count++;
						}
					}
					if (count == processInfos.size()) {
						isSelected = true;
						if (mListener != null) {
							mListener.onSelected(true);
						}
					}
				}
				// Fired after every child change so the page can refresh the selected memory text.
				if (mListener != null) {
					mListener.onSelectedCountChanged();
				}
			}
		});
	}

	public void removeProcessInfo(ProcessInfo info) {
		// The index is taken before removal so the listener can find the matching view row; it is
		// -1 when info is not in the list.
		int index = processInfos.indexOf(info);
		processInfos.remove(info);
		if (mListener != null) {
			mListener.onRemoved(index);
		}
	}

	public int getTotalMemory() {
		int total = 0;
		for (int i = 0; i < processInfos.size(); i++) {
			total += processInfos.get(i).getMemSize();
		}
		return total;
	}

	public List<ProcessInfo> getProcessInfoList() {
		return processInfos;
	}

	/**
	 * Pushes the group flag down to every child, then notifies the listener once with the new
	 * value.
	 */
	public void setSelected(boolean whether) {
		isSelected = whether;
		for (int i = 0; i < processInfos.size(); i++) {
			processInfos.get(i).setSelected(isSelected);
		}
		if (mListener != null) {
			mListener.onSelected(whether);
		}
	}

	public boolean getIsSelected() {
		return isSelected;
	}

	public void setName(int nameResId) {
		this.name = nameResId;
	}

	public int getName() {
		return name;
	}

	public void setHelp(int helpResId) {
		this.help = helpResId;
	}

	public int getHelp() {
		return help;
	}

	/**
	 * Counts selected children, while getSelectedMemory sums their getMemSize values.
	 */
	public int getSelectedSize() {
		int count = 0;
		for (int i = 0; i < processInfos.size(); i++) {
			if (processInfos.get(i).getIsSelected()) {
				count++;
			}
		}
		return count;
	}

	public int getSelectedMemory() {
		int count = 0;
		for (int i = 0; i < processInfos.size(); i++) {
			if (processInfos.get(i).getIsSelected()) {
				count += processInfos.get(i).getMemSize();
			}
		}
		return count;
	}

	public int getAdvice() {
		return advice;
	}

	public void setAdvice(int adviceResId) {
		this.advice = adviceResId;
	}

	public void setListener(ProcessPageInfoListener l) {
		mListener = l;
	}

	public interface ProcessPageInfoListener {
		public void onSelected(boolean whether);

		public void onRemoved(int index);

		public void onSelectedCountChanged();
	}
}
