/*
 * Shows ItemBean2 pairs as label and value rows, choosing the size and colour of the value from
 * the label text.
 */
package nss.gaiko.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import nss.gaiko.R;
import nss.gaiko.com.ItemBean2;

public class ArrayAdapterItemBean2 extends ArrayAdapter<ItemBean2> {
	public ArrayAdapterItemBean2(Context context) {
		super(context, R.layout.listview_bean2, R.id.TextView01);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
    	View v = super.getView(position, convertView, parent);
    	final ItemBean2 item = getItem(position);
		
		if( item != null ) {
        	TextView TextView01 = (TextView) v.findViewById(R.id.TextView01);
        	TextView TextView02 = (TextView) v.findViewById(R.id.TextView02);
			// The size is reset to 22 on every row first, so a recycled view that last showed "タグ"
			// at 32 goes back to the normal size.
			TextView02.setTextSize(22);

        	if (TextView01 != null && item.getTextView01() != null ){
	   			TextView01.setText(item.getTextView01());
			}
			if (TextView02 != null && item.getTextView02() != null ){
	   			TextView02.setText(item.getTextView02());
	   			// The label picks the style: "預り金" is blue, "お釣り" is red, "タグ" is black at size
	   			// 32, and anything else is black, and each branch sets a colour so none carries
	   			// over from a reused view. getTextView01 must be non-null here, since equals is
	   			// called on it.
	   			if (item.getTextView01().equals("預り金")) {
	   				TextView02.setTextColor(Color.BLUE);
	   			} else if (item.getTextView01().equals("お釣り")) {
	   				TextView02.setTextColor(Color.RED);
	   			} else if (item.getTextView01().equals("タグ")) {
	   				TextView02.setTextSize(32);
	   				TextView02.setTextColor(Color.BLACK);
	   			} else {
	   				TextView02.setTextColor(Color.BLACK);
	   			}
			}
		}

		return v;
	}
}
