package nss.gaiko.com;

import android.app.ProgressDialog;
import android.content.Context;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import nss.gaiko.db.AzuDtal;
import nss.gaiko.db.AzuDtalDao;
import nss.gaiko.db.Client;
import nss.gaiko.db.ClientDao;

/*TXTファイル関連（タグ作成用データ）*/
public class TxtLib {

	private String Path = null;

	// コンストラクタ
	public TxtLib(String path){
		this.Path = path ;
	}

	/*タグ作成用TXT 得意先*/
	public void WriteTXT_Client(Context context, ProgressDialog dialog) {
        // データベース接続
        ClientDao cdao = new ClientDao(context);
        List<Client> ClientList = cdao.list();

        //プログレスバーをクリア
		dialog.setProgress(0);

        try {

              File txt = new File(Path + "client.txt");
              txt.createNewFile();

              BufferedWriter bw = new BufferedWriter(new FileWriter(txt));

              int i = 0 ;
              //得意先のデータをTXTに出力
              for(Client cl : ClientList){

            	  // 1.顧客ID
	    	      bw.write(num(cl.getClient_id()) + ",");

	    	      // 2.名称
	    	      bw.write(str(cl.getSimei()) + ",");

	    	      // 3.カナ
	    	      bw.write(str(cl.getKana()) + ",");

	    	      // 4.郵便番号１
	    	      bw.write(str(cl.getZip1()) + ",");

	    	      // 5.郵便番号２
	    	      bw.write(str(cl.getZip2()) + ",");

	    	      // 6.住所１
	    	      bw.write(str(cl.getAddr1()) + ",");

	    	      // 7.住所２
	    	      bw.write(str(cl.getAddr2()) + ",");

	    	      // 8. TEL
	    	      bw.write(str(cl.getTel()) + ",");

	    	      // 9. 携帯
	    	      bw.write(str(cl.getKeitai()) + ",");

	    	      // 10. Email
	    	      bw.write(str(cl.getEmail()) + ",");

	    	      // 11.ルートID
	    	      bw.write(num(cl.getRoute_id()) + ",");

	    	      // 12.ルート順
	    	      bw.write(num(cl.getRoute_jun()));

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

	/*タグ作成用TXT 伝票明細*/
	public void WriteTXT_AzuDtal(Context context, ProgressDialog dialog) {
        // データベース接続（品名付き）
        AzuDtalDao adao = new AzuDtalDao(context);
        List<AzuDtal> AzuDtalList = adao.list();

        //プログレスバーをクリア
		dialog.setProgress(0);

        try {

              File txt = new File(Path + "dtal.txt");
              txt.createNewFile();

              BufferedWriter bw = new BufferedWriter(new FileWriter(txt));

              int i = 0 ;
              //伝票明細のデータをTXTに出力
              for(AzuDtal ad : AzuDtalList){

            	  // 1.伝票番号
	    	      bw.write(num(ad.getDen_no()) + ",");

	    	      // 2.伝票行
	    	      bw.write(num(ad.getDen_gyo()) + ",");

	    	      // 3.伝票日付
	    	      bw.write(str(ad.getDen_date()) + ",");

	    	      // 4.伝票時刻
	    	      bw.write(str(ad.getDen_time()) + ",");

	    	      // 5.伝票区分
	    	      bw.write(num(ad.getDenpyo_kbn()) + ",");

	    	      // 6.顧客コード
	    	      bw.write(num(ad.getClient_id()) + ",");

	    	      // 7.商品コード
	    	      bw.write(num(ad.getProduct_id()) + ",");

	    	      // 8.種別コード
	    	      bw.write(num(ad.getCate_id()) + ",");

	    	      // 9.色コード
	    	      bw.write(num(ad.getIro_id()) + ",");

	    	      // 10.柄コード
	    	      bw.write(num(ad.getGara_id()) + ",");

	    	      // 11.お手拭きNo
	    	      bw.write(num(ad.getTag_no()) + ",");

	    	      // 12.分類コード
	    	      bw.write(num(ad.getBunrui_id()) + ",");

	    	      // 13.保管コード
	    	      bw.write(num(ad.getHokan_id()) + ",");

	    	      // 14.洗いコード
	    	      bw.write(num(ad.getArai_id()) + ",");

	    	      // 15.ﾀｸﾞ使用枚数
	    	      bw.write(num(ad.getTag_siyo()) + ",");

	    	      // 16.数量
	    	      bw.write(num(ad.getSuryo()) + ",");

	    	      // 17.点数
	    	      bw.write(num(ad.getTensu()) + ",");

	    	      // 18.至急
	    	      bw.write(num(ad.getSikyu()) + ",");

	    	      // 19.傷
	    	      bw.write(num(ad.getKizu()) + ",");

	    	      // 20.染み
	    	      bw.write(num(ad.getSimi()) + ",");

	    	      // 21.ボタン
	    	      bw.write(num(ad.getBotan()) + ",");

	    	      // 22-23.予定日付・予定時刻
	    	      bw.write(str(ad.getYotei_date()) + ",");
	    	      bw.write(str(ad.getYotei_time()) + ",");

	    	      // 24.削除フラグ
	    	      bw.write(num(ad.getDel_flg()) + ",");

	    	      // 25.商品名
	    	      bw.write(str(ad.getProduct_name()));

                  bw.newLine();			//改行

                  i = i + 1 ;
                  //プログレスバーにステータス
            	  dialog.setProgress(i*100/ AzuDtalList.size() );

              }
              //終了処理
              bw.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

	}

	/*タグ作成用TXT ファイル消去（送信CSVと同じ）*/
	public boolean Delete(String txt_file , ProgressDialog dialog) {
		return new CsvLib(Path).Delete(txt_file, dialog);
	}

	// 数値項目（nullは空欄）
	private String num(Object val) {
		if (val == null) {
			return "";
		}
		return val.toString();
	}

	// 文字項目（ダブルクォートで囲む、nullは""）
	private String str(Object val) {
		if (val == null) {
			return "\"\"";
		}
		return "\"" + val.toString() + "\"";
	}
}
