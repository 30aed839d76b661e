/*
 * Shows each Gara's name in black text, reusing the listview_iro layout and its iro_nameText view,
 * so rows look the same as those in the Iro list.
 */
package nss.gaiko.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import nss.gaiko.R;
import nss.gaiko.db.Gara;

public class ArrayAdapterGara extends ArrayAdapter<Gara>{
	public ArrayAdapterGara(Context context) {
		super(context, R.layout.listview_iro, R.id.iro_nameText);
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
    	View v = super.getView(position, convertView, parent);
    	final Gara item = getItem(position);
		
		if( item != null ) {
        	TextView iro_nameText = (TextView) v.findViewById(R.id.iro_nameText);
        	// Set on every call so that a recycled view keeps black text.
        	iro_nameText.setTextColor(Color.BLACK);

        	if (iro_nameText != null && item.getGara_name() != null ){
	   			iro_nameText.setText(item.getGara_name());
			}
		}

		return v;
	}
}
