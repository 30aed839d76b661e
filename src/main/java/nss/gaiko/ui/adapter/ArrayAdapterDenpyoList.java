/*
 * Shows each AzuHead slip as a row with its number, the customer name, a sales or discount figure
 * and the payment received. The sales columns are cleared before they are filled, because
 * ArrayAdapter hands back recycled row views that still hold the previous slip's values. Slips
 * whose del_flg is 1 are drawn on a grey background.
 */
package nss.gaiko.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;

import nss.gaiko.R;
import nss.gaiko.db.AzuHead;

/**
 * 預かり伝票　AzuHeadのリスト用アダプタ
 */
public class ArrayAdapterDenpyoList extends ArrayAdapter<AzuHead> {
	public ArrayAdapterDenpyoList(Context context) {
		super(context, R.layout.listview_list, R.id.den_noText);
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		DecimalFormat formatter = new DecimalFormat("#,##0");
		
    	View v = super.getView(position, convertView, parent);
    	final AzuHead item = getItem(position);
		
		if( item != null ) {
        	TextView den_noTextView = (TextView) v.findViewById(R.id.den_noText);
			TextView simeiTextView = (TextView) v.findViewById(R.id.simeiText);
			TextView u_syubetuTextView = (TextView) v.findViewById(R.id.u_syubetuText);
			TextView uriageTextView = (TextView) v.findViewById(R.id.uriageText);
			TextView n_syubetuTextView = (TextView) v.findViewById(R.id.n_syubetuText);
			TextView nyukinTextView = (TextView) v.findViewById(R.id.nyukinText);
			
			if (item.getDel_flg() == 1) {
    			//背景の色設定
    			v.setBackgroundColor(Color.GRAY);
    		} else {
    			//背景の色設定
    			v.setBackgroundColor(Color.WHITE);
    		} 

        	if (den_noTextView != null && item.getDen_no() != null ){
	   			// Adds the "No." prefix, so den_no 42 shows "No.42".
	   			den_noTextView.setText("No."+item.getDen_no().toString());
			}
			if (simeiTextView != null && item.getSimei() != null ){
	   			simeiTextView.setText(item.getSimei());
			}
			if (u_syubetuTextView != null ) {
				u_syubetuTextView.setText("");
				
				// When denpyo_kbn is 1, "値引" and getNyukin_nebiki are shown only if that value is
				// nonzero, and both columns stay blank otherwise; any other denpyo_kbn shows "売上"
				// with getGokei.
				if (item.getDenpyo_kbn() == 1) {
					if (item.getNyukin_nebiki() != 0) {
						u_syubetuTextView.setText("値引");
					}
				} else {
	   				u_syubetuTextView.setText("売上");
				}
			}
			if (uriageTextView != null ) {
				uriageTextView.setText("");
				if (item.getDenpyo_kbn() == 1) {
					if (item.getNyukin_nebiki() != 0) {
	   					uriageTextView.setText(formatter.format(item.getNyukin_nebiki()));
					}
				} else {
	   				// For example, gokei 23400 shows "23,400", with no currency suffix.
	   				uriageTextView.setText(formatter.format(item.getGokei()));
				}
			}
			if (n_syubetuTextView != null ) {
	   			// The payment label is the same on every row.
	   			n_syubetuTextView.setText("入金");
			}
			if (nyukinTextView != null && item.getNyukin() != null ){
	   			nyukinTextView.setText(formatter.format(item.getNyukin()));
			}
			
			
		}

		return v;
	}
}
