/*
 * Moves data between the app's database and CSV files kept in one directory, `Path`. The two
 * `CSVParser_` methods read the first line of a one-line file and store it as a starting number
 * through `NokanriDao.update`. Each `WriteCSV_` method loads a list from a DAO, writes one
 * comma-separated line per record to a fixed file name under `Path` and moves the ProgressDialog
 * as it goes. IO failures are caught and printed. `Delete` removes a named file from the same
 * directory, `getCsvLineList` splits a line that may use double-quote enclosures, and
 * `copyTransfer` copies a file.
 */
package nss.gaiko.com;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

import nss.gaiko.db.AzuDtal;
import nss.gaiko.db.AzuDtalDao;
import nss.gaiko.db.AzuHead;
import nss.gaiko.db.AzuHeadDao;
import nss.gaiko.db.Client;
import nss.gaiko.db.ClientDao;
import nss.gaiko.db.KankyoDao;
import nss.gaiko.db.Nokanri;
import nss.gaiko.db.NokanriDao;
import nss.gaiko.db.Route;
import nss.gaiko.db.RouteDao;
import nss.gaiko.db.Shop;
import nss.gaiko.db.ShopDao;
import nss.gaiko.db.Tagrireki;
import nss.gaiko.db.TagrirekiDao;

/*CSVファイル関連*/
public class CsvLib {
	
	/**
	 * File names are appended to this string with no separator in between, so it must end with
	 * "/".
	 */
	private String Path = Environment.getExternalStorageDirectory().getPath() + "/CleanData/" ;
	
	// コンストラクタ
	public CsvLib(){
	}
	
	/**
	 * The given path must end with a separator for the same reason, since every file name is
	 * concatenated directly onto it.
	 */
	public CsvLib(String path){
		this.Path = path ; 
	}
	
	/*連番CSVファイル　貸し出し番号取込 */
	public boolean CSVParser_Denno(Context context, ProgressDialog dialog) {

        // Counts the characters consumed so that progress can be shown as a share of the file
        // size.
        int len=0 ;	
        boolean result = true ;
        
		//プログレスバーをクリア
		dialog.setProgress(0);
        
		// Only IO errors set the result to false; everything else in this block propagates to the
		// caller.
		try {
			// The same file name in `Path` is read on each call.
			File csv = new File(Path + "tb_denno.csv");   //ファイルパス
			BufferedReader br = new BufferedReader(new FileReader(csv));

            String line;

            //先頭行のみ読み込む
            line = br.readLine();
            // An empty file returns null here, so nothing is stored and the method still returns
            // true.
            if (line != null) {
            		Nokanri tag = new Nokanri();
            		tag.setItem_id("den_no");  
            		// `Long.parseLong` throws NumberFormatException for any non-numeric first
            		// line, including surrounding spaces. That exception is not caught here, so it
            		// reaches the caller.
            		tag.setStart_no(Long.parseLong(line));
        			
        			NokanriDao idao = new NokanriDao(context);
        			// The number becomes the start value for item id den_no.
        			idao.update(tag);

        			// The +2 counts a CR LF line ending. For a file holding "1000" plus CR LF (6
        			// bytes), len is 6 and the progress is 6*100/6 = 100.
        			len = len + line.length() + 2;   
            
                    // `csv.length()` is a long, so the division is done in long arithmetic before
                    // the cast.
                    dialog.setProgress((int)(len*100/csv.length()));	
            }
            br.close();

        } catch (FileNotFoundException e) {	
            // A missing tb_denno.csv makes the method return false.
            e.printStackTrace();
            result = false ;
        } catch (IOException e) {
            e.printStackTrace();
            result = false ;
        }
	
        return result ;	
	
	}


