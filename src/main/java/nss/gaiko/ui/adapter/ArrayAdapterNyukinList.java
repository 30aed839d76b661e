/*
 * Shows AzuHead records as list rows in the listview_list layout. The base ArrayAdapter inflates
 * the row and writes the item's toString into simeiText, then getView overwrites the row's fields
 * from the record's getters. The background is set on every call, gray for a deleted flag of 1 and
 * white otherwise, so a recycled row never keeps its old colour. Amounts use the "#,##0" pattern,
 * so 1234567 is shown as "1,234,567".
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

public class ArrayAdapterNyukinList extends ArrayAdapter<AzuHead> {

	// コンストラクタ（リストレイアウトを渡す）
	public ArrayAdapterNyukinList(Context context) {
		super(context, R.layout.listview_list, R.id.simeiText);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// 編集用のフォーマットを設定
		DecimalFormat formatEdit = new DecimalFormat("#,##0");

		// View の生成
		View view = super.getView(position, convertView, parent);

		// getItem already returns AzuHead here, so the cast only restates the type.
		AzuHead item = (AzuHead)this.getItem(position);

		if (item != null) {
			TextView den_noTextView = (TextView)view.findViewById(R.id.den_noText);
			TextView simeiTextView = (TextView)view.findViewById(R.id.simeiText);
			TextView u_syubetuTextView = (TextView)view.findViewById(R.id.u_syubetuText);
			TextView uriageTextView = (TextView)view.findViewById(R.id.uriageText);
			TextView n_syubetuTextView = (TextView)view.findViewById(R.id.n_syubetuText);
			TextView nyukinTextView = (TextView)view.findViewById(R.id.nyukinText);

			if (item.getDel_flg().intValue() == 1) {
				view.setBackgroundColor(Color.GRAY);
			} else {
				view.setBackgroundColor(Color.WHITE);
			}
			// Each field is written only when its value is non-null, so simeiText keeps the base
			// adapter's toString text when getSimei is null. A slip number of 42 is shown as
			// "No.42".
			if (den_noTextView != null && item.getDen_no() != null) den_noTextView.setText("No." + item.getDen_no().toString());
			if (simeiTextView != null && item.getSimei() != null) simeiTextView.setText(item.getSimei());

			u_syubetuTextView.setText("");
			uriageTextView.setText("");
			if (u_syubetuTextView != null) {
				u_syubetuTextView.setText("");
				// The sales column is filled only for denpyo_kbn 1 with a nonzero discount, and
				// then it shows 値引 with the amount. Every other row keeps the blanks written just
				// above.
				if (item.getDenpyo_kbn() == 1) {
					if (item.getNyukin_nebiki() != 0) u_syubetuTextView.setText("値引");
				}
			}
			if (uriageTextView != null) {
				if (item.getDenpyo_kbn() == 1) {
					if (item.getNyukin_nebiki() != 0) uriageTextView.setText(formatEdit.format(item.getNyukin_nebiki()));
				}
			}
			if (n_syubetuTextView != null) {
				// The payment is labelled 入金 only when the total is 0 and the payment is non-null
				// and nonzero. Every other case, including a null payment, is labelled 前金.
				if (item.getGokei() == 0 && item.getNyukin() != null && item.getNyukin() != 0) {
					n_syubetuTextView.setText("入金");
				} else {
					n_syubetuTextView.setText("前金");
				}
			}
			if (nyukinTextView != null) {
				// A payment of 5000 is shown as "5,000円". Nothing is written when the payment is
				// null.
				if (item.getNyukin() != null) nyukinTextView.setText(String.valueOf(formatEdit.format(item.getNyukin()))+"円");
			}
		}
		return view;
	}

}
