/*
 * Lists Client items in listview_client rows, with the name in simeiText and the address below it,
 * both in black text.
 */
package nss.gaiko.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import nss.gaiko.R;
import nss.gaiko.db.Client;

public class ArrayAdapterClient extends ArrayAdapter<Client>{
	public ArrayAdapterClient(Context context) {
		super(context, R.layout.listview_client, R.id.simeiText);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
    	View v = super.getView(position, convertView, parent);
    	final Client item = getItem(position);
		
		if( item != null ) {
        	TextView simeiText = (TextView) v.findViewById(R.id.simeiText);
        	simeiText.setTextColor(Color.BLACK);
        	TextView addrText = (TextView) v.findViewById(R.id.addrText);
        	addrText.setTextColor(Color.BLACK);

        	// When simei is null, the item's toString(), which ArrayAdapter wrote into the view,
        	// stays.
        	if (simeiText != null && item.getSimei() != null ){
	   			simeiText.setText(item.getSimei());
			}
        	
        	if (addrText != null && item.getAddr1().trim() + item.getAddr2().trim() != null){
        		// Both address parts are trimmed and joined with no separator, so " 1-2 " and
        		// "Bldg " give "1-2Bldg".
        		addrText.setText(item.getAddr1().trim() + item.getAddr2().trim());
        	}
		}

		return v;
	}
}
