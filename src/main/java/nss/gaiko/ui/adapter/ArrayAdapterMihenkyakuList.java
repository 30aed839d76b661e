/*
 * Lists Tagrireki records in the listview_azudtal layout: the client name in the product column,
 * the tag with the product and Iro name in the tekiyo column, and the month and day of den_date in
 * the amount column. The Iro is loaded through IroDao for every non-null item before any view is
 * filled, and the quantity column is always blanked.
 */
package nss.gaiko.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import nss.gaiko.R;
import nss.gaiko.db.Iro;
import nss.gaiko.db.IroDao;
import nss.gaiko.db.Tagrireki;

public class ArrayAdapterMihenkyakuList extends ArrayAdapter<Tagrireki> {
	/**
	 * Holds the Iro for the row being drawn; each getView call replaces it.
	 */
	private Iro iro = null;

	public ArrayAdapterMihenkyakuList(Context context) {
		super(context, R.layout.listview_azudtal, R.id.product_nameText);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
    	View v = super.getView(position, convertView, parent);
    	final Tagrireki item = getItem(position);
		
		if( item != null ) {
        	TextView product_nameTextView = (TextView) v.findViewById(R.id.product_nameText);
        	TextView tekiyoTextView = (TextView) v.findViewById(R.id.tekiyoText);
        	TextView suryoTextView = (TextView) v.findViewById(R.id.suryoText);
        	TextView kingakuTextView = (TextView) v.findViewById(R.id.kingakuText);
        	
        	IroDao iroddao = new IroDao(getContext());
        	iro = iroddao.load(item.getIro_id());
			
        	if (product_nameTextView != null && item.getClient_name() != null ){
	   			product_nameTextView.setText(item.getClient_name());
			}
			if (tekiyoTextView != null && item.getTag_no() != null ){
	   			String tekiyo = "";
	   			if (item.getTag_no() != 0 ) {
	   				// The tag is padded to five digits and its first digit dropped, so tag 2345
	   				// gives "02345" and then "2-345"; the product name and Iro name follow with no
	   				// separator between them.
	   				String tag_no = String.format("%05d", item.getTag_no());
	   				tekiyo = tag_no.substring(1, 2) + "-" + tag_no.substring(2);
			    	if (item.getProduct_name() != null) {
			    		tekiyo += " " + item.getProduct_name() + iro.getIro_name();
			    	}
	   			}
				tekiyoTextView.setText(tekiyo);
			}
			suryoTextView.setText("");

			if (kingakuTextView != null && item.getDen_date() != null ){
	   			// Characters 5–6 and 7–8 of den_date are shown, so an eight-character value
	   			// "abcdefgh" reads "ef/gh"; den_date must be at least eight characters long or
	   			// substring throws.
	   			kingakuTextView.setText(item.getDen_date().substring(4,6) + "/" + item.getDen_date().substring(6,8));
			}
		}

		return v;
	}
}
