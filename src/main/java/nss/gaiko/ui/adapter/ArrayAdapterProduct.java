/*
 * Lists Product records by name and unit price in the listview_product layout. The base
 * ArrayAdapter inflates the row and binds toString into product_nameText. getView then replaces
 * that with the product name and writes the price with thousands separators.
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
import nss.gaiko.db.Product;

public class ArrayAdapterProduct extends ArrayAdapter<Product> {

	// コンストラクタ（リストレイアウトを渡す）
	public ArrayAdapterProduct(Context context) {
		super(context, R.layout.listview_product, R.id.product_nameText);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// 編集用のフォーマットを設定
		DecimalFormat formatEdit = new DecimalFormat("#,##0");

		// View の生成
		View view = super.getView(position, convertView, parent);

		Product item = (Product)this.getItem(position);

		if (item != null) {
			TextView product_nameTextView = (TextView)view.findViewById(R.id.product_nameText);
			TextView tankaTextView = (TextView)view.findViewById(R.id.tankaText);

			// Black text is forced on every bind, whatever the layout or theme supplies.
			product_nameTextView.setTextColor(Color.BLACK);
			tankaTextView.setTextColor(Color.BLACK);

			if (product_nameTextView != null && item.getProduct_name() != null) product_nameTextView.setText(item.getProduct_name());
			// A price of 2980 is shown as "2,980". A null price leaves the text unset.
			if (tankaTextView != null && item.getTanka() != null) tankaTextView.setText(formatEdit.format(item.getTanka()));
		}
		return view;
	}

}
