/*
 * Shows a list dialog of the products in a category passed in the starting Intent and returns the
 * chosen product to the caller. onCreate builds the dialog around an empty adapter. onResume
 * starts DataLoadTask, which loads the products off the main thread and fills that adapter, so the
 * list appears once loading ends. Choosing an item returns it with RESULT_OK under "tb_product";
 * the close button or cancelling just finishes.
 */
package nss.gaiko.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import java.util.List;

import nss.gaiko.R;
import nss.gaiko.db.Cate;
import nss.gaiko.db.Product;
import nss.gaiko.db.ProductDao;
import nss.gaiko.ui.adapter.ArrayAdapterProduct;

// 品目選択ポップアップ画面
public class AlertDialogProduct extends Activity {

	private Cate cate = null;

	private Long cate_id = null;

	private ArrayAdapter<Product> arrayAdapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		arrayAdapter = new ArrayAdapterProduct(this);

		// If the caller passes no "tb_cate" extra, cate_id stays null and the product query
		// receives that null.
		cate = (Cate) getIntent().getSerializableExtra("tb_cate");

		if (cate != null) {
			cate_id = cate.getCate_id();
		}

		alertDialogBuilder.setTitle("預り品");
		alertDialogBuilder.setAdapter(arrayAdapter,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						Product product = arrayAdapter.getItem(which);

						// activityに戻る
						Intent intent = new Intent();

						intent.putExtra("tb_product", product);

						setResult(RESULT_OK, intent);
						finish();
					}
				});

		alertDialogBuilder.setNegativeButton("閉じる",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});

		alertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});

		alertDialogBuilder.create().show();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, so the list is reloaded each time the activity comes back to the
		// foreground.
		DataLoadTask dataLoadTask = new DataLoadTask();
		dataLoadTask.execute();
	}

	public class DataLoadTask extends AsyncTask<Object, Integer, List<Product>> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected List<Product> doInBackground(Object... params) {

			ProductDao dao = new ProductDao(AlertDialogProduct.this);

			return dao.list(cate_id);
		}

		@Override
		protected void onPostExecute(List<Product> result) {
			// Clearing first stops repeated loads from appending duplicate entries.
			arrayAdapter.clear();

			for (Product product : result) {
				arrayAdapter.add(product);
			}
		}

	}

}
