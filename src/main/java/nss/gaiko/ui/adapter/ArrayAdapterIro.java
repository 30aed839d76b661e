/*
 * Shows each Iro's name in a listview_iro row in black text; a null name leaves the item's
 * toString(), which ArrayAdapter wrote into iro_nameText.
 */
package nss.gaiko.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import nss.gaiko.R;
import nss.gaiko.db.Iro;

public class ArrayAdapterIro extends ArrayAdapter<Iro>{
	public ArrayAdapterIro(Context context) {
		super(context, R.layout.listview_iro, R.id.iro_nameText);
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
    	View v = super.getView(position, convertView, parent);
    	final Iro item = getItem(position);
		
		if( item != null ) {
        	TextView iro_nameText = (TextView) v.findViewById(R.id.iro_nameText);
        	// Applied again on each call because row views are recycled.
        	iro_nameText.setTextColor(Color.BLACK);

        	if (iro_nameText != null && item.getIro_name() != null ){
	   			iro_nameText.setText(item.getIro_name());
			}
		}

		return v;
	}
}
