/*
 * Lists Clients with money outstanding, reusing the slip-list row: the slip number and sales
 * columns are blanked, the name goes in simeiText, and the payment column shows the label "未収金"
 * with the balance.
 */
package nss.gaiko.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;

import nss.gaiko.R;
import nss.gaiko.db.Client;

public class ArrayAdapterMisyuList extends ArrayAdapter<Client> {
	public ArrayAdapterMisyuList(Context context) {
		super(context, R.layout.listview_list, R.id.simeiText);
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		DecimalFormat formatter = new DecimalFormat("#,##0");
		
    	View v = super.getView(position, convertView, parent);
    	final Client item = getItem(position);
		
		if( item != null ) {
        	TextView den_noTextView = (TextView) v.findViewById(R.id.den_noText);
			TextView simeiTextView = (TextView) v.findViewById(R.id.simeiText);
			TextView u_syubetuTextView = (TextView) v.findViewById(R.id.u_syubetuText);
			TextView uriageTextView = (TextView) v.findViewById(R.id.uriageText);
			TextView n_syubetuTextView = (TextView) v.findViewById(R.id.n_syubetuText);
			TextView nyukinTextView = (TextView) v.findViewById(R.id.nyukinText);
			// These columns have no use in this list, and they are cleared because a recycled view
			// could still hold old text.
			den_noTextView.setText("");
			u_syubetuTextView.setText("");
			uriageTextView.setText("");
			
			if (simeiTextView != null && item.getSimei() != null ){
	   			simeiTextView.setText(item.getSimei());
			}
	   		n_syubetuTextView.setText("未収金");
			if (nyukinTextView != null && item.getS_zenkai() != null  && item.getS_nyukin() != null){
	   			// The balance is s_zenkai minus s_nyukin, so 12000 − 2500 gives "9,500円"; a
	   			// negative result prints with a minus sign.
	   			nyukinTextView.setText(formatter.format(item.getS_zenkai()-item.getS_nyukin())+ "円");
			}
			
		}

		return v;
	}
}