	/*連番CSVファイル　貸しおしぼり番号取込 */
	public boolean CSVParser_Tagno(Context context, ProgressDialog dialog) {

        // Same steps as `CSVParser_Denno`, but for tb_tagno.csv and item id tag_no.
        int len=0 ;	
        boolean result = true ;
        
		//プログレスバーをクリア
		dialog.setProgress(0);
        
		try {
			File csv = new File(Path + "tb_tagno.csv");   //ファイルパス
			BufferedReader br = new BufferedReader(new FileReader(csv));

            String line;

            //先頭行のみ読み込む
            line = br.readLine();
            // An empty file skips the update and still returns true.
            if (line != null) {
        		Nokanri tag = new Nokanri();
        		tag.setItem_id("tag_no");
        		// Non-numeric text throws NumberFormatException, which propagates to the caller as
        		// above.
        		tag.setStart_no(Long.parseLong(line));
    			
    			NokanriDao idao = new NokanriDao(context);
    			idao.update(tag);

    			// Assumes a two-character line ending, so a file of "500" plus CR LF reaches 100%.
    			len = len + line.length() + 2;   
            
                dialog.setProgress((int)(len*100/csv.length()));	
            }
            br.close();

        } catch (FileNotFoundException e) {	
            e.printStackTrace();
            result = false ;
        } catch (IOException e) {
            e.printStackTrace();
            result = false ;
        }
	
        return result ;	
	
	}

	
	/*送信CSV 伝票ヘッダー*/
	public int WriteCSV_AzuHead(Context context, ProgressDialog dialog) {
        // データベース接続
        AzuHeadDao ahdao = new AzuHeadDao(context);
        // The records are loaded before the file is opened, so the returned count is the database
        // count whatever happens while writing.
        List<AzuHead> AzuHeadList = ahdao.all_list();            
        
        KankyoDao kdao = new KankyoDao(context);
        // Decides the column layout. When the value is 1, each line has 21 fields ending with
        // credit; otherwise it has 20 fields ending with the delete flag.
        int siharai_houhou1 = kdao.getSiharai_houhou1();

        //プログレスバーをクリア
		dialog.setProgress(0);
        
        try {
	      
              // An existing tb_head.csv is replaced, because FileWriter truncates the file on
              // open.
              File csv = new File(Path + "tb_head.csv");
              csv.createNewFile();
             
              // FileWriter uses the platform default charset for the Japanese text in quoted
              // fields.
              BufferedWriter bw = new BufferedWriter(new FileWriter(csv));
              
              // i counts the lines written and drives the progress value.
              int i = 0 ;
              //伝票ヘッダーのデータをCSVに出力
              for(AzuHead az : AzuHeadList){ 
	    	      
            	  // 1.伝票番号
	    	      bw.write(az.getDen_no().toString() + ",");
	    	      
	    	      // 2.伝票日付
	    	      bw.write("\""+az.getDen_date().toString() +"\"" + ",");
	    	      
	    	      // 3.伝票時刻
	    	      bw.write("\""+az.getDen_time().toString() +"\"" + ",");

	    	      // 4.伝票区分
	    	      bw.write(az.getDenpyo_kbn().toString() + ","); 
	    	      
	    	      // 5.顧客コード
	    	      bw.write(az.getClient_id().toString() + ","); 	    	      
	    	      
	    	      // 6.締日
	    	      bw.write(az.getSimebi().toString() + ","); 
   
	    	      // 7.枚数
	    	      bw.write(az.getSuryo().toString() + ","); 
	    	      
	    	      // 8.点数
	    	      bw.write(az.getTensu().toString() + ","); 
	    	      
	    	      // 9.小計
	    	      bw.write(az.getSyokei().toString() + ","); 
	    	      
	    	      // 10.内税
	    	      bw.write(az.getUtizei().toString() + ","); 
	    	      
	    	      // 11.外税
	    	      bw.write(az.getSotozei().toString() + ","); 
	    	      
	    	      // 12.割引率
	    	      bw.write(az.getWaribiki_ritu().toString() + ","); 
	    	      
	    	      // 13.割引
	    	      bw.write(az.getWaribiki().toString() + ","); 
	    	      
	    	      // 14.値引
	    	      bw.write(az.getNebiki().toString() + ","); 
	    	      
	    	      // 15.合計
	    	      bw.write(az.getGokei().toString() + ","); 
	    	      
	    	      // 16.入金値引
	    	      bw.write(az.getNyukin_nebiki().toString() + ","); 
	    	      
	    	      // 17.ポイント値引
	    	      bw.write(az.getPoint_nebiki().toString() + ","); 
	    	      
	    	      // 18.入金
	    	      bw.write(az.getNyukin().toString() + ","); 
	    	      
	    	      // 19.預かり金
	    	      bw.write(az.getAzukari().toString() + ","); 
	    	      
	    	      // 20.削除フラグ（支払方法1が有効な場合はクレジットも出力）
	    	      if (siharai_houhou1 == 1) {	    	      	
	    	    	  // The delete flag still needs a trailing comma here because the credit
	    	    	  // column follows it.
	    	    	  bw.write(az.getDel_flg().toString() + "," );
	    	       	  bw.write(az.getCrejit().toString() );
	    	      } else {
		    	      	bw.write(az.getDel_flg().toString() );
	    	      };
	    	
                  // `newLine` writes the system line separator, not a fixed CR LF.
                  bw.newLine();			//改行

                  // With 3 records the progress goes 33, 66, 100. An empty list never enters the
                  // loop, so the division by size never sees zero.
                  i = i + 1 ;
                  //プログレスバーにステータス
            	  dialog.setProgress(i*100/ AzuHeadList.size() );		

              }
              //終了処理
              bw.close();
        
        } catch (FileNotFoundException e) {
            // Write errors are only printed. The file may then be partial, and the caller still
            // gets the full record count.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        // Returns the number of header records loaded from the database, not the number of lines
        // actually written.
        return AzuHeadList.size() ;

	}
	

	/*送信CSV 伝票明細*/
	public void WriteCSV_AzuDtal(Context context, ProgressDialog dialog) {
        // データベース接続
        AzuDtalDao adao = new AzuDtalDao(context);
        // Every field except the product name is written with `toString()`, so any other null
        // value throws NullPointerException, which these catch blocks do not handle.
        List<AzuDtal> AzuDtalList = adao.list();            
        
        //プログレスバーをクリア
		dialog.setProgress(0);
        
        try {
	      
              // Lines have 31 fields. Dates and times are quoted, and numbers and codes are
              // written bare.
              File csv = new File(Path + "tb_dtal.csv");
              csv.createNewFile();
             
              BufferedWriter bw = new BufferedWriter(new FileWriter(csv));
              
              int i = 0 ;
              //伝票明細のデータをCSVに出力
              for(AzuDtal ad : AzuDtalList){ 
	    	      
            	  // 1.伝票番号
	    	      bw.write(ad.getDen_no().toString() + ",");

	    	      // 2.伝票行
	    	      bw.write(ad.getDen_gyo().toString() + ",");
	    	      
	    	      // 3.伝票日付
	    	      bw.write("\""+ad.getDen_date().toString() +"\"" + ",");
	    	      
	    	      // 4.伝票時刻
	    	      bw.write("\""+ad.getDen_time().toString() +"\"" + ",");
	    	      
	    	      // 5.伝票区分
	    	      bw.write(ad.getDenpyo_kbn().toString() + ","); 
	    	      
	    	      // 6.顧客コード
	    	      bw.write(ad.getClient_id().toString() + ","); 	    	   
	    	      
	    	      // 7.商品コード
	    	      bw.write(ad.getProduct_id().toString() + ","); 
	    	      
	    	      // 8.種別コード
	    	      bw.write(ad.getCate_id().toString() + ","); 
	    	      
	    	      // 9.色コード
	    	      bw.write(ad.getIro_id().toString() + ","); 
	    	      
	    	      // 10.柄コード
	    	      bw.write(ad.getGara_id().toString() + ","); 
	    	      
	    	      // 11.お手拭きNo;
	    	      bw.write(ad.getTag_no().toString() + ","); 
	    	      
	    	      // 12.分類コード
	    	      bw.write(ad.getBunrui_id().toString() + ","); 
	    	      
	    	      // 13.保管コード
	    	      bw.write(ad.getHokan_id().toString() + ","); 
	    	      
	    	      // 14.洗いコード
	    	      bw.write(ad.getArai_id().toString() + ","); 
	    	      
	    	      // 15.単価区分
	    	      bw.write(ad.getTanka_kbn().toString() + ","); 
	    	      
	    	      // 16.単価
	    	      bw.write(ad.getTanka().toString() + ","); 
	    	      
	    	      // 17.ﾀｸﾞ使用枚数
	    	      bw.write(ad.getTag_siyo().toString() + ","); 
	    	      
	    	      // 18.数量
	    	      bw.write(ad.getSuryo().toString() + ","); 
	    	      
	    	      // 19.点数
	    	      bw.write(ad.getTensu().toString() + ","); 
	    	      
	    	      // 20.金額
	    	      bw.write(ad.getKingaku().toString() + ","); 
	    	      
	    	      // 21.税区分;
	    	      bw.write(ad.getZei_kbn().toString() + ","); 
	    	      
	    	      // 22.内税;
	    	      bw.write(ad.getUtizei().toString() + ","); 
	    	      
	    	      // 23.外税;
	    	      bw.write(ad.getSotozei().toString() + ","); 

	    	      // 24.至急;
	    	      bw.write(ad.getSikyu().toString() + ","); 
	    	      
	    	      // 25.傷;
	    	      bw.write(ad.getKizu().toString() + ","); 
	    	      // 26.染み;
	    	      bw.write(ad.getSimi().toString() + ","); 
	    	      // 27.ボタン;
	    	      bw.write(ad.getBotan().toString() + ","); 
	    	      
	    	      // 28-29.予定日付・予定時刻;
	    	      bw.write("\""+ad.getYotei_date().toString() +"\"" + ",");
	    	      // The scheduled time keeps its trailing comma because the delete flag follows
	    	      // it.
	    	      bw.write("\""+ad.getYotei_time().toString() +"\"" + ",");

	    	      // 30.削除フラグ;
	    	      bw.write(ad.getDel_flg().toString() + ","); 

	    	 	  // 31.商品名		       
	    	      if(ad.getProduct_name() == null){
	    	    	      // A missing product name is written as an empty quoted field, so every
	    	    	      // line keeps 31 columns.
	    	    	      bw.write("\"\"");
	    	      } else {
	    	    	      // The product name is the last column, so it gets no trailing comma.
	    	    	      bw.write("\""+ad.getProduct_name().toString() +"\"");
	    	      }
	    	    
                  bw.newLine();			//改行

                  i = i + 1 ;
                  //プログレスバーにステータス
            	  dialog.setProgress(i*100/ AzuDtalList.size() );		

              }
              //終了処理
              bw.close();
        
        } catch (FileNotFoundException e) {
            // Errors are only printed, and the method gives the caller no sign of failure.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

	}
	

	
	/*送信CSV 得意先新規登録*/
	public void WriteCSV_Client(Context context, ProgressDialog dialog) {

		// This where clause is passed to `ClientDao.list`, so only clients whose kbn is not 0 are
		// exported.
		String sql_where = "kbn != 0";      
        // データベース接続
        ClientDao cdao = new ClientDao(context);
        List<Client> ClientList = cdao.list(sql_where);	
        
        //プログレスバーをクリア
		dialog.setProgress(0);
        
        try {
	      
              // Each client becomes one line of 25 fields. Text fields are wrapped in double
              // quotes and numeric fields are left bare.
              File csv = new File(Path + "tb_sinki.csv");
              csv.createNewFile();
             
              BufferedWriter bw = new BufferedWriter(new FileWriter(csv));
              
              // Progress is i*100/size. For 4 clients it goes 25, 50, 75, 100.
              int i = 0 ;
              //検索した得意先のデータをCSVに出力
              for(Client cl : ClientList){ 
	    	      
            	  // 1.顧客ID
	    	      bw.write(cl.getClient_id().toString() + ",");

	    	      // 2.名称
	    	      bw.write("\""+ cl.getSimei().toString() +"\"" + ",");
	    	      
	    	      // 3.カナ
	    	      bw.write("\""+ cl.getKana().toString() +"\"" + ",");
	    	      
	    	      // 4.郵便番号１
	    	      bw.write("\""+ cl.getZip1().toString() +"\"" + ",");
	    	      
	    	      // 5.郵便番号２
	    	      bw.write("\""+ cl.getZip2().toString() +"\"" + ","); 
	    	      
	    	      // 6.住所１ 
	    	      bw.write("\""+ cl.getAddr1().toString() +"\"" + ","); 
	    	      
	    	      // 7.住所２
	    	      bw.write("\""+ cl.getAddr2().toString() +"\"" + ","); 
	    	      
	    	      // 8. TEL
	    	      bw.write("\""+ cl.getTel().toString() +"\"" + ",");
	    	      
	    	      // 9. 携帯
	    	      bw.write("\""+ cl.getKeitai().toString() +"\"" + ",");
	    	      
	    	      // 10. Email
	    	      bw.write("\""+ cl.getEmail().toString() +"\"" + ",");
	    	      
	    	      // 11.ルートID
	    	      bw.write(cl.getRoute_id().toString() + ",");

	    	      // 12.ルート順
	    	      bw.write(cl.getRoute_jun().toString() + ",");

	    	      // 13.税計算
	    	      bw.write(cl.getZei_keisan().toString() + ",");

	    	      // 14.税端数
	    	      bw.write(cl.getZei_hasuu().toString() + ",");

	    	      // 15.締日
	    	      bw.write(cl.getSimebi().toString() + ",");

	    	      // 16.繰越情報
	    	      bw.write(cl.getS_zenkai().toString() + ",");

	    	      // 17.売上情報
	    	      bw.write(cl.getS_uriage().toString() + ",");

	    	      // 18.入金情報
	    	      bw.write(cl.getS_nyukin().toString() + ",");

	    	      // 19. ポイント
	    	      bw.write(cl.getPoint().toString() + ",");
	    	      
	    	      // 20. 伝言
	    	      bw.write("\""+ cl.getDengon().toString() +"\"" + ",");

	    	      // 21. 作成日
	    	      bw.write("\""+ cl.getCreate_date().toString() +"\"" + ",");

	    	      // 22. 作成時刻
	    	      bw.write("\""+ cl.getCreate_time().toString() +"\"" + ",");

	    	      // 23. 更新日
	    	      bw.write("\""+ cl.getUpdate_date().toString() +"\"" + ",");

	    	      // 24. 更新時刻
	    	      bw.write("\""+ cl.getUpdate_time().toString() +"\"" + ",");

	    	      // 25.区分
	    	      bw.write(cl.getKbn().toString());
	    	    
                  // kbn is written last without a comma, just before the line break.
                  bw.newLine();			//改行
                  
                  
                  i = i + 1 ;
                  //プログレスバーにステータス
            	  dialog.setProgress(i*100/ ClientList.size() );		

              }
              //終了処理
              bw.close();
        
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

	}
	


	
	/*送信CSV 貸し出し戻し情報*/
	public void WriteCSV_Tagrireki(Context context, ProgressDialog dialog) {
        // データベース接続
        TagrirekiDao tdao = new TagrirekiDao(context);
        
        //貸出返却のみ対象とする。
        List<Tagrireki> TagrirekiList = tdao.henkyaku_list();            
        
        //プログレスバーをクリア
		dialog.setProgress(0);
        
        // Only records from `henkyaku_list` are written, one line of 22 fields each. Column 10 is
        // always an empty field.
        try {
	      
              // tb_return.csv is overwritten on each call.
              File csv = new File(Path + "tb_return.csv");
              csv.createNewFile();
             
              BufferedWriter bw = new BufferedWriter(new FileWriter(csv));
              
              int i = 0 ;
              //返却履歴のデータをCSVに出力
              for(Tagrireki tg : TagrirekiList){ 
	    	      
            	  // 1.
	    	      bw.write(tg.getTag_no().toString() + ",");

	    	      // 2.
	    	      bw.write(tg.getDen_no().toString() + ",");
	    	      
	    	      // 3.
	    	      bw.write(tg.getDen_gyo().toString() + ",");

	    	      // 4.
	    	      bw.write("\""+ tg.getDen_date().toString() +"\"" + ",");
	    	      
	    	      // 5.
	    	      bw.write("\""+ tg.getDen_time().toString() +"\"" + ",");

	    	      // 6.
	    	      bw.write(tg.getClient_id().toString() + ",");
	    	      
	    	      // 7.
	    	      bw.write(tg.getProduct_id().toString() + ",");
	    	      
	    	      // 8.
	    	      bw.write(tg.getIro_id().toString() + ",");
	    	      
	    	      // 9.
	    	      bw.write(tg.getGara_id().toString() + ",");
	    	      
	    	      // 10.お手拭きＩＤ
	    	      bw.write("" + ",");
	    	      
	    	      // 11.
	    	      bw.write(tg.getHokan_id().toString() + ",");
	    	      
	    	      // 12.
	    	      bw.write(tg.getArai_id().toString() + ",");
   
	    	      // 13.
	    	      bw.write(tg.getSikyu().toString() + ",");
	    	      
	    	      // 14.
	    	      bw.write(tg.getKizu().toString() + ",");
	    	      
	    	      // 15.
	    	      bw.write(tg.getSimi().toString() + ",");

	    	      // 16.
	    	      bw.write(tg.getBotan().toString() + ",");

	    	      // 17.
	    	      if (tg.getYotei_date() == null ) {
	        	       // A null date or time becomes an empty quoted field rather than an error,
	        	       // so the column count stays at 22.
	        	       bw.write("\"\"" + ",");
               	  }else{
		              bw.write("\""+ tg.getYotei_date().toString() +"\"" + ",");
        	      } ;

	    	      // 18.
	    	      if (tg.getYotei_time() == null ) {
	        	       // The same null handling as the scheduled date applies to the scheduled
	        	       // time.
	        	       bw.write("\"\"" + ",");
              	  }else{
		              bw.write("\""+ tg.getYotei_time().toString() +"\"" + ",");
       	          } ;
       	          
	    	      // 19.
	    	      if (tg.getSiagari_date() == null ) {
	            	   // The finish date follows the same null-to-empty rule.
	            	   bw.write("\"\"" + ",");
              	  }else{
		   	          bw.write("\""+ tg.getSiagari_date().toString() +"\"" + ",");
        	      } ;

	    	      // 20.
	    	      if (tg.getSiagari_time() == null ) {
	        	       bw.write("\"\"" + ",");
               	  }else{
		              bw.write("\""+ tg.getSiagari_time().toString() +"\"" + ",");
        	      } ;
	    	      
	    	      // 21.
	    	      if (tg.getHenkyaku_date() == null ) {
	        	       // The return date follows the same null-to-empty rule.
	        	       bw.write("\"\"" + ",");
              	  }else{
		              bw.write("\""+ tg.getHenkyaku_date().toString() +"\"" + ",");
        	      } ;
       	          
	    	      // 22.
	    	      if (tg.getHenkyaku_time() == null ) {
	        	       // The return time is the last column, so neither branch writes a trailing
	        	       // comma.
	        	       bw.write("\"\"");
              	  }else{
		              bw.write("\""+ tg.getHenkyaku_time().toString() +"\"");
       	          } ;
	    	    
       	          // Ends the record after field 22.
       	          bw.newLine();			//改行

                  // i counts the lines written and drives the progress value.
                  i = i + 1 ;
                  //プログレスバーにステータス
            	  dialog.setProgress(i*100/ TagrirekiList.size() );		

              }
              //終了処理
              bw.close();
        
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

	}

	/*送信CSV ルート情報*/
	public void WriteCSV_Route(Context context, ProgressDialog dialog) {
		
        // データベース接続
        RouteDao rdao = new RouteDao(context);
        List<Route> RouteList = rdao.list();            
        
        //プログレスバーをクリア
		dialog.setProgress(0);
        
        try {
	      
              // Each route record becomes three bare numeric fields: client id, route id and route
              // order.
              File csv = new File(Path + "tb_route.csv");
              csv.createNewFile();
             
              BufferedWriter bw = new BufferedWriter(new FileWriter(csv));
              
              int i = 0 ;
              //ルートのデータをCSVに出力
              for(Route rt : RouteList){ 
            	  
            	  // 1.
	    	      bw.write(rt.getClient_id().toString() + ",");

	    	      // 2.
	    	      bw.write(rt.getRoute_id().toString() + ",");
	    	      
	    	      // 3.
	    	      bw.write(rt.getRoute_jun().toString());

              //  改行
              bw.newLine();			

              // The progress reaches 100 on the last record, and an empty list writes an empty
              // file without dividing.
              i = i + 1 ;

              //プログレスバーにステータス
        	  dialog.setProgress(i*100/ RouteList.size() );		

          }
          //終了処理
          bw.close();
    
          } catch (FileNotFoundException e) {
              e.printStackTrace();
          } catch (IOException e) {
              e.printStackTrace();
          }

	}	

	/*送信CSV 店舗ID情報*/
	public void WriteCSV_FTP_UP(Context context, ProgressDialog dialog) {
		
        // データベース接続
        ShopDao rdao = new ShopDao(context);
        List<Shop> ShopList = rdao.list();            
        
        //プログレスバーをクリア
		dialog.setProgress(0);
        
        try {
	      
              // Writes one shop id per line to tb_corp.csv, with no quoting.
              File csv = new File(Path + "tb_corp.csv");
              csv.createNewFile();
             
              BufferedWriter bw = new BufferedWriter(new FileWriter(csv));
              
              int i = 0 ;
              //店舗のデータをCSVに出力
              for(Shop rt : ShopList){ 
            	  
            	  // 1.
	    	      bw.write(rt.getShop_id().toString());

              //  改行
              bw.newLine();			

              // i counts the lines written and drives the progress value.
              i = i + 1 ;

              //プログレスバーにステータス
        	  dialog.setProgress(i*100/ ShopList.size() );		

          }
          //終了処理
          bw.close();
    
          } catch (FileNotFoundException e) {
              e.printStackTrace();
          } catch (IOException e) {
              e.printStackTrace();
          }

	}	

	/*送信CSV ファイル消去*/
	public boolean Delete(String csv_file , ProgressDialog dialog) {

	    // `csv_file` is appended straight to `Path`, so it must be a bare file name such as
	    // "tb_head.csv".
	    boolean result = true ;

	    //プログレスバーをクリア
		dialog.setProgress(0);
	    
		try{
			File deleteFile = new File(Path + csv_file );//指定したファイルを削除
			// A file that does not exist is not an error, and the method returns true.
			if (deleteFile.exists()){
				// The boolean returned by `delete()` is not checked, so true is returned even if
				// the file is still there.
				deleteFile.delete();
			}
		
		}catch(Exception e){
			// Only an exception thrown while checking or deleting, such as a SecurityException,
			// makes the result false.
			result = false ;
		}

		return result ;
	
	}


/***CSV操作 *****************************************************************/
	
    public List<String> getCsvLineList(String csvLine) {
    	
        // Example: a,"b""c", becomes [a, b"c, ""]. An empty input gives an empty list, not one
        // empty field.
        String separator = ",";
        String enclose = "\"";
    	
        List<String> list = new ArrayList<String>();
        // charCnt is the scan position. `builder` collects the pieces of a quoted field that
        // contains doubled quotes.
        int charCnt = 0;
        StringBuilder builder = new StringBuilder();

        while (charCnt < csvLine.length()) {
            // A field that starts with a quote is read up to the next quote, so commas inside the
            // quotes stay in the value.
            boolean isDoubleQuote = csvLine.substring(charCnt
                    , charCnt + 1).equals(enclose);
            if (isDoubleQuote) {
                charCnt++;
            }

            // Finds the closing quote of a quoted field, or the next comma of a plain field.
            int charIdx = csvLine.indexOf(
                    isDoubleQuote ? enclose : separator, charCnt);
            if (charIdx < 0) {
                // No closing mark means the field runs to the end of the line.
                charIdx = csvLine.length();
            }

            String workStr = csvLine.substring(charCnt, charIdx);
            // Two quotes in a row inside a quoted field stand for one literal quote. The text so
            // far plus one quote is kept, and the scan resumes at the second quote, which the next
            // pass skips as an opening quote.
            if (isDoubleQuote && charIdx < csvLine.length() - 1
                    && csvLine.substring(charIdx + 1, charIdx + 2).equals(enclose)) {
                builder.append(workStr);
                builder.append(enclose);
                charCnt = charIdx + 1;
            } else {
                list.add(builder.toString() + workStr);
                builder.setLength(0);
                // +2 skips the closing quote and the comma after it, and +1 skips just the comma.
                // When the field ends the line, charCnt passes the length and the loop stops.
                charCnt = charIdx + (isDoubleQuote ? 2 : 1);
            }

            // A line ending in a comma would otherwise lose its last empty field. For "a," this
            // adds "" so the result is [a, ""].
            if (csvLine.length() == charCnt) {
                String lastStr = csvLine.substring(charCnt - 1, charCnt);
                if (lastStr.equals(separator)) {
                    list.add("");
                }
            }
        }

        return list;
    }

    /**
     * Copies the whole source file to dstPath, truncating any existing destination file. IO errors
     * are thrown to the caller.
     */
    public void copyTransfer(String srcPath, String dstPath) throws IOException {
        FileChannel srcChannel = new FileInputStream(srcPath).getChannel();
        FileChannel dstChannel = new FileOutputStream(dstPath).getChannel();
        try {
            // Both channels are closed in the finally block whether or not the transfer throws.
            srcChannel.transferTo(0, srcChannel.size(), dstChannel);
        } finally {
            srcChannel.close();
            dstChannel.close();
        }
    }	
    
}
