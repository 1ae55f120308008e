/*
 * Shows installed apps as rows with a checkbox. Ticking a box inserts the package name into the
 * database ignore list, and unticking removes it. Rows are grouped under section titles taken from
 * the first letter of the app label's pinyin. updateDataList replaces the rows and rebuilds a
 * title-to-first-row map and a per-row title array. getPositionInList and getTitleString serve
 * these to the letter-bar listener. Selection state lives in each MachinPackageInfo, so it
 * survives view recycling, and getView draws headers by comparing each row with the row before it.
 */
package com.drarevan.battery.memory;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarevan.battery.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class IgnoreListPageAdapter extends BaseAdapter {
    private List<MachinPackageInfo> mlistPackageInfo = null;
    LayoutInflater infater = null;
    /**
     * Maps a section title to the index of the first row that has that title. It is filled only by
     * updateDataList.
     */
    private HashMap<String, Integer> alphaIndexer;
    Context mContext;
    /**
     * Parallel to the rows: holds the title at each row that starts a section and null at every
     * other row.
     */
    private String[] sections;
    private DatabaseHelper helper;

    public IgnoreListPageAdapter(Context c, List<MachinPackageInfo> l) {
        infater = (LayoutInflater) c
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mlistPackageInfo = l;
        alphaIndexer = new HashMap<String, Integer>();
        // Starts empty until updateDataList runs, so getPositionInList returns -1 for every title
        // before then.
        sections = new String[mlistPackageInfo.size()];
        mContext = c;
        helper = DatabaseHelper.createInstance(mContext);
    }

    public int getCount() {
        return mlistPackageInfo.size();
    }

    public Object getItem(int position) {
        return mlistPackageInfo.get(position);
    }

    public long getItemId(int id) {
        return 0;
    }

    public void updateDataList(List<MachinPackageInfo> listItem) {
        // The array is reallocated only when the size changes. Otherwise it is cleared, so stale
        // titles from the previous list don't survive at rows that no longer start a section.
        if (sections.length != listItem.size()) {
            sections = new String[listItem.size()];
        } else {
            Arrays.fill(sections, null);
        }
        mlistPackageInfo = listItem;
        notifyDataSetChanged();

        if (!alphaIndexer.isEmpty())
            alphaIndexer.clear();
        // Row 0 is compared with " ", which getAlpha never returns, so it always starts a section.
        // For example, titles A, A, B give alphaIndexer {A:0, B:2} and sections [A, null, B]. If
        // the list is not grouped by title, a later repeat of a title overwrites the earlier
        // index.
        for (int i = 0; i < mlistPackageInfo.size(); i++) {
            String currentStr = getAlpha(mlistPackageInfo.get(i)
                    .getPackageInfo());
            String previewStr = (i - 1) >= 0 ? getAlpha(mlistPackageInfo
                    .get(i - 1).getPackageInfo()) : " ";
            if (!previewStr.equals(currentStr)) {
                String name = getAlpha(mlistPackageInfo.get(i).getPackageInfo());
                alphaIndexer.put(name, i);
                sections[i] = name;
            }
        }
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        final int index = position;
        final ViewHolder holder;
        View view;
        // A recycled view without a ViewHolder tag is re-inflated rather than reused.
        if (convertview == null || convertview.getTag() == null) {
            view = infater.inflate(R.layout.ignore_list_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertview;
            holder = (ViewHolder) convertview.getTag();
        }

        // The row view consumes every touch that reaches it, so tapping the row itself does
        // nothing. Selection changes only through the checkbox click listener below.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        PackageInfo packageInfo = mlistPackageInfo.get(index).getPackageInfo();
        // The launcher icon and raw package name are shown first. They are replaced by the real
        // icon and label only when applicationInfo is present.
        holder.icon.setImageResource(R.drawable.ic_launcher);
        holder.packageName.setText(packageInfo.packageName);
        if (packageInfo.applicationInfo != null) {
            holder.icon.setImageDrawable(packageInfo.applicationInfo
                    .loadIcon(mContext.getPackageManager()));
            holder.packageName.setText(packageInfo.applicationInfo.loadLabel(
                    mContext.getPackageManager()).toString());
        }

        // Selected rows never show a header. An unselected row shows its title when it differs
        // from the previous row's title. It also shows the title when the previous row is
        // selected, because that row's header is hidden. For example, row 0 is "A" and selected,
        // and row 1 is "A" and unselected, so row 1 shows "A". The position - 1 lookup is reached
        // only when the titles match, which cannot happen at row 0.
        if (mlistPackageInfo.get(position).getIsSelected()) {
            holder.bt.setImageResource(R.drawable.memory_checkbox_selected);
            holder.alpha.setVisibility(View.GONE);
            holder.alphaTitle.setText("");
        } else {
            String currentStr = getAlpha(mlistPackageInfo.get(position)
                    .getPackageInfo());
            String previewStr = (position - 1) >= 0 ? getAlpha(mlistPackageInfo
                    .get(position - 1).getPackageInfo()) : " ";
            if (!previewStr.equals(currentStr)) {
                holder.alpha.setVisibility(View.VISIBLE);
                holder.alphaTitle.setText(currentStr);
            } else {
                if (mlistPackageInfo.get(position - 1).getIsSelected()) {
                    holder.alpha.setVisibility(View.VISIBLE);
                    holder.alphaTitle.setText(currentStr);
                } else {
                    holder.alpha.setVisibility(View.GONE);
                }
            }
            holder.bt.setImageResource(R.drawable.memory_checkbox);
        }

        // Toggles the model flag, which also fires MachinPackageInfo listeners. It then sets the
        // checkbox image directly and writes the change to the ignore list. Other rows' headers
        // are not redrawn here.
        holder.bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mlistPackageInfo.get(index).setSelected(
                        !mlistPackageInfo.get(index).getIsSelected());
                if (mlistPackageInfo.get(index).getIsSelected()) {
                    ((ImageView) v)
                            .setImageResource(R.drawable.memory_checkbox_selected);
                    helper.insertPackageToIgnoreList(mlistPackageInfo
                            .get(index).getPackageInfo().packageName);
                } else {
                    ((ImageView) v).setImageResource(R.drawable.memory_checkbox);
                    helper.removePackageNameFromIgnoreList(mlistPackageInfo
                            .get(index).getPackageInfo().packageName);
                }
            }
        });
        return view;
    }

    class ViewHolder {
        ImageView icon, bt;
        TextView packageName;
        LinearLayout alpha;
        TextView alphaTitle;

        public ViewHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.icon);
            packageName = (TextView) view.findViewById(R.id.packagename);
            bt = (ImageView) view.findViewById(R.id.selectIcon);
            alpha = (LinearLayout) view.findViewById(R.id.alpha);
            alphaTitle = (TextView) view.findViewById(R.id.alpha_title);
        }
    }

    /**
     * Derives a section title from the pinyin of the app label, trimmed. A first character that is
     * an ASCII letter gives that letter in uppercase, an ASCII digit gives "0-9", and anything
     * else, including a blank label, gives "#". For example, a label "maps" becomes "MAPS" and
     * gives "M", and a label starting with "3" gives "0-9".
     */
    private String getAlpha(PackageInfo itemData) {
        String str = HanyuPinyinSort.toPinYin(itemData.applicationInfo
                .loadLabel(mContext.getPackageManager()).toString());

        if (str == null) {
            return "#";
        }
        if (str.trim().length() == 0) {
            return "#";
        }
        char c = str.trim().substring(0, 1).charAt(0);
        Pattern pattern = Pattern.compile("^[A-Za-z]$");
        if (pattern.matcher(c + "").matches()) {
            return (c + "").toUpperCase();
        } else {
            Pattern patternNum = Pattern.compile("^[0-9]$");
            if (patternNum.matcher(c + "").matches()) {
                return "0-9";
            } else {
                return "#";
            }
        }
    }

    /**
     * Returns -1 for a title with no section in the current list.
     */
    public int getPositionInList(String s) {
        return alphaIndexer.get(s) == null ? -1 : alphaIndexer.get(s);
    }

    /**
     * pos must be a valid row index. Rows that don't start a section return null.
     */
    public String getTitleString(int pos) {
        return sections[pos];
    }

}
