/*
 * Shows the color list from IroDao in a dialog and returns the chosen Iro to the caller. onCreate
 * builds the dialog around an adapter that starts empty. onResume runs DataLoadTask, which loads
 * the list off the main thread and fills the adapter, so rows appear once loading ends.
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
import nss.gaiko.db.Iro;
import nss.gaiko.db.IroDao;
import nss.gaiko.ui.adapter.ArrayAdapterIro;

public class AlertDialogIro extends Activity {

	private ArrayAdapter<Iro> arrayAdapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		arrayAdapter = new ArrayAdapterIro(this);

		alertDialogBuilder.setTitle("色");
		alertDialogBuilder.setAdapter(arrayAdapter,
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// which is the row position, so it indexes the adapter directly; the item goes
					// back under the key tb_iro with RESULT_OK.
					Iro iro = arrayAdapter.getItem(which);
					Intent intent = new Intent();
					intent.putExtra("tb_iro",iro);
					setResult(RESULT_OK,intent);
					finish();
				}
		});
		alertDialogBuilder.setNegativeButton("閉じる", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Closing without a choice finishes without calling setResult.
				finish();
			}
		});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	//画面再開時に呼び出される
	@Override
	protected void onResume() {
		super.onResume();
		// A new task is created on each resume because an AsyncTask instance can execute only
		// once.
		DataLoadTask task = new DataLoadTask();
		task.execute();
	}

	public class DataLoadTask extends AsyncTask<Object, Integer, List<Iro>>{

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected List<Iro> doInBackground(Object... params) {
			IroDao iroDao = new IroDao(AlertDialogIro.this);
			return iroDao.list();
		}

		@Override
		protected void onPostExecute(List<Iro> result) {
			//arrayAdapterをクリア
			arrayAdapter.clear();
			//arrayAdapterに取得した色情報を追加
			for(Iro iro : result) {
				arrayAdapter.add(iro);
			}
		}
	}
}
