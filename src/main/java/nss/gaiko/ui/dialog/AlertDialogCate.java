/*
 * Lets the user pick a category from a list inside an alert dialog and returns it to the calling
 * screen. onCreate builds the dialog around an ArrayAdapterCate that starts empty. Each onResume
 * starts DataLoadTask, which reads every category through CateDao off the main thread and refills
 * the adapter, so the open list updates in place. Tapping an item returns it with RESULT_OK as the
 * "tb_cate" extra; the close button or a cancel only finishes, leaving no result set.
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
import nss.gaiko.db.CateDao;
import nss.gaiko.ui.adapter.ArrayAdapterCate;

public class AlertDialogCate extends Activity {
	private ArrayAdapter<Cate> arrayAdapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		arrayAdapter = new ArrayAdapterCate(this);

		alertDialogBuilder.setTitle("分類");
		alertDialogBuilder.setAdapter(arrayAdapter,
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which){
					// which is the tapped row's position in the adapter, so getItem returns the
					// Cate shown in that row.
					Cate cate = arrayAdapter.getItem(which);
					Intent intent = new Intent();
					intent.putExtra("tb_cate", cate);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		);
		alertDialogBuilder.setNegativeButton("閉じる",
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which){
					finish();
				}

			}
		);
		// Back or an outside touch dismisses the dialog without a button, so finishing here keeps
		// the activity from staying open behind it.
		alertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		DataLoadTask task = new DataLoadTask();
		task.execute();
	}

	public class DataLoadTask extends AsyncTask<Object, Integer, List<Cate>> {
		protected void onPreExecute() {
		}

		/**
		 * Runs on a background thread; the returned list is handed to onPostExecute on the main
		 * thread.
		 */
		protected List<Cate> doInBackground(Object... params) {
			CateDao dao = new CateDao(AlertDialogCate.this);
			return dao.list();
		}

		protected void onPostExecute(List<Cate> result) {
			// Cleared first because onResume runs again after every pause, and without this each
			// reload would append duplicates.
			arrayAdapter.clear();
			for (Cate cate : result) {
				arrayAdapter.add(cate);
			}
		}
	}
}
