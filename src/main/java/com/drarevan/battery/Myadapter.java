/*
 * Binds a list of maps to rows inflated from remaining_time_item, showing each map's "item_name"
 * and "item_value" strings. The screen size given to the constructor scales the name column's
 * padding and width against a 720x1280 reference, and text_adjust_size scales both labels' 18-unit
 * text. Rows are reused through the holder kept in each row view's tag.
 */
package com.drarevan.battery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class Myadapter extends BaseAdapter {
	private Context context;
	private ArrayList<HashMap<String, Object>> data;
	private LayoutInflater layoutInflater;
    private float text_adjust_size;
	private int screen_width, screen_height;
	public Myadapter(Context context, ArrayList<HashMap<String, Object>> data, int screen_width, int screen_height, float text_adjust_size){
		this.context = context;
		this.data = data;
		this.screen_width = screen_width;
		this.screen_height = screen_height;
		this.text_adjust_size = text_adjust_size;
	    layoutInflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		listview_item item;

        // Padding and width are set only when a row is first inflated; at 1080x1920 the name gets
        // left padding 60, top and bottom 13, and width 1080*380/720 = 570.
        if(convertView == null) {
            item = new listview_item();
            convertView = layoutInflater.inflate(R.layout.remaining_time_item, null);
            item.item_name = (TextView)convertView.findViewById(R.id.remain_item_name);
            item.item_name.setPadding(screen_width * 40/720, screen_height*9/1280, 0, screen_height*9/1280);
            LinearLayout.LayoutParams lp_name = (LinearLayout.LayoutParams)item.item_name.getLayoutParams();
            lp_name.width = screen_width * 380/720;
            item.item_name.setLayoutParams(lp_name);
            item.item_value = (TextView)convertView.findViewById(R.id.remain_item_value);
            // The holder is stored in the tag so a recycled view can skip the findViewById
            // lookups.
            convertView.setTag(item);
        }
        else {
            item = (listview_item)convertView.getTag();
        }
		
        // Values are cast to String, so each map must hold strings or null under both keys; any
        // other type throws ClassCastException.
        item.item_name.setText((String)this.data.get(position).get("item_name"));
        item.item_value.setText((String)this.data.get(position).get("item_value"));
        item.item_name.setTextSize(text_adjust_size*18.0f);
        item.item_value.setTextSize(text_adjust_size*18.0f);
        return convertView;
	}
}
