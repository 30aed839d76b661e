/*
 * Shows send-history records in the same listview_list layout as the payment list, reusing its six
 * fields for three lines. The lines are the send timestamp, the tag number range and the slip
 * count. Every field is either filled or cleared on each call, so recycled rows show nothing
 * stale.
 */
package nss.gaiko.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;

import nss.gaiko.R;
import nss.gaiko.db.Sendrireki;

public class ArrayAdapterSendrireki extends ArrayAdapter<Sendrireki> {

	// コンストラクタ（リストレイアウトを渡す）
	public ArrayAdapterSendrireki(Context context) {
		super(context, R.layout.listview_list, R.id.den_noText);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// 編集用のフォーマットを設定
		DecimalFormat formatEdit = new DecimalFormat("#,##0");

		// View の生成
		View view = super.getView(position, convertView, parent);

		// position番目のデータを取得
		Sendrireki item = (Sendrireki)this.getItem(position);

		// データがnullでない場合にセット
		if (item != null) {
			// Only the view ids are shared with the payment list; here they hold the timestamp,
			// tag range and slip count.
			TextView den_noTextView = (TextView)view.findViewById(R.id.den_noText);
			TextView simeiTextView = (TextView)view.findViewById(R.id.simeiText);
			TextView u_syubetuTextView = (TextView)view.findViewById(R.id.u_syubetuText);
			TextView uriageTextView = (TextView)view.findViewById(R.id.uriageText);
			TextView n_syubetuTextView = (TextView)view.findViewById(R.id.n_syubetuText);
			TextView nyukinTextView = (TextView)view.findViewById(R.id.nyukinText);

			//行１
			if (simeiTextView != null && item.getSend_date() != null && !item.getSend_date().equals("")) {
				// send_date is split by position as year 0–4, month 4–6 and day 6–8, and send_time
				// as hour, minute and second. A time of "093012" becomes "09:30:12". Strings
				// shorter than these positions throw StringIndexOutOfBoundsException.
				simeiTextView.setText(item.getSend_date().substring(0,4) + "/" + item.getSend_date().substring(4,6) + "/" + item.getSend_date().substring(6,8) + " " + item.getSend_time().substring(0,2) + ":" + item.getSend_time().substring(2,4) + ":" + item.getSend_time().substring(4,6) + " 送信");
			} else {
				simeiTextView.setText("");
			}

			//行２
			if (den_noTextView != null && item.getTag_no1() != null && item.getTag_no1() != 0) den_noTextView.setText("タグ:" + formatEdit.format(item.getTag_no1()) + "～" + formatEdit.format(item.getTag_no2()));
			else den_noTextView.setText("");

			//行３
			u_syubetuTextView.setText("");
			// The two type columns are always blank in this list.
			n_syubetuTextView.setText("");
			// A slip count of 12 shows 伝票 and "12枚". A null or zero count clears both columns.
			if (nyukinTextView != null && item.getDen_count() != null && item.getDen_count() != 0) {
				uriageTextView.setText("伝票");
				nyukinTextView.setText(String.valueOf(formatEdit.format(item.getDen_count())) + "枚");
			} else {
				uriageTextView.setText("");
				nyukinTextView.setText("");
			}
		}
		return view;
	}

}
