package nss.gaiko.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * 顧客地図（端末の地図アプリで住所を表示）
 */
public class ClientMapActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String address = getIntent().getStringExtra("address");
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address)));
		startActivity(intent);
		finish();
	}
}
