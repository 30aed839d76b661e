/*
 * Shows each Cate's name in a listview_cate row in black text; when the name is null, the item's
 * toString(), which ArrayAdapter wrote into the row, stays.
 */
package nss.gaiko.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import nss.gaiko.R;
import nss.gaiko.db.Cate;

public class ArrayAdapterCate extends ArrayAdapter<Cate>{
	public ArrayAdapterCate(Context context) {
		super(context, R.layout.listview_cate, R.id.cate_nameText);
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
    	View v = super.getView(position, convertView, parent);
    	final Cate item = getItem(position);
		
		if( item != null ) {
        	TextView cate_nameText = (TextView) v.findViewById(R.id.cate_nameText);
        	// The colour is applied on every call so that recycled rows keep black text.
        	cate_nameText.setTextColor(Color.BLACK);

        	if (cate_nameText != null && item.getCate_name() != null ){
	   			cate_nameText.setText(item.getCate_name());
			}
		}

		return v;
	}
}
