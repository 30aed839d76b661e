/*
 * Exports data to text files in a folder on external storage while showing a progress dialog.
 * onCreate builds and shows the dialog, then starts a worker thread that runs run(). The worker
 * creates the folder if needed, deletes client.txt and dtal.txt, and writes the new files through
 * TxtLib, passing along the shared progress dialog. When it finishes, it messages the handler,
 * which shows a completion alert and dismisses the progress dialog.
 */
package nss.gaiko.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;

import nss.gaiko.com.TxtLib;

/** タグ作成用データのTXTエクスポート */
public class AlertDialogTxtOut extends Activity implements Runnable{
	
	private int status = 0;
	
	/**
	 * Created in onCreate before the worker starts, because run() and TxtLib use it right away.
	 */
	private ProgressDialog progressDialog;
	
	/**
	 * Only the length is read; each index picks a writer in run()'s switch.
	 */
	private String[] tables = { "tb_client", "tb_dtal" };
	
    //ハンドラ
    private Handler handler = new Handler() {
        // A Handler made with no looper is bound to the thread that builds the activity, so this
        // runs there and not on the worker.
        public void handleMessage(Message msg) {

            AlertDialog.Builder builder = new AlertDialog.Builder(AlertDialogTxtOut.this);
             if (AlertDialogTxtOut.this.status == -1) {
                 builder.setTitle("タグ作成用データエクスポートが完了しました");
             } else {
                 builder.setTitle("タグ作成用データエクスポートが完了しました");
             }
             builder.setNegativeButton("閉じる", new DialogInterface.OnClickListener() {

                 public void onClick(DialogInterface dialog, int which) {
                     // Closing the alert also ends the activity.
                     finish();
                 }
             });
             builder.show();

             // ダイアログを消す
             progressDialog.dismiss();
         }
     };

	 @Override
	 public void onCreate(Bundle savedInstanceState) {
         
         super.onCreate(savedInstanceState);
         
         progressDialog = new ProgressDialog(this);
         progressDialog.setTitle("エクスポート中");
         progressDialog.setMessage("データエクスポート中・・・");
         progressDialog.setIndeterminate(false);
         progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
         progressDialog.setMax(100);
         progressDialog.incrementProgressBy(0);
         progressDialog.setCancelable(true);
         progressDialog.show();

         // エクスポートスレッドのインスタンス生成
         Thread thread = new Thread(this);
         thread.start();
     }
	 
     // タグ作成用データのTXT書き出し
     public void run() {

         // 出力先フォルダPath
         String Path = Environment.getExternalStorageDirectory().getPath() + "/TagPrintData/";

         // 存在しなければ作成
         File dirs = new File(Path);
         if (!dirs.exists()) {
             dirs.mkdirs();
         }
         // The worker is off the UI thread, so the bar's mode is switched through runOnUiThread.
         setIndeterminate(true);
         //既存のファイルを削除
         TxtLib txtlib = new TxtLib(Path);
         
        txtlib.Delete("client.txt",progressDialog);
        txtlib.Delete("dtal.txt",progressDialog);
        
        setIndeterminate(false);

        // 配列で組み込んだTABLEに従ってTXTファイルを書き出し
        for (int i = 0; i < tables.length; i++) {

            // Index 0 writes the client file and index 1 the second file. Any extra table name
            // would match no case.
            switch (i) {

              case 0:// tb_client
     
                  TxtLib txtlib1 = new TxtLib(Path);
                  txtlib1.WriteTXT_Client(this, progressDialog);
     
                  break;
                  
              case 1:// tb_azudtal
                  
                  TxtLib txtlib2 = new TxtLib(Path);
                  txtlib2.WriteTXT_AzuDtal(this, progressDialog);
     
                  break;
     
              }
        }
        setIndeterminate(true);
        // 完了した事をハンドラで伝える
        handler.sendEmptyMessage(0);
    }

     // プログレスダイアログの表示はUIスレッドで切り替える
     private void setIndeterminate(final boolean indeterminate) {
         runOnUiThread(new Runnable() {
             public void run() {
                 progressDialog.setIndeterminate(indeterminate);
             }
         });
     }
}
