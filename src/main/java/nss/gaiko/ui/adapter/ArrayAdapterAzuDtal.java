/*
 * Fills each row of a list of AzuDtal items with a product label, a tag range with a piece count,
 * a quantity and an amount. getView lets ArrayAdapter inflate or reuse the listview_azudtal row,
 * then overwrites its four text views from the item at that position. For most Bunrui ids the
 * label is extended with the Iro and Gara names, loaded through their DAOs, so those lookups run
 * each time a row is drawn. Rows whose del_flg is 1 get a grey background.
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
import nss.gaiko.db.AzuDtal;
import nss.gaiko.db.Gara;
import nss.gaiko.db.GaraDao;
import nss.gaiko.db.Iro;
import nss.gaiko.db.IroDao;

/**
 * 預かり伝票のリスト用アダプタ
 */
public class ArrayAdapterAzuDtal extends ArrayAdapter<AzuDtal> {
	/**
	 * Holds the Iro loaded for the row drawn most recently; each call that takes the default
	 * Bunrui branch overwrites it, so it carries nothing from one row to the next.
	 */
	private Iro  iro  = null;
	private Gara gara = null;
	
	/**
	 * ArrayAdapter writes the item's toString() into product_nameText, and getView replaces that
	 * text whenever a product name exists.
	 */
	public ArrayAdapterAzuDtal(Context context) {
		super(context, R.layout.listview_azudtal, R.id.product_nameText);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		DecimalFormat formatter = new DecimalFormat("#,##0");
		Long tag_start = 0L;
		Long tag_end = 0L;
		
    	View v = super.getView(position, convertView, parent);
    	final AzuDtal item = getItem(position);
		
		if( item != null ) {
        	TextView product_nameTextView = (TextView) v.findViewById(R.id.product_nameText);
        	TextView tekiyoTextView = (TextView) v.findViewById(R.id.tekiyoText);
        	TextView suryoTextView = (TextView) v.findViewById(R.id.suryoText);
        	TextView kingakuTextView = (TextView) v.findViewById(R.id.kingakuText);

        	// Both colours are set explicitly because a recycled row view keeps the background of
        	// the item it showed before.
        	if (item.getDel_flg().intValue() == 1) {
    			//背景の色設定
    			v.setBackgroundColor(Color.GRAY);
    		} else {
    			//背景の色設定
    			v.setBackgroundColor(Color.WHITE);
    		} 
 		
        	if (product_nameTextView != null && item.getProduct_name() != null ){
				String product_name = item.getProduct_name().trim();
				
				//分類85・86は柄IDを%として表示
				if (item.getBunrui_id() == 85) {
        	    	product_name += " " + item.getGara_id() + "%";
				} else if (item.getBunrui_id() == 86) {
        	    	product_name += " " + item.getGara_id() + "%";
				} else if (item.getBunrui_id() == 83 
						|| item.getBunrui_id() == 84 	
						|| item.getBunrui_id() == 81 	
						 || item.getBunrui_id() == 82) {	
					//分類81～84は色と柄を表示しない
				} else {
    	    		//色と柄を追加
                	IroDao iroddao = new IroDao(getContext());
                	iro = iroddao.load(item.getIro_id());
                	GaraDao garaddao = new GaraDao(getContext());
                	gara = garaddao.load(item.getGara_id());

                	//色を表示
                	if (!iro.getIro_name().trim().equals("")) {
        	    		product_name += "・" + iro.getIro_name();
                	}
                	//柄を表示
        	    	if (!gara.getGara_name().trim().equals("")) {
    	    			product_name += "・" +gara.getGara_name();
        	    	}
				}

	   			product_nameTextView.setText(product_name);

			}
        	
        	if (tekiyoTextView != null && item.getTag_no() != null){
				String tekiyo = "";

				if (item.getTag_no() != 0 ) {
	 	   			// The tag is zero-padded to five digits and its first digit is dropped, so
	 	   			// 12345 becomes "12345" and then "2-345", and 1234 becomes "01234" and then
	 	   			// "1-234".
	 	   			String tag_no = String.format("%05d", item.getTag_no());
	 	   			tekiyo = tag_no.substring(1, 2) + "-" + tag_no.substring(2);
	 	   			if (item.getTensu() != null && item.getTensu() > 1) {
	 	   				Long end_tag_no = 0L;
	 	   				// The last tag wraps past getMax_tag_no: with tag 998, tensu 5 and max
	 	   				// 999, the sum 1002 exceeds 999, so the end is 3 and the text reads
	 	   				// "0-998～0-003  5点".
	 	   				if (item.getTag_no() + item.getTensu() - 1 > item.getMax_tag_no()) {
	 	   					end_tag_no = item.getTag_no() + item.getTensu() - 1 - item.getMax_tag_no();
	 	   				} else {
	 	   					end_tag_no = item.getTag_no() + item.getTensu() -1;
	 	   				}
		 	   			tag_no = String.format("%05d", end_tag_no);
	 	   				tekiyo = tekiyo + "～" + tag_no.substring(1, 2) + "-" + tag_no.substring(2);
	 	   			}
	 	   			if (item.getTensu() != null) {
	 	    			if (item.getTensu().longValue() != 0) {
	 	    				tekiyo +=  "  " + item.getTensu() + "点";
	 	    			}
	 	    		}
				} else {
					// With no tag, the piece count is shown only when den_no is 0.
					if (item.getTensu() != null && item.getDen_no() == 0) {
		   				if (item.getTensu().longValue() != 0) {
	    					tekiyo +=  "  " + item.getTensu() + "点";
	    				}
					}
				}

				tekiyoTextView.setText(tekiyo);

			}

        	if (suryoTextView != null && item.getSuryo() != null){
	   			suryoTextView.setText(item.getSuryo().toString());
			}

			if (kingakuTextView != null && item.getKingaku() != null) {
				// Tanka_kbn 5 shows "未定" in place of the amount; otherwise the amount is grouped
				// with commas, so 12345 reads "12,345円".
				if (item.getTanka_kbn() == 5) {
					kingakuTextView.setText("未定");
				} else {
					kingakuTextView.setText(formatter.format(item.getKingaku())+ "円");
				}
		    }
		}

		return v;
	}
}
