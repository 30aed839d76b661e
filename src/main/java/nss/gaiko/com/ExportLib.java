/*
 * Copies database tables into CSV files in a CleanData folder on external storage, with one public
 * method per table. Each method loads its rows through that table's DAO. The tag history method
 * reads a raw cursor instead. Each then writes a header line of Japanese column captions followed
 * by one line per record, and reports progress as a percentage on the supplied ProgressDialog.
 * Text, date and time values are wrapped in double quotes, while numeric codes and amounts are
 * written bare. The methods share only the Path field, do not depend on each other, and each one
 * overwrites its own tb_<table>.csv file.
 */
package nss.gaiko.com;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import nss.gaiko.db.AzuDtal;
import nss.gaiko.db.AzuDtalDao;
import nss.gaiko.db.AzuHead;
import nss.gaiko.db.AzuHeadDao;
import nss.gaiko.db.Cate;
import nss.gaiko.db.CateDao;
import nss.gaiko.db.Client;
import nss.gaiko.db.ClientDao;
import nss.gaiko.db.DatabaseOpenHelper;
import nss.gaiko.db.Dengon;
import nss.gaiko.db.DengonDao;
import nss.gaiko.db.Fuzai;
import nss.gaiko.db.FuzaiDao;
import nss.gaiko.db.Gara;
import nss.gaiko.db.GaraDao;
import nss.gaiko.db.Iro;
import nss.gaiko.db.IroDao;
import nss.gaiko.db.Itumono;
import nss.gaiko.db.ItumonoDao;
import nss.gaiko.db.Kankyo;
import nss.gaiko.db.KankyoDao;
import nss.gaiko.db.Nokanri;
import nss.gaiko.db.NokanriDao;
import nss.gaiko.db.Product;
import nss.gaiko.db.ProductDao;
import nss.gaiko.db.Route;
import nss.gaiko.db.RouteDao;
import nss.gaiko.db.Routemei;
import nss.gaiko.db.RoutemeiDao;
import nss.gaiko.db.Sendrireki;
import nss.gaiko.db.SendrirekiDao;
import nss.gaiko.db.Shop;
import nss.gaiko.db.ShopDao;
import nss.gaiko.db.Sms;
import nss.gaiko.db.SmsDao;
import nss.gaiko.db.Tagrireki;
import nss.gaiko.db.TagrirekiDao;
import nss.gaiko.db.Tanka;
import nss.gaiko.db.TankaDao;
import nss.gaiko.db.Teiban;
import nss.gaiko.db.TeibanDao;
import nss.gaiko.db.Word;
import nss.gaiko.db.WordDao;

/**
 * Keeps no state between calls apart from the fixed output folder, so one instance can run any
 * number of exports one after another.
 */
public class ExportLib {
	/**
	 * Resolved once, when the instance is created, from the external storage root. The trailing
	 * slash lets each method append a bare file name such as tb_shop.csv. The CleanData folder is
	 * not created here, so if it is absent, createNewFile throws an IOException and the export
	 * ends in the catch block.
	 */
	private String Path = Environment.getExternalStorageDirectory().getPath() + "/CleanData/";
	
