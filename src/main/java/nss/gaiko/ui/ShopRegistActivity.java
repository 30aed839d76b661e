package nss.gaiko.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import nss.gaiko.R;
import nss.gaiko.db.Shop;
import nss.gaiko.db.ShopDao;

/**
 * 店名情報
 *
 */
public class ShopRegistActivity extends Activity {
	private TextView titleView = null;
	private EditText shop_nameText = null;
	private EditText addr1Text = null;
	private EditText addr2Text = null;
	private EditText telText = null;
	private EditText faxText = null;
	private EditText urlText = null;
	private EditText emailText = null;
	private Button ButtonSave = null;
	private Button ButtonCancel = null;
	private Shop shop = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopregist);

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("店名情報");
		shop_nameText = (EditText) findViewById(R.id.shop_nameText);
		addr1Text = (EditText) findViewById(R.id.addr1Text);
		addr2Text = (EditText) findViewById(R.id.addr2Text);
		telText = (EditText) findViewById(R.id.telText);
		faxText = (EditText) findViewById(R.id.faxText);
		urlText = (EditText) findViewById(R.id.urlText);
		emailText = (EditText) findViewById(R.id.emailText);

		// 店舗情報（未登録はクリア値）
		shop = new ShopDao(this).load();
		shop_nameText.setText(shop.getShop_name());
		addr1Text.setText(shop.getAddr1());
		addr2Text.setText(shop.getAddr2());
		telText.setText(shop.getTel());
		faxText.setText(shop.getFax());
		urlText.setText(shop.getUrl());
		emailText.setText(shop.getEmail());

		// 登録ボタン
		ButtonSave = (Button) findViewById(R.id.save);
		ButtonSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (shop_nameText.getText().length() == 0) {
					Toast.makeText(ShopRegistActivity.this, R.string.error_required, Toast.LENGTH_SHORT).show();
					return;
				}
				shop.setShop_name(shop_nameText.getText().toString());
				shop.setAddr1(addr1Text.getText().toString());
				shop.setAddr2(addr2Text.getText().toString());
				shop.setTel(telText.getText().toString());
				shop.setFax(faxText.getText().toString());
				shop.setUrl(urlText.getText().toString());
				shop.setEmail(emailText.getText().toString());
				ShopDao dao = new ShopDao(ShopRegistActivity.this);
				if (dao.list().size() == 0) {
					dao.insert(shop);	// 初回はshop_idごと追加
				} else {
					dao.save(shop);
				}
				Toast.makeText(ShopRegistActivity.this, R.string.saved, Toast.LENGTH_SHORT).show();
				finish();
			}
		});

		// 戻るボタン
		ButtonCancel = (Button) findViewById(R.id.cancel);
		ButtonCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
