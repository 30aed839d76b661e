/*
 * Runs a master-data import from an FTP host as a modal activity. onCreate loads the FTP domain,
 * user, password and mode from KankyoDao, shows a non-cancelable progress dialog and starts run()
 * on a worker thread. run() stops early if unsent local records exist or if the host still holds
 * data.zip. Otherwise it downloads master.zip, deletes it on the host, unzips it, imports each CSV
 * it finds and then deletes the local files. Every outcome is reported by setting the shared
 * status field, and sometimes err_msg, and then sending an empty message to handler, which shows
 * the result on the UI thread.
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
import java.io.IOException;
import java.util.zip.ZipException;

import nss.gaiko.com.CsvLib;
import nss.gaiko.com.FtpLib;
import nss.gaiko.com.InportLib;
import nss.gaiko.com.ZipDecompresser;
import nss.gaiko.db.AzuHeadDao;
import nss.gaiko.db.ClientDao;
import nss.gaiko.db.KankyoDao;

public class AlertDialogInport extends Activity implements Runnable{

	/**
	 * Shown for the whole import and dismissed only by handler; it is also passed to each CsvLib
	 * and InportLib call.
	 */
	private ProgressDialog progressDialog;
	private String domain = null;
	private String user = null;
	private String password = null;
	/**
	 * FTP mode read from KankyoDao and passed unchanged to every FtpLib call.
	 */
	private int ftp_mode = 0;
	/**
	 * Outcome code written by the worker thread before each handler message: 0 is success, 1 to 3
	 * mean the host or device state blocks the import, 101 to 103 mean a missing setting, and 201
	 * is a connection, transfer or unzip failure.
	 */
	private int status = 0;
	/**
	 * Message of the last caught exception; handler shows it for status 201 when it is non-null.
	 */
	private String err_msg = null;

	/**
	 * Base names of the CSV files looked for in master/. Each name's position is the case number
	 * used by the import switch in run(), so reordering this array changes which importer handles
	 * which file; imports also run in this order.
	 */
	private String[] tables = { 
			"tb_shop"
			, "tb_client"
			, "tb_cate"
			, "tb_product"
			, "tb_tagrireki"
			, "tb_tanka"
			, "tb_itumono"
			, "tb_route"
			, "tb_iro"
			, "tb_gara"
			, "tb_denno"
			, "tb_tagno"
			, "tb_dengon"
	};

	/**
	 * Tables holding records not yet sent to the host; run() counts index 0 through AzuHeadDao and
	 * index 1 through ClientDao.
	 */
	private String[] data_tables = { 
			"tb_head"
			, "tb_sinki"
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Settings are read here on the main thread before the worker starts, so run() only reads
		// fields that are already set.
		KankyoDao kankyoDao = new KankyoDao(this);
		this.domain = kankyoDao.getDomain();
		this.user = kankyoDao.getUser();
		this.password = kankyoDao.getPassword();
		this.ftp_mode = kankyoDao.getFtp_mode();
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("\u30a4\u30f3\u30dd\u30fc\u30c8\u4e2d");
		progressDialog.setMessage("\u30c7\u30fc\u30bf\u30a4\u30f3\u30dd\u30fc\u30c8\u4e2d\u30fb\u30fb\u30fb");
		progressDialog.setIndeterminate(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMax(100);
		progressDialog.incrementProgressBy(0);
		// Not cancelable, so the user cannot dismiss the progress view while run() is still
		// working.
		progressDialog.setCancelable(false);
		progressDialog.show();

		// run() does network and file work, so it runs on its own thread and reports back only
		// through handler.
		Thread thread = new Thread(this);
		thread.start();
	}

	/**
	 * Created during construction on the main thread, so with no Looper given it delivers messages
	 * on that thread, where dialogs may be shown. The message itself is ignored; status alone
	 * picks the title.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(AlertDialogInport.this);

			switch (status) {
			case 1:
				alertDialog.setTitle("\u30db\u30b9\u30c8\u306b\u53d7\u4fe1\u30de\u30b9\u30bf\u304c\u3042\u308a\u307e\u305b\u3093\u3067\u3057\u305f");
				break;
			case 2:
				alertDialog.setTitle("\u30db\u30b9\u30c8\u3067\u524d\u56de\u306e\u9001\u4fe1\u30c7\u30fc\u30bf\u304c\u51e6\u7406\u3055\u308c\u3066\u3044\u307e\u305b\u3093");
				break;
			case 3:
				alertDialog.setTitle("\u9001\u4fe1\u3059\u308b\u30c7\u30fc\u30bf\u304c\u3042\u308a\u307e\u3059\u306e\u3067\u53d7\u4fe1\u3067\u304d\u307e\u305b\u3093");
				break;
			case 101:
				alertDialog.setTitle("\u30c9\u30e1\u30a4\u30f3\u540d\u304c\u8a2d\u5b9a\u3055\u308c\u3066\u3044\u307e\u305b\u3093");
				break;
			case 102:
				alertDialog.setTitle("\u30e6\u30fc\u30b6\u30fc\u540d\u304c\u8a2d\u5b9a\u3055\u308c\u3066\u3044\u307e\u305b\u3093");
				break;
			case 103:
				alertDialog.setTitle("\u30d1\u30b9\u30ef\u30fc\u30c9\u304c\u8a2d\u5b9a\u3055\u308c\u3066\u3044\u307e\u305b\u3093");
				break;
			case 201:
				if(err_msg == null){
					alertDialog.setTitle("\u30c9\u30e1\u30a4\u30f3\u306b\u63a5\u7d9a\u3067\u304d\u307e\u305b\u3093\u3067\u3057\u305f");
				}else{
					alertDialog.setTitle(err_msg);
				}
				break;
			// Reached with status 0, the value left unchanged when run() completes every step.
			default:
				alertDialog.setTitle("\u30c7\u30fc\u30bf\u30a4\u30f3\u30dd\u30fc\u30c8\u304c\u5b8c\u4e86\u3057\u307e\u3057\u305f");
				break;
			}
			alertDialog.setNegativeButton("\u9589\u3058\u308b", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Closing the result dialog ends the whole activity.
					finish();
				}
			});
			alertDialog.show();
			progressDialog.dismiss();
		}
	};

	public void run(){

		// All local files live under CleanData on external storage: master.zip in this folder and
		// the extracted CSVs in master/.
		String Path = Environment.getExternalStorageDirectory().getPath() + "/CleanData/";
		String[] flist = null;
		File dir = null;
		boolean ret = false;
		boolean ftp_flg = true;
		boolean zip_flg = false;
		boolean data_zip_flg = false;
		
		//LOCALを作成する。			
		dir = new File(Path+"master/");
		ret = dir.exists();
		// mkdirs also creates missing parent folders, so CleanData itself is created on first use.
		if(ret == false){
			//フォルダがない場合
			dir.mkdirs();
		}
		// Settings are checked in the order domain, user, password; only the first empty one is
		// reported.
		if(this.domain.length() == 0){
			this.status = 101;
			handler.sendEmptyMessage(0);
		}else if(this.user.length() == 0){
			this.status = 102;
			handler.sendEmptyMessage(0);
		}else if(this.password.length() == 0){
			this.status = 103;
			handler.sendEmptyMessage(0);
		}else{
			//端末に未送信のデータがあるかをチェックする
			Long azuhead_count = 0L;
			Long client_count = 0L;
			
			// Loops over the positions of data_tables; the case numbers match the array order.
			for(int i = 0;i < this.data_tables.length;i += 1){
				switch(i){
					case 0:
						AzuHeadDao azuheadDao = new AzuHeadDao(this);
						azuhead_count = azuheadDao.getCount_AzuHead();
						break;
					case 1:
						ClientDao clientDao = new ClientDao(this);
						// Counts only clients whose kbn is not 0.
						client_count = clientDao.getCount_Client("kbn != 0");
						break;
					default:
						break;
				}
			}
			// A pending record in either table stops the run with status 3 before any FTP
			// connection is made.
			if((azuhead_count > 0L) || (client_count > 0L)){
				//送信するデータがある
				this.status = 3;
				handler.sendEmptyMessage(0);
				return;
			}
			try {
				FtpLib ftplib = new FtpLib();
				// Lists files on the host at FTP port 21; any exception counts as a connection
				// failure, and its message is kept for the dialog.
				flist = ftplib.listFile(this.domain, 21, this.user, this.password, this.ftp_mode);
							
			} catch (Exception e) {
				e.printStackTrace();
				this.err_msg = e.getMessage();
				ftp_flg = false;
			}
			
			if(ftp_flg == false){
				//ドメインにつながらない
				this.status = 201;
				handler.sendEmptyMessage(0);
				return;
			}
			
			
			// If flist is null, neither zip is found and the run ends with status 1.
			if(flist != null){
				for(int i = 0;i < flist.length;i += 1) {
					if(flist[i].equals("master.zip")){
						zip_flg = true;
						break;
					}
				}
			}

			if(ftp_flg && zip_flg == false){
				//サーバにデータがない
				this.status = 1;
				handler.sendEmptyMessage(0);
				return;
			}
			if(flist != null){
				for(int i = 0;i < flist.length;i += 1) {
					if(flist[i].equals("data.zip")){
						data_zip_flg = true;
						break;
					}
				}
			}
			
			// A data.zip still on the host blocks the import with status 2, even when master.zip
			// is present.
			if(ftp_flg && data_zip_flg){
				//前回送信したデータがホストでまだ処理されていない。
				this.status = 2;
				handler.sendEmptyMessage(0);
				return;
			}
			
			if(ftp_flg && zip_flg){
				CsvLib csvlib = new CsvLib(Path);
				// Removes any earlier local master.zip before a fresh copy is downloaded.
				csvlib.Delete("master.zip",this.progressDialog);
				if(zip_flg){
					try {
						FtpLib ftplib = new FtpLib();
						ftplib.retrieveFile(this.domain, 21, this.user, this.password, this.ftp_mode, "master.zip", Path+"master.zip");	
					} catch (Exception e) {
						e.printStackTrace();
						this.err_msg = e.getMessage();
						ftp_flg = false;
					}
					if(ftp_flg == false){
						//ドメインにつながらない
						this.status = 201;
						handler.sendEmptyMessage(0);
						return;
					}
				}
			
				if(zip_flg){
					try {
						FtpLib ftplib = new FtpLib();
						// The host copy is deleted only after a successful download; if the delete
						// fails, the run stops with status 201 and the downloaded zip is left
						// unextracted.
						ftplib.deleteFile(this.domain, 21, this.user, this.password, this.ftp_mode, "master.zip");	
					} catch (Exception e) {
						e.printStackTrace();
						this.err_msg = e.getMessage();
						ftp_flg = false;
					}
					if(ftp_flg == false){
						//ドメインにつながらない
						this.status = 201;
						handler.sendEmptyMessage(0);
						return;
					}
				}
			}
			//解凍
			ZipDecompresser za = new ZipDecompresser();
			// Both zip errors and I/O errors end the run with status 201 and the exception
			// message.
			try {
				File zip = new File(Path+"master.zip");
				za.unzip(zip);
			} catch (ZipException e) {
				e.printStackTrace();
				this.err_msg = e.getMessage();
				this.status = 201;
				handler.sendEmptyMessage(0);
				return;
			} catch (IOException e) {
				e.printStackTrace();
				this.err_msg = e.getMessage();
				this.status = 201;
				handler.sendEmptyMessage(0);
				return;
			}
			
			boolean[] flgs = new boolean[this.tables.length];
			for(int i = 0;i < flgs.length;i += 1){
				flgs[i] = false;
			}
			for(int i = 0;i < this.tables.length;i += 1){
				// Records which CSVs exist after unzipping; only those are imported and later
				// deleted, and a missing file is skipped without any message.
				flgs[i] = (new File( Path+"master/"+this.tables[i]+".csv")).exists();
			}

			for(int i = 0;i < this.tables.length;i += 1){
				if(flgs[i] == true){
					switch(i){
					case 0:
						InportLib inportlib = new InportLib(Path+"master/");
						inportlib.Inport_Shop(this,this.progressDialog);
						break;
					case 1:
						inportlib = new InportLib(Path+"master/");
						inportlib.Inport_Client(this,this.progressDialog);
						break;
					case 2:
						inportlib = new InportLib(Path+"master/");
						inportlib.Inport_Cate(this,this.progressDialog);
						break;
					case 3:
						inportlib = new InportLib(Path+"master/");
						inportlib.Inport_Product(this,this.progressDialog);
						break;
					case 4:
						inportlib = new InportLib(Path+"master/");
						inportlib.Inport_Tagrireki(this,this.progressDialog);
						break;
					case 5:
						inportlib = new InportLib(Path+"master/");
						inportlib.Inport_Tanka(this,this.progressDialog);
						break;
					case 6:
						inportlib = new InportLib(Path+"master/");
						inportlib.Inport_Itumono(this,this.progressDialog);
						break;
					case 7:

						inportlib = new InportLib(Path+"master/");
						inportlib.Inport_Route(this,this.progressDialog);
						break;
					case 8:
						inportlib = new InportLib(Path+"master/");
						inportlib.Inport_Iro(this,this.progressDialog);
						break;
					case 9:

						inportlib = new InportLib(Path+"master/");
						inportlib.Inport_Gara(this,this.progressDialog);
						break;
					case 10:
						// tb_denno and tb_tagno are read through CsvLib parsers rather than
						// InportLib.
						CsvLib csvlib = new CsvLib(Path+"master/");
						csvlib.CSVParser_Denno(this,this.progressDialog);
						break;
					case 11:
						csvlib = new CsvLib(Path+"master/");
						csvlib.CSVParser_Tagno(this,this.progressDialog);
						break;
					case 12:
						inportlib = new InportLib(Path+"master/");
						inportlib.Inport_Dengon(this,this.progressDialog);
						break;
					}
				}
			}
			//ImportしたらCSVを削除
			CsvLib csvlib = null;
			// Deletes each imported CSV and then master.zip, so none of them is left for the next
			// run.
			for(int i = 0;i < this.tables.length;i += 1){
				if(flgs[i] == true){
					csvlib = new CsvLib(Path+"master/");
					csvlib.Delete(this.tables[i]+".csv",this.progressDialog);
				}
			}
			csvlib = new CsvLib(Path);
			csvlib.Delete("master.zip",this.progressDialog);

			// Status is still 0 here, so handler shows the completion title.
			handler.sendEmptyMessage(0);
		}
	}
}
