/*
 * Shows the stored clients as a list in an alert dialog and hands the chosen one back to the
 * screen that opened it. onCreate builds the dialog with an ArrayAdapterClient that starts empty
 * and adds the selection, close and cancel handlers. Each onResume starts DataLoadTask, which
 * loads every client through ClientDao on a background thread and then refills the adapter on the
 * main thread, so rows appear after the dialog opens. A tap returns the Client in the "tb_client"
 * extra with RESULT_OK; closing or cancelling finishes with no result set.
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
import nss.gaiko.db.Client;
import nss.gaiko.db.ClientDao;
import nss.gaiko.ui.adapter.ArrayAdapterClient;

public class AlertDialogClient extends Activity {
    private ArrayAdapter<Client> arrayAdapter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        arrayAdapter = new ArrayAdapterClient(this);

        alertDialogBuilder.setTitle("顧客");
        alertDialogBuilder.setAdapter(arrayAdapter,
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which){
                    // which is the tapped row's position in the adapter, so the Client returned
                    // matches the row the user saw.
                    Client client = arrayAdapter.getItem(which);
                    Intent intent = new Intent();
                    intent.putExtra("tb_client", client);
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
        // Covers back and outside touches, which dismiss the dialog without a button; finishing
        // here stops the activity from being left open behind it.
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

    public class DataLoadTask extends AsyncTask<Object, Integer, List<Client>> {
        protected void onPreExecute() {
        }

        protected List<Client> doInBackground(Object... params) {
            // Runs on the task's worker thread, so the database read does not block the UI.
            ClientDao dao = new ClientDao(AlertDialogClient.this);
            return dao.list();
        }

        protected void onPostExecute(List<Client> result) {
            // onResume fires again after every pause, so the old rows are cleared before the
            // reload to avoid duplicates.
            arrayAdapter.clear();
            for (Client client : result) {
                arrayAdapter.add(client);
            }
        }
    }
}
