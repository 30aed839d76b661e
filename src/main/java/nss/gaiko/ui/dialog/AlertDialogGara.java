/*
 * Shows a pick list of Gara records in a dialog and returns the chosen record to the calling
 * screen. onCreate builds and shows the dialog around an adapter that starts empty. onResume then
 * loads the records on an AsyncTask and refills that adapter, which the open dialog displays.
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
import nss.gaiko.db.Gara;
import nss.gaiko.db.GaraDao;
import nss.gaiko.ui.adapter.ArrayAdapterGara;

public class AlertDialogGara extends Activity {

	private ArrayAdapter<Gara> arrayAdapter = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
    	AlertDialog.Builder alertDialogBuilder;

    	// ビルダー作成
    	alertDialogBuilder = new AlertDialog.Builder(this);
    	arrayAdapter = new ArrayAdapterGara(this);
    	// ダイアログ項目設定
    	alertDialogBuilder.setTitle("柄");
    	alertDialogBuilder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int which) {
    			// Picking an item returns it with RESULT_OK under the extra key tb_gara. The close
    			// button finishes without setting a result.
    			Gara gara = arrayAdapter.getItem(which);

    			// 選択された品目を設定して呼び出し元画面へ戻る
    			Intent intent = new Intent();
    			intent.putExtra("tb_gara", gara);
    			setResult(RESULT_OK, intent);
    			finish();
    		}
    		
    	});
    	// 取消ボタン処理
    	alertDialogBuilder.setNegativeButton("閉じる", new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int which) {
    			finish();
    		}
    	});
    	
    	//　ダイアログ作成
    	AlertDialog alertDialog = alertDialogBuilder.create();
    	
    	// ダイアログ表示
    	alertDialog.show();
		
	}
	
	// 画面表示復帰時処理
	@Override
	protected void onResume() {
		super.onResume();

		// Runs after onCreate and again on every later resume, so the list is reloaded each time.
		DataLoadTask task = new DataLoadTask();
		task.execute();
	}	
	
	// 非同期処理クラス
	public class DataLoadTask extends AsyncTask<Object, Integer, List<Gara>> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected List<Gara> doInBackground(Object... params) {
			GaraDao garadao = new GaraDao(AlertDialogGara.this);
			return garadao.list();
		}
		
		/**
		 * Runs on the main thread. Clearing the adapter first keeps repeated loads from
		 * duplicating entries.
		 */
		@Override
		protected void onPostExecute(List<Gara> result) {
			
			// 既存のアダプターのデータをクリアする
			arrayAdapter.clear();
			
			// リスト情報をアダプターに追加する
			for (Gara gara : result) {
				arrayAdapter.add(gara);
			}
		}
		
	}
		
}