	/**
	 * Writes every shop row from ShopDao.list() to tb_shop.csv, with twelve columns per line. The
	 * shop ID is written bare and every other field is quoted. Unlike the other exports, this
	 * method moves the progress bar only every hundred rows.
	 */
	public void Export_Shop(Context context,ProgressDialog progress){
		ShopDao sdao = new ShopDao(context);
		List<Shop> ShopList  = sdao.list();
		// Resets the dialog before any file work, so a bar left at 100 by an earlier export does
		// not show through while this table is written.
		progress.setProgress(0);
		try{
			File saveFile = new File(this.Path + "tb_shop" + ".csv");
			// Returns false without error when the file already exists. That is harmless, because
			// the FileWriter below opens it in overwrite mode and truncates the old contents.
			saveFile.createNewFile();
			// The FileWriter is not in append mode, so each run replaces the whole file, and
			// running the export twice leaves a single copy of the data.
			BufferedWriter bw = new BufferedWriter(new FileWriter(saveFile));
			// Header captions are written one at a time, each ending in a comma except the last,
			// and their order must match the field order in the loop below. Reordering one without
			// the other shifts every column in the file.
			bw.write("店ID,");
			bw.write("店名,");
			bw.write("郵便番号1,");
			bw.write("郵便番号2,");
			bw.write("市町村,");
			bw.write("番地,");
			bw.write("電話番号,");
			bw.write("FAX番号,");
			bw.write("代表者,");
			bw.write("ホームページ,");
			bw.write("メールアドレス,");
			bw.write("担当者名");
			bw.newLine();
			
			int i=0;
			// Each getter result goes through toString() and is wrapped in double quotes, so text
			// with embedded commas, such as an address, stays in one column. Embedded double
			// quotes are written unchanged.
			for(Shop shop : ShopList){
				bw.write(shop.getShop_id().toString() + ",");
				bw.write("\"" + shop.getShop_name().toString() + "\"" + ",");
				bw.write("\"" + shop.getZip1().toString() + "\"" + ",");
				bw.write("\"" + shop.getZip2().toString() + "\"" + ",");
				bw.write("\"" + shop.getAddr1().toString() + "\"" + ",");
				bw.write("\"" + shop.getAddr2().toString() + "\"" + ",");
				bw.write("\"" + shop.getTel().toString() + "\"" + ",");
				bw.write("\"" + shop.getFax().toString() + "\"" + ",");
				bw.write("\"" + shop.getDaihyo().toString() + "\"" + ",");
				bw.write("\"" + shop.getUrl().toString() + "\"" + ",");
				bw.write("\"" + shop.getEmail().toString() + "\"" + ",");
				bw.write("\"" + shop.getTanto_name().toString() + "\"");
				bw.newLine();
				i = i + 1;
				// Updates the bar only when i is a multiple of 100, which also means the divisor
				// is at least 100 whenever it is used. With 250 shops the bar reads 40 at row 100
				// and 80 at row 200, and the method leaves it at 80.
				if((i % 100) == 0) {
					progress.setProgress(100*i/ShopList.size());
				}
			}
			// Closing flushes the BufferedWriter. Rows still in its buffer reach the file only at
			// this point.
			bw.close();
			
		}catch (FileNotFoundException e){
			e.printStackTrace();
		}catch (IOException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Exports the slip headers from AzuHeadDao.all_list() to tb_azuhead.csv as 21 columns. Only
	 * the slip date and time are quoted, and the codes, counts, tax amounts, discounts, totals and
	 * flags are written bare.
	 */
	public void Export_AzuHead(Context context,ProgressDialog progress){
		AzuHeadDao adao = new AzuHeadDao(context);
		List<AzuHead> AzuHeadList  = adao.all_list();
		progress.setProgress(0);
		try{
			File saveFile = new File(this.Path + "tb_azuhead" + ".csv");
			saveFile.createNewFile();
			BufferedWriter bw = new BufferedWriter(new FileWriter(saveFile));
			bw.write("伝票番号,");
			bw.write("受付日,");
			bw.write("受付時間,");
			bw.write("伝票区分,");
			bw.write("顧客コード,");
			bw.write("締め日,");
			bw.write("数量,");
			bw.write("点数,");
			bw.write("小計,");
			bw.write("内税額,");
			bw.write("外税額,");
			bw.write("割引率,");
			bw.write("割引額,");
			bw.write("値引額,");
			bw.write("合計,");
			bw.write("入金値引,");
			bw.write("ポイント値引,");
			bw.write("入金額,");
			bw.write("預り金,");
			bw.write("削除フラグ,");
			bw.write("クレジット");
			bw.newLine();
			
			int i=0;
			// Column order follows the header exactly: slip number, date, time, kind, client code
			// and closing day, then the money and flag columns.
			for(AzuHead azuhead : AzuHeadList){
				bw.write(azuhead.getDen_no().toString() + ",");
				bw.write("\"" + azuhead.getDen_date().toString() + "\"" + ",");
				bw.write("\"" + azuhead.getDen_time().toString() + "\"" + ",");
				bw.write(azuhead.getDenpyo_kbn().toString() + ",");
				bw.write(azuhead.getClient_id().toString() + ",");
				bw.write(azuhead.getSimebi().toString() + ",");
				bw.write(azuhead.getSuryo().toString() + ",");
				bw.write(azuhead.getTensu().toString() + ",");
				bw.write(azuhead.getSyokei().toString() + ",");
				bw.write(azuhead.getUtizei().toString() + ",");
				bw.write(azuhead.getSotozei().toString() + ",");
				bw.write(azuhead.getWaribiki_ritu().toString() + ",");
				bw.write(azuhead.getWaribiki().toString() + ",");
				bw.write(azuhead.getNebiki().toString() + ",");
				bw.write(azuhead.getGokei().toString() + ",");
				bw.write(azuhead.getNyukin_nebiki().toString() + ",");
				bw.write(azuhead.getPoint_nebiki().toString() + ",");
				bw.write(azuhead.getNyukin().toString() + ",");
				bw.write(azuhead.getAzukari().toString() + ",");
				bw.write(azuhead.getDel_flg().toString() + ",");
				bw.write(azuhead.getCrejit().toString());
				bw.newLine();
				i = i + 1;
				// Updates on every row, and multiplying before dividing keeps small fractions from
				// truncating to zero. With 3 rows the bar reads 33, 66 and then 100. The loop body
				// runs only when the list has at least one entry, so the size is never zero here.
				progress.setProgress(i*100/AzuHeadList.size());
			}
			bw.close();
			
		}catch (FileNotFoundException e){
			e.printStackTrace();
		}catch (IOException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Exports the slip detail lines from AzuDtalDao.all_list() to tb_azudtal.csv. Each line
	 * carries the slip number and line number, the item, category, colour and pattern codes, the
	 * tag number, the pricing and tax values, the rush, damage, stain and button flags, and the
	 * planned finish date and time.
	 */
	public void Export_AzuDtal(Context context,ProgressDialog progress){
		AzuDtalDao ddao = new AzuDtalDao(context);
		List<AzuDtal> AzuDtalList  = ddao.all_list();
		progress.setProgress(0);
		try{
			File saveFile = new File(this.Path + "tb_azudtal" + ".csv");
			saveFile.createNewFile();
			BufferedWriter bw = new BufferedWriter(new FileWriter(saveFile));
			bw.write("伝票番号,");
			bw.write("行番号,");
			bw.write("受付日,");
			bw.write("受付時間,");
			bw.write("伝票区分,");
			bw.write("顧客コード,");
			bw.write("預り品コード,");
			bw.write("カテゴリコード,");
			bw.write("色コード,");
			bw.write("柄コード,");
			bw.write("タグ番号,");
			bw.write("分類コード,");
			bw.write("保管コード,");
			bw.write("洗いコード,");
			bw.write("単価区分,");
			bw.write("単価,");
			bw.write("タグ使用,");
			bw.write("数量,");
			bw.write("点数,");
			bw.write("金額,");
			bw.write("税区分,");
			bw.write("内税,");
			bw.write("外税,");
			bw.write("至急,");
			bw.write("キズ,");
			bw.write("シミ,");
			bw.write("ボタン,");
			bw.write("仕上予定日,");
			bw.write("仕上予定時間,");
			bw.write("削除フラグ,");
			bw.newLine();
			
			int i=0;
			// Only the two slip date and time fields and the two planned finish fields are quoted.
			// Every code, quantity, amount and flag is written bare so that spreadsheet tools read
			// it as a number.
			for(AzuDtal azudtal : AzuDtalList){
				bw.write(azudtal.getDen_no().toString() + ",");
				bw.write(azudtal.getDen_gyo().toString() + ",");
				bw.write("\"" + azudtal.getDen_date().toString() + "\""+ ",");
				bw.write("\"" + azudtal.getDen_time().toString() + "\""+ ",");
				bw.write(azudtal.getDenpyo_kbn().toString() + ",");
				bw.write(azudtal.getClient_id().toString() + ",");
				bw.write(azudtal.getProduct_id().toString() + ",");
				bw.write(azudtal.getCate_id().toString() + ",");
				bw.write(azudtal.getIro_id().toString() + ",");
				bw.write(azudtal.getGara_id().toString() + ",");
				bw.write(azudtal.getTag_no().toString() + ",");
				bw.write(azudtal.getBunrui_id().toString() + ",");
				bw.write(azudtal.getHokan_id().toString() + ",");
				bw.write(azudtal.getArai_id().toString() + ",");
				bw.write(azudtal.getTanka_kbn().toString() + ",");
				bw.write(azudtal.getTanka().toString() + ",");
				bw.write(azudtal.getTag_siyo().toString() + ",");
				bw.write(azudtal.getSuryo().toString() + ",");
				bw.write(azudtal.getTensu().toString() + ",");
				bw.write(azudtal.getKingaku().toString() + ",");
				bw.write(azudtal.getZei_kbn().toString() + ",");
				bw.write(azudtal.getUtizei().toString() + ",");
				bw.write(azudtal.getSotozei().toString() + ",");
				bw.write(azudtal.getSikyu().toString() + ",");
				bw.write(azudtal.getKizu().toString() + ",");
				bw.write(azudtal.getSimi().toString() + ",");
				bw.write(azudtal.getBotan().toString() + ",");
				bw.write("\"" + azudtal.getYotei_date().toString() + "\""+ ",");
				bw.write("\"" + azudtal.getYotei_time().toString() + "\""+ ",");
				bw.write(azudtal.getDel_flg().toString());
				bw.newLine();
				i = i + 1;
				// The percentage is recomputed from the running count on each row. With 200 lines,
				// row 1 gives 0, row 2 gives 1 and row 200 gives 100.
				progress.setProgress(i*100/AzuDtalList.size());
			}
			bw.close();
			
		}catch (FileNotFoundException e){
			e.printStackTrace();
		}catch (IOException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Exports tag history to tb_tagrireki.csv. Unlike the other methods it does not build a list
	 * first; it walks a cursor over the whole table and converts one row at a time through
	 * TagrirekiDao.getTagrireki.
	 */
	public void Export_Tagrireki(Context context,ProgressDialog progress){
		TagrirekiDao tdao = new TagrirekiDao(context);
		progress.setProgress(0);
		try{
			File saveFile = new File(this.Path + "tb_tagrireki" + ".csv");
			saveFile.createNewFile();
			BufferedWriter bw = new BufferedWriter(new FileWriter(saveFile));
			bw.write("タグ番号,");
			bw.write("伝票番号,");
			bw.write("行番号,");
			bw.write("受付日,");
			bw.write("受付時間,");
			bw.write("顧客コード,");
			bw.write("預り品コード,");
			bw.write("色コード,");
			bw.write("柄コード,");
			bw.write("品名,");
			bw.write("保管コード,");
			bw.write("洗いコード,");
			bw.write("至急,");
			bw.write("キズ,");
			bw.write("シミ,");
			bw.write("ボタン,");
			bw.write("仕上予定日,");
			bw.write("仕上予定時間,");
			bw.write("仕上日,");
			bw.write("仕上時間,");
			bw.write("返却日,");
			bw.write("返却時間,");
			bw.write("金額,");
			bw.write("集金済");
			bw.newLine();
			// Opens the database separately through DatabaseOpenHelper, because the rows are read
			// directly with a raw query rather than through a DAO list call.
			DatabaseOpenHelper dop = new DatabaseOpenHelper(context);
			SQLiteDatabase db = dop.getReadableDatabase();
			String query = "select * from tb_tagrireki";
			Cursor c = db.rawQuery(query,null);
			Tagrireki tagrireki = new Tagrireki();
			// The row count is taken before the loop and serves as the divisor for the progress
			// percentage.
			int max = c.getCount();
			int i=0;
			// On an empty table the cursor is already past the last row after this call, so the
			// loop body never runs, nothing is divided by a count of zero, and the file holds only
			// the header.
			c.moveToFirst();
			while(!(c.isAfterLast())){
				// Builds one Tagrireki from the cursor's current row. The cursor must not be
				// advanced until every field of this record has been written.
				tagrireki = tdao.getTagrireki(c);
				bw.write(tagrireki.getTag_no().toString() + ",");
				bw.write(tagrireki.getDen_no().toString() + ",");
				bw.write(tagrireki.getDen_gyo().toString() + ",");
				bw.write("\"" + tagrireki.getDen_date().toString() + "\""+ ",");
				bw.write("\"" + tagrireki.getDen_time().toString() + "\""+ ",");
				bw.write(tagrireki.getClient_id().toString() + ",");
				bw.write(tagrireki.getProduct_id().toString() + ",");
				bw.write(tagrireki.getIro_id().toString() + ",");
				bw.write(tagrireki.getGara_id().toString() + ",");
				bw.write("\"" + tagrireki.getProduct_name().toString() + "\""+ ",");
				bw.write(tagrireki.getHokan_id().toString() + ",");
				bw.write(tagrireki.getArai_id().toString() + ",");
				bw.write(tagrireki.getSikyu().toString() + ",");
				bw.write(tagrireki.getKizu().toString() + ",");
				bw.write(tagrireki.getSimi().toString() + ",");
				bw.write(tagrireki.getBotan().toString() + ",");
				// The planned, finished and returned date and time fields may be null. A null is
				// written as an empty quoted field followed by a comma, so later columns keep
				// their positions.
				if(tagrireki.getYotei_date() == null) {
					bw.write("\"\",");
				}
				else{
					bw.write("\"" + tagrireki.getYotei_date().toString() + "\""+ ",");
				}
				if(tagrireki.getYotei_time() == null) {
					bw.write("\"\",");
				}else{
					bw.write("\"" + tagrireki.getYotei_time().toString() + "\""+ ",");
				}
				if(tagrireki.getSiagari_date() == null) {
					bw.write("\"\",");
				}
				else{
					bw.write("\"" + tagrireki.getSiagari_date().toString() + "\""+ ",");
				}
				if(tagrireki.getSiagari_time() == null) {
					bw.write("\"\",");
				}else{
					bw.write("\"" + tagrireki.getSiagari_time().toString() + "\""+ ",");
				}
				if(tagrireki.getHenkyaku_date() == null) {
					bw.write("\"\",");
				}
				else{
					bw.write("\"" + tagrireki.getHenkyaku_date().toString() + "\""+ ",");
				}
				if(tagrireki.getHenkyaku_time() == null) {
					bw.write("\"\",");
				}else{
					bw.write("\"" + tagrireki.getHenkyaku_time().toString() + "\""+ ",");
				}
				// Amount and collected flag close the line, with no comma after the final field to
				// match the header's last caption.
				bw.write(tagrireki.getKingaku().toString() + ",");
				bw.write(tagrireki.getSyukin_flg().toString());
				bw.newLine();
				// The cursor is advanced before the counter is incremented and the progress is
				// updated, so with 4 rows the bar reads 25, 50, 75 and 100 as each row is
				// finished.
				c.moveToNext();
				i = i + 1;
				progress.setProgress(i*100/max);
			}
			bw.close();
			
		}catch (FileNotFoundException e){
			e.printStackTrace();
		}catch (IOException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Exports route names to tb_routemei.csv as route ID, quoted route name and current order
	 * value.
	 */
	public void Export_Routemei(Context context,ProgressDialog progress){
		RoutemeiDao rdao = new RoutemeiDao(context);
		List<Routemei> RoutemeiList  = rdao.list();
		progress.setProgress(0);
		try{
			File saveFile = new File(this.Path + "tb_routemei" + ".csv");
			saveFile.createNewFile();
			BufferedWriter bw = new BufferedWriter(new FileWriter(saveFile));
			bw.write("ルートID,");
			bw.write("ルート名,");
			bw.write("現在の順");
			bw.newLine();
			
			int i=0;
			for(Routemei routemei : RoutemeiList){
				bw.write(routemei.getRoute_id().toString() + ",");
				bw.write("\"" + routemei.getRoute_name().toString() + "\""+ ",");
				bw.write(routemei.getNow_jun().toString());
				bw.newLine();
				i = i + 1;
				progress.setProgress(i*100/RoutemeiList.size());
			}
			bw.close();
			
		}catch (FileNotFoundException e){
			e.printStackTrace();
		}catch (IOException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Exports the client-to-route assignments to tb_route.csv as client code, route ID and
	 * position within the route. All three are written bare.
	 */
	public void Export_Route(Context context,ProgressDialog progress){
		RouteDao rdao = new RouteDao(context);
		List<Route> RouteList  = rdao.list();
		progress.setProgress(0);
		try{
			File saveFile = new File(this.Path + "tb_route" + ".csv");
			saveFile.createNewFile();
			BufferedWriter bw = new BufferedWriter(new FileWriter(saveFile));
			bw.write("顧客コード,");
			bw.write("ルートID,");
			bw.write("ルート順");
			bw.newLine();
			
			int i=0;
			for(Route route : RouteList){
				bw.write(route.getClient_id().toString() + ",");
				bw.write(route.getRoute_id().toString() + ",");
				bw.write(route.getRoute_jun().toString());
				bw.newLine();
				i = i + 1;
				progress.setProgress(i*100/RouteList.size());
			}
			bw.close();
			
		}catch (FileNotFoundException e){
			e.printStackTrace();
		}catch (IOException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Exports the standard-item entries to tb_teiban.csv as branch number, item code and teiban
	 * ID, all written bare.
	 */
	public void Export_Teiban(Context context,ProgressDialog progress){
		TeibanDao tdao = new TeibanDao(context);
		List<Teiban> TeibanList  = tdao.list();
		progress.setProgress(0);
		try{
			File saveFile = new File(this.Path + "tb_teiban" + ".csv");
			saveFile.createNewFile();
			BufferedWriter bw = new BufferedWriter(new FileWriter(saveFile));
			bw.write("定番枝番,");
			bw.write("預り品コード,");
			bw.write("定番ID");
			bw.newLine();
			
			int i=0;
			for(Teiban teiban : TeibanList){
				bw.write(teiban.getTeiban_eda().toString() + ",");
				bw.write(teiban.getProduct_id().toString() + ",");
				bw.write(teiban.getTeiban_id().toString());
				bw.newLine();
				i = i + 1;
				progress.setProgress(i*100/TeibanList.size());
			}
			bw.close();
			
		}catch (FileNotFoundException e){
			e.printStackTrace();
		}catch (IOException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Exports every client from ClientDao.list() to tb_client.csv as 25 columns. Names, kana,
	 * postal codes, address, phone, mobile, email, message and the created and updated timestamps
	 * are quoted. Route, tax settings, closing day, billing balances, points and kind are written
	 * bare.
	 */
	public void Export_Client(Context context,ProgressDialog progress){
		ClientDao cdao = new ClientDao(context);
		List<Client> ClientList  = cdao.list();
		progress.setProgress(0);
		try{
			File saveFile = new File(this.Path + "tb_client" + ".csv");
			saveFile.createNewFile();
			BufferedWriter bw = new BufferedWriter(new FileWriter(saveFile));
			bw.write("顧客コード,");
			bw.write("氏名,");
			bw.write("ふりがな,");
			bw.write("郵便番号1,");
			bw.write("郵便番号2,");
			bw.write("市町村,");
			bw.write("番地,");
			bw.write("電話番号,");
			bw.write("携帯番号,");
			bw.write("メールアドレス,");
			bw.write("ルートID,");
			bw.write("ルート順,");
			bw.write("税計算,");
			bw.write("税端数,");
			bw.write("締め日,");
			bw.write("前回請求額,");
			bw.write("締め後売上,");
			bw.write("今回入金,");
			bw.write("ポイント,");
			bw.write("伝言,");
			bw.write("作成日,");
			bw.write("作成時間,");
			bw.write("更新日,");
			bw.write("更新時間,");
			bw.write("区分");
			bw.newLine();
			
			int i=0;
			// Postal codes and phone numbers are quoted along with the other text, so tools that
			// honour quoting keep leading zeros instead of turning them into numbers.
			for(Client client : ClientList){
				bw.write(client.getClient_id().toString() + ",");
				bw.write("\"" + client.getSimei().toString() + "\""+ ",");
				bw.write("\"" + client.getKana().toString() + "\""+ ",");
				bw.write("\"" + client.getZip1().toString() + "\""+ ",");
				bw.write("\"" + client.getZip2().toString() + "\""+ ",");
				bw.write("\"" + client.getAddr1().toString() + "\""+ ",");
				bw.write("\"" + client.getAddr2().toString() + "\""+ ",");
				bw.write("\"" + client.getTel().toString() + "\""+ ",");
				bw.write("\"" + client.getKeitai().toString() + "\""+ ",");
				bw.write("\"" + client.getEmail().toString() + "\""+ ",");
				bw.write(client.getRoute_id().toString() + ",");
				bw.write(client.getRoute_jun().toString() + ",");
				bw.write(client.getZei_keisan().toString() + ",");
				bw.write(client.getZei_hasuu().toString() + ",");
				bw.write(client.getSimebi().toString() + ",");
				bw.write(client.getS_zenkai().toString() + ",");
				bw.write(client.getS_uriage().toString() + ",");
				bw.write(client.getS_nyukin().toString() + ",");
				bw.write(client.getPoint().toString() + ",");
				bw.write("\"" + client.getDengon().toString() + "\""+ ",");
				bw.write("\"" + client.getCreate_date().toString() + "\""+ ",");
				bw.write("\"" + client.getCreate_time().toString() + "\""+ ",");
				bw.write("\"" + client.getUpdate_date().toString() + "\""+ ",");
				bw.write("\"" + client.getUpdate_time().toString() + "\""+ ",");
				bw.write(client.getKbn().toString());
				bw.newLine();
				i = i + 1;
				progress.setProgress(i*100/ClientList.size());
			}
			bw.close();
			
		}catch (FileNotFoundException e){
			e.printStackTrace();
		}catch (IOException e){
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Exports absence notes to tb_fuzai.csv as a code and a quoted note.
	 */
	public void Export_Fuzai(Context context,ProgressDialog progress){
		FuzaiDao fdao = new FuzaiDao(context);
		List<Fuzai> FuzaiList  = fdao.list();
		progress.setProgress(0);
		try{
			File saveFile = new File(this.Path + "tb_fuzai" + ".csv");
			saveFile.createNewFile();
			BufferedWriter bw = new BufferedWriter(new FileWriter(saveFile));
			bw.write("不在コード,");
			bw.write("不在メモ");
			bw.newLine();
			
			int i=0;
			for(Fuzai fuzai : FuzaiList){
				bw.write(fuzai.getFuzai_id().toString() + ",");
				// Line breaks inside a note are turned into "|". Each record then stays on one
				// physical line, and a reader splitting on newlines sees one row per note. The
				// trailing empty string only marks the field as last.
				bw.write("\"" + fuzai.getFuzai_name().toString().replace("\n", "|") + "\""+ "");
				bw.newLine();
				i = i + 1;
				progress.setProgress(i*100/FuzaiList.size());
			}
			bw.close();
			
		}catch (FileNotFoundException e){
			e.printStackTrace();
		}catch (IOException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Exports the colour master to tb_iro.csv as colour code and quoted colour name.
	 */
	public void Export_Iro(Context context,ProgressDialog progress){
		IroDao idao = new IroDao(context);
		List<Iro> IroList  = idao.list();
		progress.setProgress(0);
		try{
			File saveFile = new File(this.Path + "tb_iro" + ".csv");
			saveFile.createNewFile();
			BufferedWriter bw = new BufferedWriter(new FileWriter(saveFile));
			bw.write("色コード,");
			bw.write("色名");
			bw.newLine();
			
			int i=0;
			for(Iro iro : IroList){
				bw.write(iro.getIro_id().toString() + ",");
				bw.write("\"" + iro.getIro_name().toString() + "\""+ "");
				bw.newLine();
				i = i + 1;
				progress.setProgress(i*100/IroList.size());
			}
			bw.close();
			
		}catch (FileNotFoundException e){
			e.printStackTrace();
		}catch (IOException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Exports the pattern master to tb_gara.csv as pattern code and quoted pattern name.
	 */
	public void Export_Gara(Context context,ProgressDialog progress){
		GaraDao gdao = new GaraDao(context);
		List<Gara> GaraList  = gdao.list();
		progress.setProgress(0);
		try{
			File saveFile = new File(this.Path + "tb_gara" + ".csv");
			saveFile.createNewFile();
			BufferedWriter bw = new BufferedWriter(new FileWriter(saveFile));
			bw.write("柄コード,");
			bw.write("柄名");
			bw.newLine();
			
			int i=0;
			for(Gara gara : GaraList){
				bw.write(gara.getGara_id().toString() + ",");
				bw.write("\"" + gara.getGara_name().toString() + "\""+ "");
				bw.newLine();
				i = i + 1;
				progress.setProgress(i*100/GaraList.size());
			}
			bw.close();
			
		}catch (FileNotFoundException e){
			e.printStackTrace();
		}catch (IOException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Exports the category master to tb_cate.csv as category code and quoted category name.
	 */
	public void Export_Cate(Context context,ProgressDialog progress){
		CateDao cdao = new CateDao(context);
		List<Cate> CateList  = cdao.list();
		progress.setProgress(0);
		try{
			File saveFile = new File(this.Path + "tb_cate" + ".csv");
			saveFile.createNewFile();
			BufferedWriter bw = new BufferedWriter(new FileWriter(saveFile));
			bw.write("カテゴリコード,");
			bw.write("カテゴリ名");
			bw.newLine();
			int i=0;
			for(Cate cate : CateList){
				bw.write(cate.getCate_id().toString() + ",");
				bw.write("\"" + cate.getCate_name().toString() + "\""+ "");
				bw.newLine();
				i = i + 1;
				progress.setProgress(i*100/CateList.size());
			}
			bw.close();
			
		}catch (FileNotFoundException e){
			e.printStackTrace();
		}catch (IOException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Exports the item master to tb_product.csv. Each line holds the item code, category code,
	 * quoted item name, tag count, and classification, storage and washing codes. It ends with the
	 * base price, four more price columns, the tax kind and the discount kind. Only the name is
	 * quoted.
	 */
	public void Export_Product(Context context,ProgressDialog progress){
		ProductDao pdao = new ProductDao(context);
		List<Product> ProductList  = pdao.list();
		progress.setProgress(0);
		try{
			File saveFile = new File(this.Path + "tb_product" + ".csv");
			saveFile.createNewFile();
			BufferedWriter bw = new BufferedWriter(new FileWriter(saveFile));
			bw.write("預り品コード,");
			bw.write("カテゴリコード,");
			bw.write("品名,");
			bw.write("タグ使用数,");
			bw.write("分類コード,");
			bw.write("保管コード,");
			bw.write("洗いコード,");
			bw.write("単価,");
			bw.write("単価１,");
			bw.write("単価２,");
			bw.write("単価３,");
			bw.write("単価４,");
			bw.write("税区分,");
			bw.write("割引区分");
			bw.newLine();
			
			int i=0;
			for(Product product : ProductList){
				bw.write(product.getProduct_id().toString() + ",");
				bw.write(product.getCate_id().toString() + ",");
				bw.write("\"" + product.getProduct_name().toString() + "\""+ ",");
				bw.write(product.getTag_siyo().toString() + ",");
				bw.write(product.getBunrui_id().toString() + ",");
				bw.write(product.getHokan_id().toString() + ",");
				bw.write(product.getArai_id().toString() + ",");
				bw.write(product.getTanka().toString() + ",");
				bw.write(product.getTanka1().toString() + ",");
				bw.write(product.getTanka2().toString() + ",");
				bw.write(product.getTanka3().toString() + ",");
				bw.write(product.getTanka4().toString() + ",");
				bw.write(product.getZei_kbn().toString() + ",");
				bw.write(product.getWaribiki_kbn().toString());
				bw.newLine();
				i = i + 1;
				progress.setProgress(i*100/ProductList.size());
			}
			bw.close();
			
		}catch (FileNotFoundException e){
			e.printStackTrace();
		}catch (IOException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Exports the per-client selling prices to tb_tanka.csv as client code, item code and price,
	 * all bare.
	 */
	public void Export_Tanka(Context context,ProgressDialog progress){
		TankaDao tdao = new TankaDao(context);
		List<Tanka> TankaList  = tdao.list();
		progress.setProgress(0);
		try{
			File saveFile = new File(this.Path + "tb_tanka" + ".csv");
			saveFile.createNewFile();
			BufferedWriter bw = new BufferedWriter(new FileWriter(saveFile));
			bw.write("顧客コード,");
			bw.write("預り品コード,");
			bw.write("売単価");
			bw.newLine();
			int i=0;
			for(Tanka tanka : TankaList){
				bw.write(tanka.getClient_id().toString() + ",");
				bw.write(tanka.getProduct_id().toString() + ",");
				bw.write(tanka.getTanka().toString());
				bw.newLine();
				i = i + 1;
				progress.setProgress(i*100/TankaList.size());
			}
			bw.close();
			
		}catch (FileNotFoundException e){
			e.printStackTrace();
		}catch (IOException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Exports the client-item records to tb_itumono.csv as client code, item code, and the update
	 * date and time.
	 */
	public void Export_Itumono(Context context,ProgressDialog progress){
		ItumonoDao idao = new ItumonoDao(context);
		List<Itumono> ItumonoList  = idao.list();
		progress.setProgress(0);
		try{
			File saveFile = new File(this.Path + "tb_itumono" + ".csv");
			saveFile.createNewFile();
			BufferedWriter bw = new BufferedWriter(new FileWriter(saveFile));
			bw.write("顧客コード,");
			bw.write("預り品コード,");
			bw.write("更新日,");
			bw.write("更新時間");
			bw.newLine();
			int i=0;
			for(Itumono itumono : ItumonoList){
				
				bw.write(itumono.getClient_id().toString() + ",");
				bw.write(itumono.getProduct_id().toString() + ",");
				// A null update date becomes an empty quoted field with its comma, so the time
				// still lands in the fourth column.
				if(itumono.getUpdate_date() == null) {
					bw.write("\"\",");
				}
				else{
					bw.write("\"" + itumono.getUpdate_date().toString() + "\""+ ",");
				}
				if(itumono.getUpdate_time() == null) {
					// The time is the last column, so its null case writes the empty quotes
					// without a trailing comma, matching the non-null branch.
					bw.write("\"\"");
				}
				else{
					bw.write("\"" + itumono.getUpdate_time().toString() + "\""+ "");
				}
				bw.newLine();
				i = i + 1;
				progress.setProgress(i*100/ItumonoList.size());
			}
			bw.close();
			
		}catch (FileNotFoundException e){
			e.printStackTrace();
		}catch (IOException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Exports the number-range settings to tb_nokanri.csv as item ID and starting number.
	 */
	public void Export_Nokanri(Context context,ProgressDialog progress){
		NokanriDao ndao = new NokanriDao(context);
		List<Nokanri> NokanriList  = ndao.list();
		progress.setProgress(0);
		try{
			File saveFile = new File(this.Path + "tb_nokanri" + ".csv");
			saveFile.createNewFile();
			BufferedWriter bw = new BufferedWriter(new FileWriter(saveFile));
			bw.write("項目ID,");
			bw.write("開始番号");
			bw.newLine();
			int i=0;
			for(Nokanri nokanri : NokanriList){
				// The item ID is quoted here, unlike the numeric IDs in other tables, while the
				// starting number stays bare.
				bw.write("\"" + nokanri.getItem_id().toString() + "\""+ ",");
				bw.write(nokanri.getStart_no().toString());
				bw.newLine();
				i = i + 1;
				progress.setProgress(i*100/NokanriList.size());
			}
			bw.close();
			
		}catch (FileNotFoundException e){
			e.printStackTrace();
		}catch (IOException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Exports the settings table to tb_kankyo.csv. Each line holds a quoted item ID, the bare
	 * value, and two optional text fields.
	 */
	public void Export_Kankyo(Context context,ProgressDialog progress){
		KankyoDao kdao = new KankyoDao(context);
		List<Kankyo> KankyoList  = kdao.list();
		progress.setProgress(0);
		try{
			File saveFile = new File(this.Path + "tb_kankyo" + ".csv");
			saveFile.createNewFile();
			BufferedWriter bw = new BufferedWriter(new FileWriter(saveFile));
			bw.write("項目ID,");
			bw.write("値,");
			bw.write("内容1,");
			bw.write("内容2");
			bw.newLine();
			int i=0;
			for(Kankyo kankyo : KankyoList){
				bw.write("\"" + kankyo.getItem_id().toString() + "\""+ ",");
				bw.write(kankyo.getItem_val().toString() + ",");
				// A null text field is written as a bare comma with no quotes, so a missing text
				// field appears as an unquoted empty field rather than "".
				if(kankyo.getNaiyo1() == null){
					bw.write(",");
				}
				else{
					// Newlines in the text are replaced with "|" so that a multi-line setting
					// value stays on one CSV line.
					bw.write("\"" + kankyo.getNaiyo1().toString().replace("\n", "|") + "\""+ ",");
				}
				if(kankyo.getNaiyo2() == null){
					bw.write(",");
				}
				else{
					bw.write("\"" + kankyo.getNaiyo2().toString().replace("\n", "|") + "\""+ ",");
				}
				
				bw.newLine();
				i = i + 1;
				progress.setProgress(i*100/KankyoList.size());
			}
			bw.close();
			
		}catch (FileNotFoundException e){
			e.printStackTrace();
		}catch (IOException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Exports the stock phrases to tb_word.csv as phrase code and quoted phrase text.
	 */
	public void Export_Word(Context context,ProgressDialog progress){
		WordDao wdao = new WordDao(context);
		List<Word> WordList  = wdao.list();
		progress.setProgress(0);
		try{
			File saveFile = new File(this.Path + "tb_word" + ".csv");
			saveFile.createNewFile();
			BufferedWriter bw = new BufferedWriter(new FileWriter(saveFile));
			bw.write("文章コード,");
			bw.write("文章");
			bw.newLine();
			int i=0;
			for(Word word : WordList){
				bw.write(word.getWord_id().toString() + ",");
				bw.write("\"" + word.getWord_name().toString() + "\""+ "");
				bw.newLine();
				i = i + 1;
				progress.setProgress(i*100/WordList.size());
			}
			bw.close();
			
		}catch (FileNotFoundException e){
			e.printStackTrace();
		}catch (IOException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Exports the client messages to tb_dengon.csv as client code and quoted message text.
	 */
	public void Export_Dengon(Context context,ProgressDialog progress){
		DengonDao ddao = new DengonDao(context);
		List<Dengon> DengonList  = ddao.list();
		progress.setProgress(0);
		try{
			File saveFile = new File(this.Path + "tb_dengon" + ".csv");
			saveFile.createNewFile();
			BufferedWriter bw = new BufferedWriter(new FileWriter(saveFile));
			bw.write("顧客コード,");
			bw.write("伝言");
			bw.newLine();
			int i=0;
			for(Dengon dengon : DengonList){
				bw.write(dengon.getClient_id().toString() + ",");
				bw.write("\"" + dengon.getDengon_name().toString() + "\""+ "");
				bw.newLine();
				i = i + 1;
				progress.setProgress(i*100/DengonList.size());
			}
			bw.close();
			
		}catch (FileNotFoundException e){
			e.printStackTrace();
		}catch (IOException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Exports the send history to tb_sendrireki.csv. Each line holds the send ID and send date and
	 * time, then the first and last slip numbers, slip dates, slip times and tag numbers of each
	 * batch, and finally the slip count.
	 */
	public void Export_Sendrireki(Context context,ProgressDialog progress){
		SendrirekiDao sdao = new SendrirekiDao(context);
		List<Sendrireki> SendrirekiList  = sdao.list();
		progress.setProgress(0);
		try{
			File saveFile = new File(this.Path + "tb_sendrireki" + ".csv");
			saveFile.createNewFile();
			BufferedWriter bw = new BufferedWriter(new FileWriter(saveFile));
			bw.write("送信ID,");
			bw.write("送信日付D,");
			bw.write("送信時間,");
			bw.write("開始伝票番号,");
			bw.write("終了伝票番号,");
			bw.write("開始伝票日付,");
			bw.write("終了伝票日付,");
			bw.write("開始伝票時間,");
			bw.write("終了伝票時間,");
			bw.write("開始タグ番号,");
			bw.write("終了タグ番号,");
			bw.write("伝票件数");
			bw.newLine();
			int i=0;
			for(Sendrireki sendrireki : SendrirekiList){
				bw.write(sendrireki.getSend_id().toString() + ",");
				// Each date and time in this record is checked for null on its own. A null gives
				// an empty quoted field, so the twelve-column layout holds even for partly filled
				// history rows.
				if(sendrireki.getSend_date() == null) {
					bw.write("\"\",");
				}
				else{
					bw.write("\"" + sendrireki.getSend_date().toString() + "\""+ ",");
				}
				if(sendrireki.getSend_time() == null) {
					bw.write("\"\",");
				}else{
					bw.write("\"" + sendrireki.getSend_time().toString() + "\""+ ",");
				}
				// Slip numbers, tag numbers and the count are written without a null check, so
				// these getters must return values for every row.
				bw.write(sendrireki.getDen_no1().toString() + ",");
				bw.write(sendrireki.getDen_no2().toString() + ",");
				if(sendrireki.getDen_date1() == null) {
					bw.write("\"\",");
				}
				else{
					bw.write("\"" + sendrireki.getDen_date1().toString() + "\""+ ",");
				}
				if(sendrireki.getDen_date2() == null) {
					bw.write("\"\",");
				}
				else{
					bw.write("\"" + sendrireki.getDen_date2().toString() + "\""+ ",");
				}
				if(sendrireki.getDen_time1() == null) {
					bw.write("\"\",");
				}else{
					bw.write("\"" + sendrireki.getDen_time1().toString() + "\""+ ",");
				}
				if(sendrireki.getDen_time2() == null) {
					bw.write("\"\",");
				}else{
					bw.write("\"" + sendrireki.getDen_time2().toString() + "\""+ ",");
				}
				bw.write(sendrireki.getTag_no1().toString() + ",");
				bw.write(sendrireki.getTag_no2().toString() + ",");
				bw.write(sendrireki.getDen_count().toString());
				bw.newLine();
				i = i + 1;
				progress.setProgress(i*100/SendrirekiList.size());
			}
			bw.close();
			
		}catch (FileNotFoundException e){
			e.printStackTrace();
		}catch (IOException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Exports the SMS templates to tb_sms.csv as a code and a quoted message body.
	 */
	public void Export_Sms(Context context,ProgressDialog progress){
		SmsDao sdao = new SmsDao(context);
		List<Sms> SmsList  = sdao.list();
		progress.setProgress(0);
		try{
			File saveFile = new File(this.Path + "tb_sms" + ".csv");
			saveFile.createNewFile();
			BufferedWriter bw = new BufferedWriter(new FileWriter(saveFile));
			bw.write("SMSコード,");
			bw.write("SMSメモ");
			bw.newLine();
			int i=0;
			for(Sms sms : SmsList){
				bw.write(sms.getSms_id().toString() + ",");
				// Message bodies often span several lines. Replacing each newline with "|" keeps
				// one template per CSV line, and a reader has to turn "|" back into a newline to
				// restore the original text.
				bw.write("\"" + sms.getSms_name().toString().replace("\n", "|") + "\""+ "");
				bw.newLine();
				i = i + 1;
				progress.setProgress(i*100/SmsList.size());
			}
			bw.close();
			
		}catch (FileNotFoundException e){
			e.printStackTrace();
		}catch (IOException e){
			e.printStackTrace();
		}
	}
}
