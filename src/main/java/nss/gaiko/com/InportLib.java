/*
 * Rebuilds local SQLite tables from CSV files, one public method per table, each reading the file
 * named after its table from the directory given to the constructor. Each method follows the same
 * path: it opens the file, empties the table through its DAO, and then works inside one
 * transaction. There it splits each line with CsvLib, copies the fields by position into an entity
 * object, binds them to a precompiled insert and executes it, while moving the supplied
 * ProgressDialog forward. Lines that look like headings, or whose values fail to parse, bind or
 * insert, are dropped silently. A method returns false only when the file can't be opened or
 * reading it fails. The directory prefix is the only state the methods share, so each import can
 * be called on its own.
 */
package nss.gaiko.com;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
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

public class InportLib {
	
	/**
	 * Directory prefix used by every import method. Each method appends a table name and ".csv" to
	 * it with no separator in between.
	 */
	private String Path;
	
	//***********************************************************************
	//	処理名		: コンストラクタ
	//***********************************************************************
	public InportLib(String path){
		Path = Environment.getExternalStorageDirectory().getPath() + "/CleanData/";
		// The stored prefix is the caller's argument, so it must end with a separator. For
		// example, "/a/b/" makes Inport_Shop open "/a/b/tb_shop.csv", but "/a/b" would open
		// "/a/btb_shop.csv".
		Path = path;
	}
	
	//***********************************************************************
	//	処理名		: tb_shop インポート
	//	関係Table	: tb_shop
	//***********************************************************************
	public boolean Inport_Shop(Context con,ProgressDialog prog){
		// Result flag. It stays true unless opening or reading the file throws; rows dropped while
		// parsing never change it.
		Boolean ret = true;
		// Running count of characters consumed, used only for the progress bar.
		int Pcnt = 0;
		
		// Inserts and the transaction use this handle. The table is emptied through ShopDao, which
		// is built separately from the same Context.
		SQLiteDatabase db = new DatabaseOpenHelper(con).getReadableDatabase();
		// Resets the bar so a dialog reused across several imports starts from zero for this
		// table.
		prog.setProgress(0);
		
		try {
			// With Path "/a/" this resolves to "/a/tb_shop.csv".
			File f = new File(Path + "tb_shop" + ".csv");
			String item;
			// The reader is opened before all_delete. A missing file throws FileNotFoundException
			// here, the method returns false, and the existing shop rows stay untouched.
			BufferedReader br = new BufferedReader(new FileReader(f));
			ShopDao sh = new ShopDao(con);
			// Runs before beginTransaction, so the delete is not part of the transaction below. If
			// a read error later rolls back the inserts, the old rows are already gone.
			sh.all_delete();

			// Every insert of this file shares one transaction, so all rows are committed together
			// at the end instead of one commit per row.
			db.beginTransaction();
			try {
				// Compiled once and reused for every row. Each row rebinds all twelve
				// placeholders, so no value from the previous row carries over. The placeholder
				// order must match the column order of tb_shop.
				SQLiteStatement insert = db.compileStatement("insert into tb_shop values (?,?,?,?,?,?,?,?,?,?,?,?);"); // db:SQLiteDatabase
				// readLine splits on line breaks, so each record must sit on one physical line. A
				// null return ends the loop at end of file.
				while ((item = br.readLine()) != null) {
			        
			        CsvLib st_w = new CsvLib();
			        // The line is split into a list of fields by position. A new CsvLib is created
			        // for every line.
			        List<String> list = st_w.getCsvLineList(item);
			        // Outer try: an exception in the key check, including list.get(0) on an empty
			        // list, is swallowed. Only this line is skipped and reading continues.
			        try {
				        // 先頭列が数値でない行（見出し行など）は取り込まない
				        long wk_long = Long.parseLong(list.get(0));
				        
				        Shop rec = new Shop();
				        // Inner try: a field that fails to parse, a failed bind or a failed insert
				        // drops only this row, and the loop continues.
				        try {
							// Walks only as many fields as the line has. Indexes past 11 match no
							// case and are ignored. A short line leaves the later fields as a new
							// Shop holds them.
							for(int i=0;i < list.size();i++){
								switch(i){
								case 0:
									// The key is parsed again for storage; the check above has
									// already shown that it parses.
									rec.setShop_id(Long.parseLong(list.get(0)));
									break;
								case 1:
									rec.setShop_name(list.get(1));
									break;
								case 2:
									rec.setZip1(list.get(2));
									break;
								case 3:
									rec.setZip2(list.get(3));
									break;
								case 4:
									rec.setAddr1(list.get(4));
									break;
								case 5:
									rec.setAddr2(list.get(5));
									break;
								case 6:
									rec.setTel(list.get(6));
									break;
								case 7:
									rec.setFax(list.get(7));
									break;
								case 8:
									rec.setDaihyo(list.get(8));
									break;
								case 9:
									rec.setUrl(list.get(9));
									break;
								case 10:
									rec.setEmail(list.get(10));
									break;
								case 11:
									rec.setTanto_name(list.get(11));
									break;
								}
							}
							// SQL文のバインド変数に値をセットします。

							insert.bindLong(1,rec.getShop_id());
							// Android's bindString throws IllegalArgumentException on null. If a
							// short line left a string field null, this throws and the inner catch
							// drops the row.
							insert.bindString(2, rec.getShop_name());
							insert.bindString(3, rec.getZip1());
							insert.bindString(4, rec.getZip2());
							insert.bindString(5, rec.getAddr1());
							insert.bindString(6, rec.getAddr2());
							insert.bindString(7, rec.getTel());
							insert.bindString(8, rec.getFax());
							insert.bindString(9, rec.getDaihyo());
							insert.bindString(10,rec.getUrl());
							insert.bindString(11,rec.getEmail());
							insert.bindString(12,rec.getTanto_name());

							// Inserts with the current bindings. A failure such as a constraint
							// violation is caught by the inner catch, so only this row is lost.
							insert.executeInsert();

				        }catch(Exception e){
				        	
				        }
			        }catch(Exception e){
			        	
			        }
					// Adds the line's character count plus two for a two-character line break;
					// e.g. a 48-character line adds 50. Characters are not bytes, so multi-byte
					// text makes the figure approximate.
					Pcnt = Pcnt + item.length() + 2; 
					// Share of the file length as a percentage; e.g. 50 consumed of a 1000-byte
					// file sets 5. The body runs only after a line was read, so f.length() is not
					// zero here.
					prog.setProgress((int) (Pcnt * 100 / f.length()));
			    }
				// Reached only after the whole file was read. An IOException from readLine skips
				// this line, so endTransaction then rolls back every insert of this run.
				db.setTransactionSuccessful();
			} finally {
				// Runs on every exit from the inner try. It commits only if the transaction was
				// marked successful above.
				db.endTransaction();
			}	
			br.close();
			
		} catch (FileNotFoundException e) {
			// A missing file and a read failure are both reported by printing the trace and
			// returning false.
			e.printStackTrace();
			ret = false;
		} catch (IOException x) {
			x.printStackTrace();
			ret = false;
		}
		return ret;
	}

	//***********************************************************************
	//	処理名		: tb_azuhead インポート
	//	関係Table	: tb_azuhead
	//***********************************************************************
	public boolean Inport_AzuHead(Context con,ProgressDialog prog){
		Boolean ret = true;
		// Character counter for the progress bar, advanced once per line read.
		int Pcnt = 0;
		
		SQLiteDatabase db = new DatabaseOpenHelper(con).getReadableDatabase();
		prog.setProgress(0);
		
		try {
			// Opens tb_azuhead.csv under Path. The open happens before the table is emptied, so a
			// missing file leaves the table as it was.
			File f = new File(Path + "tb_azuhead"  + ".csv");
			String item;
			BufferedReader br = new BufferedReader(new FileReader(f));
			AzuHeadDao ah = new AzuHeadDao(con);
			// Empties tb_azuhead outside the transaction that follows.
			ah.all_delete();

			db.beginTransaction();
			try {
				// Twenty-one placeholders, one for each of columns 0 to 20, bound in the same
				// order below.
				SQLiteStatement insert = db.compileStatement("insert into tb_azuhead values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);");
				while ((item = br.readLine()) != null) {
			        
			        // Each line gets a new CsvLib and its own field list.
			        CsvLib st_w = new CsvLib();
			        List<String> list = st_w.getCsvLineList(item);
			        try {
				        // 先頭列が数値でない行（見出し行など）は取り込まない
				        long wk_long = Long.parseLong(list.get(0));
				        
				        AzuHead rec = new AzuHead();
				        try {
				        	// Pre-sets the last field to 0 so a line without column 20 still binds
				        	// a value. For example, a 20-field line leaves Crejit at 0, while a
				        	// 21st field overwrites it.
				        	rec.setCrejit((long)0);
				        	
							// Maps CSV index i to a field. Indexes 0 to 20 are known; anything
							// beyond is ignored.
							for(int i=0;i < list.size();i++){
									switch(i){
									case 0:
										// The key column is parsed again for storage; it has
										// already passed the numeric check.
										rec.setDen_no(Long.parseLong(list.get(0)));
										break;
									case 1:
										// Dates and times are copied as text with no format check.
										rec.setDen_date(list.get(1));
										break;
									case 2:
										rec.setDen_time(list.get(2));
										break;
									case 3:
										// Int fields use Integer.parseInt, so a value outside int
										// range or with a decimal point drops the whole row.
										rec.setDenpyo_kbn(Integer.parseInt(list.get(3)));
										break;
									case 4:
										rec.setClient_id(Long.parseLong(list.get(4)));
										break;
									case 5:
										// Long fields reject decimals and blanks alike; e.g.
										// "1,000" or "" throws and the row is dropped.
										rec.setSimebi(Long.parseLong(list.get(5)));
										break;
									case 6:
										rec.setSuryo(Long.parseLong(list.get(6)));
										break;
									case 7:
										rec.setTensu(Long.parseLong(list.get(7)));
										break;
									case 8:
										rec.setSyokei(Long.parseLong(list.get(8)));
										break;
									case 9:
										rec.setUtizei(Long.parseLong(list.get(9)));
										break;
									case 10:
										rec.setSotozei(Long.parseLong(list.get(10)));
										break;
									case 11:
										rec.setWaribiki_ritu(Long.parseLong(list.get(11)));
										break;
									case 12:
										rec.setWaribiki(Long.parseLong(list.get(12)));
										break;
									case 13:
										rec.setNebiki(Long.parseLong(list.get(13)));
										break;
									case 14:
										rec.setGokei(Long.parseLong(list.get(14)));
										break;
									case 15:
										rec.setNyukin_nebiki(Long.parseLong(list.get(15)));
										break;
									case 16:
										rec.setPoint_nebiki(Long.parseLong(list.get(16)));
										break;
									case 17:
										rec.setNyukin(Long.parseLong(list.get(17)));
										break;
									case 18:
										rec.setAzukari(Long.parseLong(list.get(18)));
										break;
									case 19:
										rec.setDel_flg(Integer.parseInt(list.get(19)));
										break;
									case 20:
										rec.setCrejit(Long.parseLong(list.get(20)));
										break;
									}
							}
							// Bind positions are one-based: CSV column i goes to placeholder i+1,
							// e.g. column 20 to placeholder 21.
							insert.bindLong(1, rec.getDen_no());
							insert.bindString(2, rec.getDen_date());
							insert.bindString(3, rec.getDen_time());
							insert.bindLong(4, rec.getDenpyo_kbn());
							insert.bindLong(5, rec.getClient_id());
							insert.bindLong(6, rec.getSimebi());
							insert.bindLong(7, rec.getSuryo());
							insert.bindLong(8, rec.getTensu());
							insert.bindLong(9, rec.getSyokei());
							insert.bindLong(10, rec.getUtizei());
							insert.bindLong(11, rec.getSotozei());
							insert.bindLong(12, rec.getWaribiki_ritu());
							insert.bindLong(13, rec.getWaribiki());
							insert.bindLong(14, rec.getNebiki());
							insert.bindLong(15, rec.getGokei());
							insert.bindLong(16, rec.getNyukin_nebiki());
							insert.bindLong(17, rec.getPoint_nebiki());
							insert.bindLong(18, rec.getNyukin());
							insert.bindLong(19, rec.getAzukari());
							// Int fields are widened to long for binding.
							insert.bindLong(20, rec.getDel_flg());
							insert.bindLong(21, rec.getCrejit());

							// A failed insert is swallowed by the inner catch; later lines are
							// still imported.
							insert.executeInsert();
				        }catch(Exception e){
				        	
				        }
			        }catch(Exception e){
			        	
			        }
					// Same progress rule as the other imports: the line's characters plus two, as
					// a share of the file length.
					Pcnt = Pcnt + item.length() + 2; 
					prog.setProgress((int) (Pcnt * 100 / f.length()));
			    }
				// Marks success only after readLine has returned null.
				db.setTransactionSuccessful();
			} finally {
				// Commits or rolls back, depending on whether success was marked.
				db.endTransaction();
			}	
			br.close();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Returns false. After a read failure the table was already emptied; after a missing
			// file it was not.
			ret = false;
		} catch (IOException x) {
			x.printStackTrace();
			ret = false;
		}
		return ret;
	}
		
	//***********************************************************************
	//	処理名		: tb_azudtal インポート
	//	関係Table	: tb_azudtal
	//***********************************************************************
	public boolean Inport_AzuDtal(Context con,ProgressDialog prog){
		Boolean ret = true;
		// Character counter for the progress bar.
		int Pcnt = 0;
		
		SQLiteDatabase db = new DatabaseOpenHelper(con).getReadableDatabase();
		prog.setProgress(0);
		
		try {
			// Opens tb_azudtal.csv under Path.
			File f = new File(Path + "tb_azudtal"  + ".csv");
			String item;
			BufferedReader br = new BufferedReader(new FileReader(f));
			AzuDtalDao ah = new AzuDtalDao(con);
			// Clears tb_azudtal before the transaction starts; this happens only when the file
			// opened.
			ah.all_delete();

			db.beginTransaction();
			try {
				// Thirty placeholders for columns 0 to 29 of each line.
				SQLiteStatement insert = db.compileStatement("insert into tb_azudtal values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);"); 
				while ((item = br.readLine()) != null) {
			        
			        CsvLib st_w = new CsvLib();
			        // Fields of one line, indexed from 0.
			        List<String> list = st_w.getCsvLineList(item);
			        try {
				        // 先頭列が数値でない行（見出し行など）は取り込まない
				        long wk_long = Long.parseLong(list.get(0));
				        
				        AzuDtal rec = new AzuDtal();
				        try {
							// Indexes 0 to 29 are mapped. For example, a line ending at index 26
							// leaves Yotei_date, Yotei_time and Del_flg as a new AzuDtal holds
							// them; if the dates are null, the string binds throw and the row is
							// dropped.
							for(int i=0;i < list.size();i++){
								switch(i){
								case 0:
									rec.setDen_no(Long.parseLong(list.get(0)));
									break;
								case 1:
									rec.setDen_gyo(Long.parseLong(list.get(1)));
									break;
								case 2:
									rec.setDen_date(list.get(2));
									break;
								case 3:
									rec.setDen_time(list.get(3));
									break;
								case 4:
									// Int-typed columns parse with Integer.parseInt; a long-sized
									// value here fails and drops the row.
									rec.setDenpyo_kbn(Integer.parseInt(list.get(4)));
									break;
								case 5:
									rec.setClient_id(Long.parseLong(list.get(5)));
									break;
								case 6:
									rec.setProduct_id(Long.parseLong(list.get(6)));
									break;
								case 7:
									rec.setCate_id(Long.parseLong(list.get(7)));
									break;
								case 8:
									rec.setIro_id(Long.parseLong(list.get(8)));
									break;
								case 9:
									rec.setGara_id(Long.parseLong(list.get(9)));
									break;
								case 10:
									rec.setTag_no(Long.parseLong(list.get(10)));
									break;
								case 11:
									rec.setBunrui_id(Long.parseLong(list.get(11)));
									break;
								case 12:
									rec.setHokan_id(Long.parseLong(list.get(12)));
									break;
								case 13:
									rec.setArai_id(Long.parseLong(list.get(13)));
									break;
								case 14:
									rec.setTanka_kbn(Integer.parseInt(list.get(14)));
									break;
								case 15:
									// Parsed as long, so a fractional value in this column makes
									// the whole line fail.
									rec.setTanka(Long.parseLong(list.get(15)));
									break;
								case 16:
									rec.setTag_siyo(Long.parseLong(list.get(16)));
									break;
								case 17:
									rec.setSuryo(Long.parseLong(list.get(17)));
									break;
								case 18:
									rec.setTensu(Long.parseLong(list.get(18)));
									break;
								case 19:
									rec.setKingaku(Long.parseLong(list.get(19)));
									break;
								case 20:
									rec.setZei_kbn(Integer.parseInt(list.get(20)));
									break;
								case 21:
									rec.setUtizei(Long.parseLong(list.get(21)));
									break;
								case 22:
									rec.setSotozei(Long.parseLong(list.get(22)));
									break;
								case 23:
									rec.setSikyu(Integer.parseInt(list.get(23)));
									break;
								case 24:
									rec.setKizu(Integer.parseInt(list.get(24)));
									break;
								case 25:
									rec.setSimi(Integer.parseInt(list.get(25)));
									break;
								case 26:
									rec.setBotan(Integer.parseInt(list.get(26)));
									break;
								case 27:
									// Date and time text is stored exactly as read, with no
									// validation.
									rec.setYotei_date(list.get(27));
									break;
								case 28:
									rec.setYotei_time(list.get(28));
									break;
								case 29:
									rec.setDel_flg(Integer.parseInt(list.get(29)));
									break;
								}
							}
							// SQL文のバインド変数に値をセットします。
							insert.bindLong(1, rec.getDen_no());
							// Placeholder n receives CSV column n-1. The switch and these binds
							// must change together when a column is added.
							insert.bindLong(2, rec.getDen_gyo());
							insert.bindString(3, rec.getDen_date());
							insert.bindString(4, rec.getDen_time());
							insert.bindLong(5, rec.getDenpyo_kbn());
							insert.bindLong(6, rec.getClient_id());
							insert.bindLong(7, rec.getProduct_id());
							insert.bindLong(8, rec.getCate_id());
							insert.bindLong(9, rec.getIro_id());
							insert.bindLong(10, rec.getGara_id());
							insert.bindLong(11, rec.getTag_no());
							insert.bindLong(12, rec.getBunrui_id());
							insert.bindLong(13, rec.getHokan_id());
							insert.bindLong(14, rec.getArai_id());
							insert.bindLong(15, rec.getTanka_kbn());
							insert.bindLong(16, rec.getTanka());
							insert.bindLong(17, rec.getTag_siyo());
							insert.bindLong(18, rec.getSuryo());
							insert.bindLong(19, rec.getTensu());
							insert.bindLong(20, rec.getKingaku());
							insert.bindLong(21, rec.getZei_kbn());
							insert.bindLong(22, rec.getUtizei());
							insert.bindLong(23, rec.getSotozei());
							insert.bindLong(24, rec.getSikyu());
							insert.bindLong(25, rec.getKizu());
							insert.bindLong(26, rec.getSimi());
							insert.bindLong(27, rec.getBotan());
							insert.bindString(28, rec.getYotei_date());
							insert.bindString(29, rec.getYotei_time());
							insert.bindLong(30, rec.getDel_flg());
							
							// One row per accepted line. Errors are swallowed by the inner catch.
							insert.executeInsert();
				        }catch(Exception e){
				        	
				        }
			        }catch(Exception e){
			        	
			        }
					// Progress advances for every line read, whether or not it was imported.
					Pcnt = Pcnt + item.length() + 2; 
					prog.setProgress((int) (Pcnt * 100 / f.length()));
			    }
				// Commit point for the whole file.
				db.setTransactionSuccessful();
			} finally {
				// Ends the transaction whether or not the loop finished.
				db.endTransaction();
			}	
			br.close();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Returns false when the file is missing or a read fails.
			ret = false;
		} catch (IOException x) {
			x.printStackTrace();
			ret = false;
		}
		return ret;
	}
	
	//***********************************************************************
	//	処理名		: tb_tagrireki インポート
	//	関係Table	: tb_tagrireki
	//***********************************************************************
	public boolean Inport_Tagrireki(Context con,ProgressDialog prog){
		Boolean ret = true;
		// Character counter for the progress bar.
		int Pcnt = 0;
		
		SQLiteDatabase db = new DatabaseOpenHelper(con).getReadableDatabase();
		prog.setProgress(0);
		
		try {
			// Opens tb_tagrireki.csv under Path.
			File f = new File(Path + "tb_tagrireki"  + ".csv");
			String item;
			BufferedReader br = new BufferedReader(new FileReader(f));
			TagrirekiDao tr = new TagrirekiDao(con);
			// Empties tb_tagrireki through its DAO. The same DAO instance also supplies the record
			// template below.
			tr.all_delete();

			db.beginTransaction();
			try {
				// Twenty-four placeholders for columns 0 to 23.
				SQLiteStatement insert = db.compileStatement("insert into tb_tagrireki values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);"); // db:SQLiteDatabase
				while ((item = br.readLine()) != null) {
			        
			        CsvLib st_w = new CsvLib();
			        // Splits one line into its fields.
			        List<String> list = st_w.getCsvLineList(item);
			        try {
				        // 先頭列が数値でない行（見出し行など）は取り込まない
				        long wk_long = Long.parseLong(list.get(0));
				        
				        // This instance is replaced inside the inner try before any field is set.
				        Tagrireki rec = new Tagrireki();
				        try {
							// Takes the record returned by TagrirekiDao.clearTagrireki. A column
							// the line doesn't supply therefore keeps the value that call gave it,
							// not a bare constructor default.
							rec = tr.clearTagrireki();
							for(int i=0;i < list.size();i++){
								switch(i){
								case 0:
									// Column 0 is the tag number and also the value checked above
									// to skip heading lines.
									rec.setTag_no(Long.parseLong(list.get(0)));
									break;
								case 1:
									rec.setDen_no(Long.parseLong(list.get(1)));
									break;
								case 2:
									rec.setDen_gyo(Long.parseLong(list.get(2)));
									break;
								case 3:
									rec.setDen_date(list.get(3));
									break;
								case 4:
									rec.setDen_time(list.get(4));
									break;
								case 5:
									rec.setClient_id(Long.parseLong(list.get(5)));
									break;
								case 6:
									rec.setProduct_id(Long.parseLong(list.get(6)));
									break;
								case 7:
									rec.setIro_id(Long.parseLong(list.get(7)));
									break;
								case 8:
									rec.setGara_id(Long.parseLong(list.get(8)));
									break;
								case 9:
									// The only free-text column in this table apart from the date
									// and time pairs.
									rec.setProduct_name(list.get(9));
									break;
								case 10:
									rec.setHokan_id(Long.parseLong(list.get(10)));
									break;
								case 11:
									rec.setArai_id(Long.parseLong(list.get(11)));
									break;
								case 12:
									// The four int flags at indexes 12 to 15 use Integer.parseInt;
									// a blank field drops the row.
									rec.setSikyu(Integer.parseInt(list.get(12)));
									break;
								case 13:
									rec.setKizu(Integer.parseInt(list.get(13)));
									break;
								case 14:
									rec.setSimi(Integer.parseInt(list.get(14)));
									break;
								case 15:
									rec.setBotan(Integer.parseInt(list.get(15)));
									break;
								case 16:
									rec.setYotei_date(list.get(16));
									break;
								case 17:
									rec.setYotei_time(list.get(17));
									break;
								case 18:
									// Three date/time pairs at indexes 16 to 21, copied as text.
									rec.setSiagari_date(list.get(18));
									break;
								case 19:
									rec.setSiagari_time(list.get(19));
									break;
								case 20:
									rec.setHenkyaku_date(list.get(20));
									break;
								case 21:
									rec.setHenkyaku_time(list.get(21));
									break;
								case 22:
									rec.setKingaku(Long.parseLong(list.get(22)));
									break;
								case 23:
									rec.setSyukin_flg(Integer.parseInt(list.get(23)));
									break;
								}
							}

							// SQL文のバインド変数に値をセットします。

							insert.bindLong(1, rec.getTag_no()); 
							// Binding follows CSV order; placeholder n receives column n-1.
							insert.bindLong(2, rec.getDen_no());
							insert.bindLong(3, rec.getDen_gyo());
							insert.bindString(4, rec.getDen_date());
							insert.bindString(5, rec.getDen_time());
							insert.bindLong(6, rec.getClient_id());
							insert.bindLong(7, rec.getProduct_id());
							insert.bindLong(8, rec.getIro_id());
							insert.bindLong(9, rec.getGara_id());
							insert.bindString(10, rec.getProduct_name());
							insert.bindLong(11, rec.getHokan_id());
							insert.bindLong(12, rec.getArai_id());
							insert.bindLong(13,rec.getSikyu());
							insert.bindLong(14,rec.getKizu());
							insert.bindLong(15,rec.getSimi());
							insert.bindLong(16,rec.getBotan());
							insert.bindString(17,rec.getYotei_date());
							insert.bindString(18,rec.getYotei_time());
							insert.bindString(19,rec.getSiagari_date());
							insert.bindString(20,rec.getSiagari_time());
							insert.bindString(21,rec.getHenkyaku_date());
							insert.bindString(22,rec.getHenkyaku_time());
							insert.bindLong(23,rec.getKingaku());
							insert.bindLong(24,rec.getSyukin_flg());
							// Inserts with all 24 placeholders rebound for this row.
							insert.executeInsert();
				        }catch(Exception e){
				        	
				        }
			        }catch(Exception e){
			        	
			        }
					// Line length plus two for the line break.
					Pcnt = Pcnt + item.length() + 2; 
					// Integer percentage of the file consumed so far.
					prog.setProgress((int) (Pcnt * 100 / f.length()));
			    }
				// Reached only when the whole file was read.
				db.setTransactionSuccessful();
			} finally {
				// Ends the transaction in every case.
				db.endTransaction();
			}	
			br.close();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Failure result for a missing file or a read error.
			ret = false;
		} catch (IOException x) {
			x.printStackTrace();
			ret = false;
		}
		return ret;
	}

	//***********************************************************************
	//	処理名		: tb_routemei インポート
	//	関係Table	: tb_routemei
	//***********************************************************************
	public boolean Inport_Routemei(Context con,ProgressDialog prog){
		Boolean ret = true;
		// Character counter for the progress bar.
		int Pcnt = 0;
		
		SQLiteDatabase db = new DatabaseOpenHelper(con).getReadableDatabase();
		prog.setProgress(0);
		
		try {
			// Opens tb_routemei.csv under Path.
			File f = new File(Path + "tb_routemei"  + ".csv");
			String item;
			BufferedReader br = new BufferedReader(new FileReader(f));
			RoutemeiDao rtd = new RoutemeiDao(con);
			// Empties tb_routemei before any line is read.
			rtd.all_delete();

			db.beginTransaction();
			try {
				// Three placeholders, matching the three mapped columns.
				SQLiteStatement insert = db.compileStatement("insert into tb_routemei values (?,?,?);");
				while ((item = br.readLine()) != null) {
			        
			        CsvLib st_w = new CsvLib();
			        // Fields of this line.
			        List<String> list = st_w.getCsvLineList(item);
			        try {
				        // 先頭列が数値でない行（見出し行など）は取り込まない
				        long wk_long = Long.parseLong(list.get(0));
				        
				        Routemei rec = new Routemei();
				        try {
							for(int i=0;i < list.size();i++){
								switch(i){
								case 0:
									// The route id is the numeric key that decides whether a line
									// is data or a heading.
									rec.setRoute_id(Long.parseLong(list.get(0)));
									break;
								case 1:
									// Stored as text exactly as read.
									rec.setRoute_name(list.get(1));
									break;
								case 2:
									// Parsed as long; a blank value drops the line.
									rec.setNow_jun(Long.parseLong(list.get(2)));
									break;
								}
							}
							// SQL文のバインド変数に値をセットします。
							insert.bindLong(1,rec.getRoute_id());
							// A null name, left by a one-field line, would make bindString throw
							// and the row be skipped.
							insert.bindString(2, rec.getRoute_name());
							insert.bindLong(3,rec.getNow_jun());

							// Inserts the row or, on failure, silently drops it.
							insert.executeInsert();
				        }catch(Exception e){
				        	
				        }
			        }catch(Exception e){
			        	
			        }
					// Progress advances by the line's characters plus two.
					Pcnt = Pcnt + item.length() + 2; 
					prog.setProgress((int) (Pcnt * 100 / f.length()));
			    }
				// Commit happens only after the loop finishes.
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}	
			br.close();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Missing file or read failure.
			ret = false;
		} catch (IOException x) {
			x.printStackTrace();
			ret = false;
		}
		return ret;
	}
	
	//***********************************************************************
	//	処理名		: tb_route インポート
	//	関係Table	: tb_route
	//***********************************************************************
	public boolean Inport_Route(Context con,ProgressDialog prog){
		Boolean ret = true;
		// Character counter for the progress bar.
		int Pcnt = 0;
		
		SQLiteDatabase db = new DatabaseOpenHelper(con).getReadableDatabase();
		prog.setProgress(0);
		
		try {
			// Opens tb_route.csv under Path.
			File f = new File(Path + "tb_route"  + ".csv");
			String item;
			BufferedReader br = new BufferedReader(new FileReader(f));
			RouteDao rt = new RouteDao(con);
			// Empties tb_route before the transaction.
			rt.all_delete();

			db.beginTransaction();
			try {
				// Three placeholders: client id, route id and route_jun, in CSV order.
				SQLiteStatement insert = db.compileStatement("insert into tb_route values (?,?,?);");
				while ((item = br.readLine()) != null) {
			        
			        CsvLib st_w = new CsvLib();
			        // Fields of this line.
			        List<String> list = st_w.getCsvLineList(item);
			        try {
				        // 先頭列が数値でない行（見出し行など）は取り込まない
				        long wk_long = Long.parseLong(list.get(0));
				        
				        Route rec = new Route();
				        try {
							for(int i=0;i < list.size();i++){
								switch(i){
								case 0:
									// The first column here is the client id, so that is the value
									// that must be numeric for the line to be imported.
									rec.setClient_id(Long.parseLong(list.get(0)));
									break;
								case 1:
									rec.setRoute_id(Long.parseLong(list.get(1)));
									break;
								case 2:
									// All three fields are longs; any non-numeric value drops the
									// line.
									rec.setRoute_jun(Long.parseLong(list.get(2)));
									break;
								}
							}
							// SQL文のバインド変数に値をセットします。
							insert.bindLong(1,rec.getClient_id());
							// Placeholder order matches the switch: client id, route id,
							// route_jun.
							insert.bindLong(2, rec.getRoute_id());
							insert.bindLong(3,rec.getRoute_jun());

							// Failed inserts are swallowed; the loop goes on.
							insert.executeInsert();
				        }catch(Exception e){
				        	
				        }
			        }catch(Exception e){
			        	
			        }
					// Progress counter.
					Pcnt = Pcnt + item.length() + 2; 
					prog.setProgress((int) (Pcnt * 100 / f.length()));
			    }
				// Commits all route rows at once.
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}	
			br.close();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// False only on a missing file or a read failure.
			ret = false;
		} catch (IOException x) {
			x.printStackTrace();
			ret = false;
		}
		return ret;
	}

	//***********************************************************************
	//	処理名		: tb_teiban インポート
	//	関係Table	: tb_teiban
	//***********************************************************************
	public boolean Inport_Teiban(Context con,ProgressDialog prog){
		Boolean ret = true;
		// Character counter for the progress bar.
		int Pcnt = 0;
		
		SQLiteDatabase db = new DatabaseOpenHelper(con).getReadableDatabase();
		prog.setProgress(0);
		
		try {
			// Opens tb_teiban.csv under Path.
			File f = new File(Path + "tb_teiban" + ".csv");
			String item;
			BufferedReader br = new BufferedReader(new FileReader(f));
			TeibanDao tba = new TeibanDao(con);
			// Empties tb_teiban before reading.
			tba.all_delete();

			db.beginTransaction();
			try {
				// Three placeholders for Teiban_eda, product id and Teiban_id.
				SQLiteStatement insert = db.compileStatement("insert into tb_teiban values (?,?,?);");
				while ((item = br.readLine()) != null) {
			        
			        CsvLib st_w = new CsvLib();
			        // Fields of this line.
			        List<String> list = st_w.getCsvLineList(item);
			        try {
				        // 先頭列が数値でない行（見出し行など）は取り込まない
				        long wk_long = Long.parseLong(list.get(0));
				        
				        Teiban rec = new Teiban();
				        try {
							for(int i=0;i < list.size();i++){
								switch(i){
								case 0:
									// Column 0 is Teiban_eda, so this column decides whether a
									// line is treated as a heading.
									rec.setTeiban_eda(Long.parseLong(list.get(0)));
									break;
								case 1:
									rec.setProduct_id(Long.parseLong(list.get(1)));
									break;
								case 2:
									// All three columns are longs; a blank field drops the line.
									rec.setTeiban_id(Long.parseLong(list.get(2)));
									break;
								}
							}
							// SQL文のバインド変数に値をセットします。
							insert.bindLong(1,rec.getTeiban_eda());
							// Bound in the same order the CSV supplies them.
							insert.bindLong(2, rec.getProduct_id());
							insert.bindLong(3,rec.getTeiban_id());

							// Failures here are swallowed by the inner catch.
							insert.executeInsert();
				        }catch(Exception e){
				        	
				        }

			        }catch(Exception e){
			        	
			        }
					// Progress counter.
					Pcnt = Pcnt + item.length() + 2; 
					prog.setProgress((int) (Pcnt * 100 / f.length()));
			    }
				// Commits once the whole file has been read.
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}	
			br.close();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Missing file or read failure.
			ret = false;
		} catch (IOException x) {
			x.printStackTrace();
			ret = false;
		}
		return ret;
	}

	//***********************************************************************
	//	処理名		: tb_client  インポート
	//	関係Table	: tb_client
	//***********************************************************************
	public boolean Inport_Client(Context con,ProgressDialog prog){
		Boolean ret = true;
		// Character counter for the progress bar.
		int Pcnt = 0;
		
		SQLiteDatabase db = new DatabaseOpenHelper(con).getReadableDatabase();
		prog.setProgress(0);
		
		try {
			// Opens tb_client.csv under Path.
			File f = new File(Path + "tb_client" + ".csv");
			String item;
			BufferedReader br = new BufferedReader(new FileReader(f));
			ClientDao cl = new ClientDao(con);
			// Empties tb_client outside the transaction that follows.
			cl.all_delete();

			db.beginTransaction();
			try {
				// Twenty-five placeholders for columns 0 to 24.
				SQLiteStatement insert = db.compileStatement("insert into tb_client values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);"); 
				while ((item = br.readLine()) != null) {
			        
			        CsvLib st_w = new CsvLib();
			        // Fields of this line.
			        List<String> list = st_w.getCsvLineList(item);
			        try {
				        // 先頭列が数値でない行（見出し行など）は取り込まない
				        long wk_long = Long.parseLong(list.get(0));
				        
				        Client rec = new Client();
				        try {
							for(int i=0;i < list.size();i++){
								switch(i){
								case 0:
									// Client id, also used for the heading check.
									rec.setClient_id(Long.parseLong(list.get(0)));
									break;
							    case 1:
							    	rec.setSimei(list.get(1));
							    	break;
							    case 2:
							    	// The kana column passes through JstrmLib.ZenToHan before
							    	// being stored, so the table holds the converted text, not the
							    	// raw file value.
							    	rec.setKana(JstrmLib.ZenToHan(list.get(2)));
							    	break;
							    case 3:
							    	rec.setZip1(list.get(3));
							    	break;
							    case 4:
							    	rec.setZip2(list.get(4));
							    	break;
							    case 5:
							    	rec.setAddr1(list.get(5));
							    	break;
							    case 6:
							    	rec.setAddr2(list.get(6));
							    	break;
							    case 7:
							    	rec.setTel(list.get(7));
							    	break;
							    case 8:
							    	rec.setKeitai(list.get(8));
							    	break;
							    case 9:
							    	rec.setEmail(list.get(9));
							    	break;
							    case 10:
							    	// Route id and route_jun parse as int here, whereas tb_route
							    	// parses them as long; a value beyond int range drops the
							    	// client.
							    	rec.setRoute_id(Integer.parseInt(list.get(10)));
							    	break;
							    case 11:
							    	rec.setRoute_jun(Integer.parseInt(list.get(11)));
							    	break;
							    case 12:
							    	rec.setZei_keisan(Integer.parseInt(list.get(12)));
							    	break;
							    case 13:
							    	rec.setZei_hasuu(Integer.parseInt(list.get(13)));
							    	break;
							    case 14:
							    	// The closing day and the three S_ amount columns are longs.
							    	rec.setSimebi(Long.parseLong(list.get(14)));
							    	break;
							    case 15:
							    	rec.setS_zenkai(Long.parseLong(list.get(15)));
							    	break;
							    case 16:
							    	rec.setS_uriage(Long.parseLong(list.get(16)));
							    	break;
							    case 17:
							    	rec.setS_nyukin(Long.parseLong(list.get(17)));
							    	break;
						    	case 18:
						    		// Point balance, a long.
						    		rec.setPoint(Long.parseLong(list.get(18)));
						    		break;
						    	case 19:
						    		rec.setDengon(list.get(19));
						    		break;
						    	case 20:
						    		// The file values at indexes 20 and 21 are ignored, and empty
						    		// create date and time are stored instead. These setters run
						    		// only when the line reaches those indexes.
						    		rec.setCreate_date("");
						    		break;
						    	case 21:
						    		rec.setCreate_time("");
						    		break;
						    	case 22:
						    		// Update date and time keep the values from the file.
						    		rec.setUpdate_date(list.get(22));
						    		break;
							    case 23:
							    	rec.setUpdate_time(list.get(23));
							    	break;
							    case 24:
							    	// The last mapped column; fields after index 24 are ignored.
							    	rec.setKbn(Integer.parseInt(list.get(24)));
							    	break;
							    }
							}
							// SQL文のバインド変数に値をセットします。

							insert.bindLong(1, rec.getClient_id());
							insert.bindString(2, rec.getSimei());
							// Binds the kana text after conversion, not the raw column.
							insert.bindString(3, rec.getKana());
							insert.bindString(4, rec.getZip1());
							insert.bindString(5, rec.getZip2());
							insert.bindString(6, rec.getAddr1());
							insert.bindString(7, rec.getAddr2());
							insert.bindString(8, rec.getTel());
							insert.bindString(9, rec.getKeitai());
							insert.bindString(10, rec.getEmail());
							insert.bindLong(11, rec.getRoute_id());
							insert.bindLong(12, rec.getRoute_jun());
							insert.bindLong(13, rec.getZei_keisan());
							insert.bindLong(14, rec.getZei_hasuu());
							insert.bindLong(15, rec.getSimebi());
							insert.bindLong(16, rec.getS_zenkai());
							insert.bindLong(17, rec.getS_uriage());
							insert.bindLong(18, rec.getS_nyukin());
							insert.bindLong(19, rec.getPoint());
							insert.bindString(20, rec.getDengon());
							// Binds the empty strings set above when the line reached indexes 20
							// and 21.
							insert.bindString(21, rec.getCreate_date());
							insert.bindString(22, rec.getCreate_time());
							insert.bindString(23, rec.getUpdate_date());
							insert.bindString(24, rec.getUpdate_time());
							// Int kbn widened for bindLong.
							insert.bindLong(25,rec.getKbn());

							// A failure such as a constraint violation drops only this client.
							insert.executeInsert();
					    }catch(Exception e){
				        	
				        }
					}catch(Exception e){
					}
					// Progress counter.
					Pcnt = Pcnt + item.length() + 2; 
					prog.setProgress((int) (Pcnt * 100 / f.length()));
				}
				// Commits every accepted client row together.
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}	
			br.close();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Missing file or read failure.
			ret = false;
		} catch (IOException x) {
			x.printStackTrace();
			ret = false;
		}
		return ret;
	}

	//***********************************************************************
	//	処理名		: tb_fuzai  インポート
	//	関係Table	: tb_fuzai
	//***********************************************************************
	public boolean Inport_Fuzai(Context con,ProgressDialog prog){
		Boolean ret = true;
		// Character counter for the progress bar.
		int Pcnt = 0;
		
		SQLiteDatabase db = new DatabaseOpenHelper(con).getReadableDatabase();
		prog.setProgress(0);
		
		try {
			// Opens tb_fuzai.csv under Path.
			File f = new File(Path + "tb_fuzai" + ".csv");
			String item;
			BufferedReader br = new BufferedReader(new FileReader(f));
			FuzaiDao fz = new FuzaiDao(con);
			// Empties tb_fuzai before reading.
			fz.all_delete();

			db.beginTransaction();
			try {
				// Two placeholders: id and text.
				SQLiteStatement insert = db.compileStatement("insert into tb_fuzai values (?,?);"); // db:SQLiteDatabase
				while ((item = br.readLine()) != null) {
			        
			        CsvLib st_w = new CsvLib();
			        // Fields of this line.
			        List<String> list = st_w.getCsvLineList(item);
			        try {
				        // 先頭列が数値でない行（見出し行など）は取り込まない
				        long wk_long = Long.parseLong(list.get(0));
				        
				        Fuzai rec = new Fuzai();
				        try {
							for(int i=0;i < list.size();i++){
								switch(i){
								case 0:
									// Numeric id, also used for the heading check.
									rec.setFuzai_id(Long.parseLong(list.get(0)));
									break;
							    case 1:
							    	// readLine ends a record at each line break, so multi-line
							    	// text is carried as '|' in the file and turned back into '\n'
							    	// here. For example, "a|b" is stored as two lines, and any
							    	// literal '|' also becomes a break.
							    	rec.setFuzai_name(list.get(1).replace("|", "\n"));
							    	break;
							    }
							}
							// SQL文のバインド変数に値をセットします。

							insert.bindLong(1, rec.getFuzai_id());
							// Binds the restored multi-line text.
							insert.bindString(2, rec.getFuzai_name());

							// Failed inserts are dropped silently.
							insert.executeInsert();
					    }catch(Exception e){
				        	
				        }
					}catch(Exception e){
					}
					// Progress counter.
					Pcnt = Pcnt + item.length() + 2; 
					prog.setProgress((int) (Pcnt * 100 / f.length()));
				}
				// Commits the whole file.
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}	
			br.close();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Missing file or read failure.
			ret = false;
		} catch (IOException x) {
			x.printStackTrace();
			ret = false;
		}
		return ret;
	}

	//***********************************************************************
	//	処理名		: tb_iro  インポート
	//	関係Table	: tb_iro
	//***********************************************************************
	public boolean Inport_Iro(Context con,ProgressDialog prog){
		Boolean ret = true;
		// Character counter for the progress bar.
		int Pcnt = 0;
		
		SQLiteDatabase db = new DatabaseOpenHelper(con).getReadableDatabase();
		prog.setProgress(0);
		
		try {
			// Opens tb_iro.csv under Path.
			File f = new File(Path + "tb_iro" + ".csv");
			String item;
			BufferedReader br = new BufferedReader(new FileReader(f));
			IroDao ir = new IroDao(con);
			// Empties tb_iro before reading.
			ir.all_delete();

			db.beginTransaction();
			try {
				// Two placeholders: id and name.
				SQLiteStatement insert = db.compileStatement("insert into tb_iro values (?,?);"); // db:SQLiteDatabase
				while ((item = br.readLine()) != null) {
			        
			        CsvLib st_w = new CsvLib();
			        // Fields of this line.
			        List<String> list = st_w.getCsvLineList(item);
			        try {
				        // 先頭列が数値でない行（見出し行など）は取り込まない
				        long wk_long = Long.parseLong(list.get(0));
				        
				        Iro rec = new Iro();
				        try {
							for(int i=0;i < list.size();i++){
								switch(i){
								case 0:
									// Numeric id; a non-numeric first field has already caused the
									// line to be skipped.
									rec.setIro_id(Long.parseLong(list.get(0)));
									break;
							    case 1:
							    	rec.setIro_name(list.get(1));
							    	break;
							    }
							}
							// SQL文のバインド変数に値をセットします。

							insert.bindLong(1, rec.getIro_id());
							// A name left null by a one-field line would make this bind throw,
							// dropping the row.
							insert.bindString(2, rec.getIro_name());

							// Inserts or silently drops the row.
							insert.executeInsert();
					    }catch(Exception e){
				        	
				        }
					}catch(Exception e){
					}
					// Progress counter.
					Pcnt = Pcnt + item.length() + 2; 
					prog.setProgress((int) (Pcnt * 100 / f.length()));
				}
				// Commit point.
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}	
			br.close();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Missing file or read failure.
			ret = false;
		} catch (IOException x) {
			x.printStackTrace();
			ret = false;
		}
		return ret;
	}
	
	//***********************************************************************
	//	処理名		: tb_gara  インポート
	//	関係Table	: tb_gara
	//***********************************************************************
	public boolean Inport_Gara(Context con,ProgressDialog prog){
		Boolean ret = true;
		// Character counter for the progress bar.
		int Pcnt = 0;
		
		SQLiteDatabase db = new DatabaseOpenHelper(con).getReadableDatabase();
		prog.setProgress(0);
		
		try {
			// Opens tb_gara.csv under Path.
			File f = new File(Path + "tb_gara" + ".csv");
			String item;
			BufferedReader br = new BufferedReader(new FileReader(f));
			GaraDao ga = new GaraDao(con);
			// Empties tb_gara before reading.
			ga.all_delete();

			db.beginTransaction();
			try {
				// Two placeholders: id and name.
				SQLiteStatement insert = db.compileStatement("insert into tb_gara values (?,?);"); // db:SQLiteDatabase
				while ((item = br.readLine()) != null) {
			        
			        CsvLib st_w = new CsvLib();
			        // Fields of this line.
			        List<String> list = st_w.getCsvLineList(item);
			        try {
				        // 先頭列が数値でない行（見出し行など）は取り込まない
				        long wk_long = Long.parseLong(list.get(0));
				        
				        Gara rec = new Gara();
				        try {
							for(int i=0;i < list.size();i++){
								switch(i){
								case 0:
									// Numeric id column.
									rec.setGara_id(Long.parseLong(list.get(0)));
									break;
							    case 1:
							    	rec.setGara_name(list.get(1));
							    	break;
							    }
							}
							// SQL文のバインド変数に値をセットします。

							insert.bindLong(1, rec.getGara_id());
							// Name bound as text.
							insert.bindString(2, rec.getGara_name());

							// Failures are swallowed by the inner catch.
							insert.executeInsert();
					    }catch(Exception e){
				        	
				        }
					}catch(Exception e){
					}
					// Progress counter.
					Pcnt = Pcnt + item.length() + 2; 
					prog.setProgress((int) (Pcnt * 100 / f.length()));
				}
				// Commit point.
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}	
			br.close();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Missing file or read failure.
			ret = false;
		} catch (IOException x) {
			x.printStackTrace();
			ret = false;
		}
		return ret;
	}
	
	//***********************************************************************
	//	処理名		: tb_cate  インポート
	//	関係Table	: tb_cate
	//***********************************************************************
	public boolean Inport_Cate(Context con,ProgressDialog prog){
		Boolean ret = true;
		// Character counter for the progress bar.
		int Pcnt = 0;
		
		SQLiteDatabase db = new DatabaseOpenHelper(con).getReadableDatabase();
		prog.setProgress(0);
		
		try {
			// Opens tb_cate.csv under Path.
			File f = new File(Path + "tb_cate" + ".csv");
			String item;
			BufferedReader br = new BufferedReader(new FileReader(f));
			CateDao ct = new CateDao(con);
			// Empties tb_cate before reading.
			ct.all_delete();

			db.beginTransaction();
			try {
				// Two placeholders: id and name.
				SQLiteStatement insert = db.compileStatement("insert into tb_cate values (?,?);"); // db:SQLiteDatabase
				while ((item = br.readLine()) != null) {
			        
			        CsvLib st_w = new CsvLib();
			        // Fields of this line.
			        List<String> list = st_w.getCsvLineList(item);
			        try {
				        // 先頭列が数値でない行（見出し行など）は取り込まない
				        long wk_long = Long.parseLong(list.get(0));
				        
				        Cate rec = new Cate();
				        try {
							for(int i=0;i < list.size();i++){
								switch(i){
								case 0:
									// Numeric id column.
									rec.setCate_id(Long.parseLong(list.get(0)));
									break;
							    case 1:
							    	rec.setCate_name(list.get(1));
							    	break;
							    }
							}
							// SQL文のバインド変数に値をセットします。

							insert.bindLong(1, rec.getCate_id());
							// Name bound as text.
							insert.bindString(2, rec.getCate_name());

							// Failed inserts are dropped silently.
							insert.executeInsert();
					    }catch(Exception e){
				        	
				        }
					}catch(Exception e){
					}
					// Progress counter.
					Pcnt = Pcnt + item.length() + 2; 
					prog.setProgress((int) (Pcnt * 100 / f.length()));
				}
				// Commit point.
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}	
			br.close();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Missing file or read failure.
			ret = false;
		} catch (IOException x) {
			x.printStackTrace();
			ret = false;
		}
		return ret;
	}

	//***********************************************************************
	//	処理名		: tb_product  インポート
	//	関係Table	: tb_product
	//***********************************************************************
	public boolean Inport_Product(Context con,ProgressDialog prog){
		Boolean ret = true;
		// Character counter for the progress bar.
		int Pcnt = 0;
		
		SQLiteDatabase db = new DatabaseOpenHelper(con).getReadableDatabase();
		prog.setProgress(0);
		
		try {
			// Opens tb_product.csv under Path.
			File f = new File(Path + "tb_product" + ".csv");
			String item;
			BufferedReader br = new BufferedReader(new FileReader(f));
			ProductDao pd = new ProductDao(con);
			// Empties tb_product before reading.
			pd.all_delete();

			db.beginTransaction();
			try {
				// Fourteen placeholders for columns 0 to 13.
				SQLiteStatement insert = db.compileStatement("insert into tb_product values (?,?,?,?,?,?,?,?,?,?,?,?,?,?);"); // db:SQLiteDatabase
				while ((item = br.readLine()) != null) {
			        
			        CsvLib st_w = new CsvLib();
			        // Fields of this line.
			        List<String> list = st_w.getCsvLineList(item);
			        try {
				        // 先頭列が数値でない行（見出し行など）は取り込まない
				        long wk_long = Long.parseLong(list.get(0));
				        
				        Product rec = new Product();
				        try {
							for(int i=0;i < list.size();i++){
								switch(i){
								case 0:
									// Product id, the column checked for headings.
									rec.setProduct_id(Long.parseLong(list.get(0)));
									break;
							    case 1:
							    	rec.setCate_id(Long.parseLong(list.get(1)));
							    	break;
							    case 2:
							    	// The only text column; every other column is numeric.
							    	rec.setProduct_name(list.get(2));
							    	break;
							    case 3:
							    	rec.setTag_siyo(Long.parseLong(list.get(3)));
							    	break;
							    case 4:
							    	rec.setBunrui_id(Long.parseLong(list.get(4)));
							    	break;
							    case 5:
							    	rec.setHokan_id(Long.parseLong(list.get(5)));
							    	break;
							    case 6:
							    	rec.setArai_id(Long.parseLong(list.get(6)));
							    	break;
							    case 7:
							    	// Tanka and Tanka1 to Tanka4 are five separate long columns at
							    	// indexes 7 to 11. A value such as "120.5" fails parseLong and
							    	// drops the product.
							    	rec.setTanka(Long.parseLong(list.get(7)));
							    	break;
							    case 8:
							    	rec.setTanka1(Long.parseLong(list.get(8)));
							    	break;
							    case 9:
							    	rec.setTanka2(Long.parseLong(list.get(9)));
							    	break;
							    case 10:
							    	rec.setTanka3(Long.parseLong(list.get(10)));
							    	break;
							    case 11:
							    	rec.setTanka4(Long.parseLong(list.get(11)));
							    	break;
							    case 12:
							    	// The two int flags use Integer.parseInt.
							    	rec.setZei_kbn(Integer.parseInt(list.get(12)));
							    	break;
							    case 13:
							    	rec.setWaribiki_kbn(Integer.parseInt(list.get(13)));
							    	break;
							    }
							}
							// SQL文のバインド変数に値をセットします。

							insert.bindLong(1, rec.getProduct_id());
							// Placeholder n holds CSV column n-1.
							insert.bindLong(2, rec.getCate_id());
							insert.bindString(3, rec.getProduct_name());
							insert.bindLong(4, rec.getTag_siyo());
							insert.bindLong(5, rec.getBunrui_id());
							insert.bindLong(6, rec.getHokan_id());
							insert.bindLong(7, rec.getArai_id());
							insert.bindLong(8, rec.getTanka());
							insert.bindLong(9, rec.getTanka1());
							insert.bindLong(10, rec.getTanka2());
							insert.bindLong(11, rec.getTanka3());
							insert.bindLong(12, rec.getTanka4());
							insert.bindLong(13, rec.getZei_kbn());
							insert.bindLong(14, rec.getWaribiki_kbn());

							// Failed inserts are dropped silently.
							insert.executeInsert();
					    }catch(Exception e){
				        	
				        }
					}catch(Exception e){
					}
					// Progress counter.
					Pcnt = Pcnt + item.length() + 2; 
					prog.setProgress((int) (Pcnt * 100 / f.length()));
				}
				// Commit point.
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}	
			br.close();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Missing file or read failure.
			ret = false;
		} catch (IOException x) {
			x.printStackTrace();
			ret = false;
		}
		return ret;
	}

	//***********************************************************************
	//	処理名		: tb_tanka  インポート
	//	関係Table	: tb_tanka
	//***********************************************************************
	public boolean Inport_Tanka(Context con,ProgressDialog prog){
		Boolean ret = true;
		// Character counter for the progress bar.
		int Pcnt = 0;
		
		SQLiteDatabase db = new DatabaseOpenHelper(con).getReadableDatabase();
		prog.setProgress(0);
		
		try {
			// Opens tb_tanka.csv under Path.
			File f = new File(Path + "tb_tanka" + ".csv");
			String item;
			BufferedReader br = new BufferedReader(new FileReader(f));
			TankaDao td = new TankaDao(con);
			// Empties tb_tanka before reading.
			td.all_delete();

			db.beginTransaction();
			try {
				// Three placeholders: client id, product id and tanka.
				SQLiteStatement insert = db.compileStatement("insert into tb_tanka values (?,?,?);"); // db:SQLiteDatabase
				while ((item = br.readLine()) != null) {
			        
			        CsvLib st_w = new CsvLib();
			        // Fields of this line.
			        List<String> list = st_w.getCsvLineList(item);
			        try {
				        // 先頭列が数値でない行（見出し行など）は取り込まない
				        long wk_long = Long.parseLong(list.get(0));
				        
				        Tanka rec = new Tanka();
				        try {
							for(int i=0;i < list.size();i++){
								switch(i){
								case 0:
									// Client id comes first, so it is the column checked for
									// headings.
									rec.setClient_id(Long.parseLong(list.get(0)));
									break;
							    case 1:
							    	rec.setProduct_id(Long.parseLong(list.get(1)));
							    	break;
						    	case 2:
						    		// All three columns are longs; a blank tanka drops the row.
						    		rec.setTanka(Long.parseLong(list.get(2)));
							    }
							}
							// SQL文のバインド変数に値をセットします。

							insert.bindLong(1, rec.getClient_id());
							// Bound in CSV order.
							insert.bindLong(2, rec.getProduct_id());
							insert.bindLong(3, rec.getTanka());

							// Failed inserts are dropped silently.
							insert.executeInsert();
					    }catch(Exception e){
				        	
				        }
					}catch(Exception e){
					}
					// Progress counter.
					Pcnt = Pcnt + item.length() + 2; 
					prog.setProgress((int) (Pcnt * 100 / f.length()));
				}
				// Commit point.
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}	
			br.close();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Missing file or read failure.
			ret = false;
		} catch (IOException x) {
			x.printStackTrace();
			ret = false;
		}
		return ret;
	}

	//***********************************************************************
	//	処理名		: tb_itumono  インポート
	//	関係Table	: tb_itumono
	//***********************************************************************
	public boolean Inport_Itumono(Context con,ProgressDialog prog){
		Boolean ret = true;
		// Character counter for the progress bar.
		int Pcnt = 0;
		
		SQLiteDatabase db = new DatabaseOpenHelper(con).getReadableDatabase();
		prog.setProgress(0);
		
		try {
			// Opens tb_itumono.csv under Path.
			File f = new File(Path + "tb_itumono" + ".csv");
			String item;
			BufferedReader br = new BufferedReader(new FileReader(f));
			ItumonoDao ic = new ItumonoDao(con);
			// Empties tb_itumono before reading.
			ic.all_delete();

			db.beginTransaction();
			try {
				// Four placeholders: client id, product id, update date and update time.
				SQLiteStatement insert = db.compileStatement("insert into tb_itumono values (?,?,?,?);"); // db:SQLiteDatabase
				while ((item = br.readLine()) != null) {
			        
			        CsvLib st_w = new CsvLib();
			        // Fields of this line.
			        List<String> list = st_w.getCsvLineList(item);
			        try {
				        // 先頭列が数値でない行（見出し行など）は取り込まない
				        long wk_long = Long.parseLong(list.get(0));
				        
				        Itumono rec = new Itumono();
				        try {
							for(int i=0;i < list.size();i++){
								switch(i){
								case 0:
									// Client id, the column checked for headings.
									rec.setClient_id(Long.parseLong(list.get(0)));
									break;
							    case 1:
							    	rec.setProduct_id(Long.parseLong(list.get(1)));
							    	break;
						    	case 2:
						    		// Date and time are copied as text.
						    		rec.setUpdate_date(list.get(2));
						    		break;
							    case 3:
							    	rec.setUpdate_time(list.get(3));
							    	break;
							    }
							}
							// SQL文のバインド変数に値をセットします。

							insert.bindLong(1, rec.getClient_id());
							// Bound in CSV order.
							insert.bindLong(2, rec.getProduct_id());
							insert.bindString(3, rec.getUpdate_date());
							insert.bindString(4, rec.getUpdate_time());

							// Failed inserts are dropped silently.
							insert.executeInsert();
					    }catch(Exception e){
				        	
				        }
					}catch(Exception e){
					}
					// Progress counter.
					Pcnt = Pcnt + item.length() + 2; 
					prog.setProgress((int) (Pcnt * 100 / f.length()));
				}
				// Commit point.
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}	
			br.close();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Missing file or read failure.
			ret = false;
		} catch (IOException x) {
			x.printStackTrace();
			ret = false;
		}
		return ret;
	}

	//***********************************************************************
	//	処理名		: tb_nokanri インポート
	//	関係Table	: tb_nokanri
	//***********************************************************************
	public boolean Inport_Nokanri(Context con,ProgressDialog prog){
		Boolean ret = true;
		// Character counter for the progress bar.
		int Pcnt = 0;
		
		SQLiteDatabase db = new DatabaseOpenHelper(con).getReadableDatabase();
		prog.setProgress(0);
		
		try {
			// Opens tb_nokanri.csv under Path.
			File f = new File(Path + "tb_nokanri" + ".csv");
			String item;
			BufferedReader br = new BufferedReader(new FileReader(f));
			NokanriDao nk = new NokanriDao(con);
			// Empties tb_nokanri before reading.
			nk.all_delete();

			db.beginTransaction();
			try {
				// Two placeholders: the text item id and the start number.
				SQLiteStatement insert = db.compileStatement("insert into tb_nokanri values (?,?);"); // db:SQLiteDatabase
				while ((item = br.readLine()) != null) {
			        
			        CsvLib st_w = new CsvLib();
			        // Fields of this line.
			        List<String> list = st_w.getCsvLineList(item);
			        try {
			        // The first column is a text id here, so there is no numeric check. One try
			        // covers the whole line, and any exception, such as list.get(0) on an empty
			        // list, skips it.
			        String wk_str = list.get(0);
			        // 見出し行は取り込まない
			        if(!wk_str.equals("項目ID")){
				        Nokanri rec = new Nokanri();
						for(int i=0;i < list.size();i++){
							switch(i){
							case 0:
								// Item id stored as text.
								rec.setItem_id(list.get(0));
								break;
						    case 1:
						    	// Start number parsed as long.
						    	rec.setStart_no(Long.parseLong(list.get(1)));
						    	break;
						    }
						}
						// SQL文のバインド変数に値をセットします。
	
						insert.bindString(1, rec.getItem_id());
						// A line with only one field leaves the start number unset, and this bind
						// fails if it is null.
						insert.bindLong(2, rec.getStart_no());
	
						// Inserts the row; a failure falls to the same catch.
						insert.executeInsert();
			        }
			        }catch(Exception e){
			        }
					// Progress counter.
					Pcnt = Pcnt + item.length() + 2; 
					prog.setProgress((int) (Pcnt * 100 / f.length()));
				}
				// Commit point.
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}	
			br.close();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Missing file or read failure.
			ret = false;
		} catch (IOException x) {
			x.printStackTrace();
			ret = false;
		}
		return ret;
	}

	//***********************************************************************
	//	処理名		: tb_kankyo インポート
	//	関係Table	: tb_kankyo
	//***********************************************************************
	public boolean Inport_Kankyo(Context con,ProgressDialog prog){
		Boolean ret = true;
		// Character counter for the progress bar.
		int Pcnt = 0;
		
		SQLiteDatabase db = new DatabaseOpenHelper(con).getReadableDatabase();
		prog.setProgress(0);
		
		try {
			// Opens tb_kankyo.csv under Path.
			File f = new File(Path + "tb_kankyo" + ".csv");
			String item;
			BufferedReader br = new BufferedReader(new FileReader(f));
			KankyoDao kk = new KankyoDao(con);
			// Empties tb_kankyo before reading.
			kk.all_delete();

			db.beginTransaction();
			try {
				// Four placeholders: item id, value, and two text columns.
				SQLiteStatement insert = db.compileStatement("insert into tb_kankyo values (?,?,?,?);"); // db:SQLiteDatabase
				while ((item = br.readLine()) != null) {
			        
			        CsvLib st_w = new CsvLib();
			        // Fields of this line.
			        List<String> list = st_w.getCsvLineList(item);
			        try {
			        // As in Inport_Nokanri, the first field is text and one try covers the whole
			        // line.
			        String wk_str = list.get(0);
			        // 見出し行は取り込まない
			        if(!wk_str.equals("項目ID")){
				        Kankyo rec = new Kankyo();
						for(int i=0;i < list.size();i++){
							switch(i){
							case 0:
								rec.setItem_id(list.get(0));
								break;
						    case 1:
						    	// Numeric value for the item, parsed as long.
						    	rec.setItem_val(Long.parseLong(list.get(1)));
						    	break;
						    case 2:
						    	// Both text columns turn '|' back into line breaks, since each CSV
						    	// record must fit on one line; e.g. "x|y" becomes two lines.
						    	rec.setNaiyo1(list.get(2).replace("|", "\n"));
						    	break;
						    case 3:
						    	rec.setNaiyo2(list.get(3).replace("|", "\n"));
						    	break;
						    }
						}
						// SQL文のバインド変数に値をセットします。
	
						insert.bindString(1, rec.getItem_id());
						// Binds the value, then the two restored text columns.
						insert.bindLong(2, rec.getItem_val());
						insert.bindString(3, rec.getNaiyo1());
						insert.bindString(4, rec.getNaiyo2());
	
						// A failed insert falls to the catch below and the line is lost.
						insert.executeInsert();		
			        }
			        }catch(Exception e){
			        }
					// Progress counter.
					Pcnt = Pcnt + item.length() + 2; 
					prog.setProgress((int) (Pcnt * 100 / f.length()));
				}
				// Commit point.
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}	
			br.close();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Missing file or read failure.
			ret = false;
		} catch (IOException x) {
			x.printStackTrace();
			ret = false;
		}
		return ret;
	}

	//***********************************************************************
	//	処理名		: tb_word  インポート
	//	関係Table	: tb_word
	//***********************************************************************
	public boolean Inport_Word(Context con,ProgressDialog prog){
		Boolean ret = true;
		// Character counter for the progress bar.
		int Pcnt = 0;
		
		SQLiteDatabase db = new DatabaseOpenHelper(con).getReadableDatabase();
		prog.setProgress(0);
		try {
			// Opens tb_word.csv under Path.
			File f = new File(Path + "tb_word"  + ".csv");
			String item;
			BufferedReader br = new BufferedReader(new FileReader(f));
			WordDao wk_w = new WordDao(con);
			// Empties tb_word before reading.
			wk_w.all_delete();

			db.beginTransaction();
			try {
				// Two placeholders: id and word text.
				SQLiteStatement insert = db.compileStatement("insert into tb_word values (?,?);");
				while ((item = br.readLine()) != null) {
			        
			        CsvLib st_w = new CsvLib();
			        // Fields of this line.
			        List<String> list = st_w.getCsvLineList(item);
			        try {
				        // 先頭列が数値でない行（見出し行など）は取り込まない
				        long wk_long = Long.parseLong(list.get(0));
				        
				        Word rec = new Word();
				        try {
							for(int i=0;i < list.size();i++){
								switch(i){
								case 0:
									// Numeric id, also used for the heading check.
									rec.setWord_id(Long.parseLong(list.get(0)));
									break;
							    case 1:
							    	rec.setWord_name(list.get(1));
							    	break;
							    }
							}
							// Bound in CSV order: id, then text.
							insert.bindLong(1, rec.getWord_id());
							insert.bindString(2, rec.getWord_name());

							// Failed inserts are dropped silently.
							insert.executeInsert();
					    }catch(Exception e){
				        	
				        }
					}catch(Exception e){
					}
					// Progress counter.
					Pcnt = Pcnt + item.length() + 2; 
					prog.setProgress((int) (Pcnt * 100 / f.length()));
				}
				// Commit point.
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}	
			br.close();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Missing file or read failure.
			ret = false;
		} catch (IOException x) {
			x.printStackTrace();
			ret = false;
		}
		return ret;
	}

	//***********************************************************************
	//	処理名		: tb_dengon  インポート
	//	関係Table	: tb_dengon
	//***********************************************************************
	public boolean Inport_Dengon(Context con,ProgressDialog prog){
		Boolean ret = true;
		// Character counter for the progress bar.
		int Pcnt = 0;
		
		SQLiteDatabase db = new DatabaseOpenHelper(con).getReadableDatabase();
		prog.setProgress(0);
		
		try {
			// Opens tb_dengon.csv under Path.
			File f = new File(Path + "tb_dengon" + ".csv");
			String item;
			BufferedReader br = new BufferedReader(new FileReader(f));
			DengonDao dg = new DengonDao(con);
			// Empties tb_dengon before reading.
			dg.all_delete();

			db.beginTransaction();
			try {
				// Two placeholders: client id and message text.
				SQLiteStatement insert = db.compileStatement("insert into tb_dengon values (?,?);"); // db:SQLiteDatabase
				while ((item = br.readLine()) != null) {
			        
			        CsvLib st_w = new CsvLib();
			        // Fields of this line.
			        List<String> list = st_w.getCsvLineList(item);
			        try {
				        // 先頭列が数値でない行（見出し行など）は取り込まない
				        long wk_long = Long.parseLong(list.get(0));
				        
				        Dengon rec = new Dengon();
				        try {
							for(int i=0;i < list.size();i++){
								switch(i){
								case 0:
									// Rows are keyed by client id, and that column is the one
									// checked for headings.
									rec.setClient_id(Long.parseLong(list.get(0)));
									break;
							    case 1:
							    	// Stored as read. Unlike the fuzai, sms and kankyo text, '|'
							    	// is not converted here.
							    	rec.setDengon_name(list.get(1));
							    	break;
							    }
							}
							// SQL文のバインド変数に値をセットします。

							insert.bindLong(1, rec.getClient_id());
							// Bound in CSV order.
							insert.bindString(2, rec.getDengon_name());

							// Failed inserts are dropped silently.
							insert.executeInsert();
					    }catch(Exception e){
				        	
				        }
					}catch(Exception e){
					}
					// Progress counter.
					Pcnt = Pcnt + item.length() + 2; 
					prog.setProgress((int) (Pcnt * 100 / f.length()));
				}
				// Commit point.
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}	
			br.close();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Missing file or read failure.
			ret = false;
		} catch (IOException x) {
			x.printStackTrace();
			ret = false;
		}
		return ret;
	}

	//***********************************************************************
	//	処理名		: tb_sendrireki  インポート
	//	関係Table	: tb_sendrireki
	//***********************************************************************
	public boolean Inport_Sendrireki(Context con,ProgressDialog prog){
		Boolean ret = true;
		// Character counter for the progress bar.
		int Pcnt = 0;
		
		SQLiteDatabase db = new DatabaseOpenHelper(con).getReadableDatabase();
		prog.setProgress(0);
		
		try {
			// Opens tb_sendrireki.csv under Path.
			File f = new File(Path + "tb_sendrireki" + ".csv");
			String item;
			BufferedReader br = new BufferedReader(new FileReader(f));
			SendrirekiDao sr = new SendrirekiDao(con);
			// Empties tb_sendrireki before reading.
			sr.all_delete();

			db.beginTransaction();
			try {
				// Twelve placeholders for columns 0 to 11.
				SQLiteStatement insert = db.compileStatement("insert into tb_sendrireki values (?,?,?,?,?,?,?,?,?,?,?,?);"); // db:SQLiteDatabase
				while ((item = br.readLine()) != null) {
			        
			        CsvLib st_w = new CsvLib();
			        // Fields of this line.
			        List<String> list = st_w.getCsvLineList(item);
			        try {
				        // 先頭列が数値でない行（見出し行など）は取り込まない
				        long wk_long = Long.parseLong(list.get(0));
				        
				        Sendrireki rec = new Sendrireki();
				        try {
							for(int i=0;i < list.size();i++){
								switch(i){
								case 0:
									// Send id, the column checked for headings.
									rec.setSend_id(Long.parseLong(list.get(0)));
									break;
							    case 1:
							    	rec.setSend_date(list.get(1));
							    	break;
						    	case 2:
						    		rec.setSend_time(list.get(2));
						    		break;
							    case 3:
							    	// The fields from index 3 to 10 come in numbered pairs
							    	// (den_no, den_date, den_time, tag_no, each with 1 and 2).
							    	// Each pair is parsed with the same type.
							    	rec.setDen_no1(Long.parseLong(list.get(3)));
							    	break;
							    case 4:
							    	rec.setDen_no2(Long.parseLong(list.get(4)));
							    	break;
							    case 5:
							    	rec.setDen_date1(list.get(5));
							    	break;
							    case 6:
							    	rec.setDen_date2(list.get(6));
							    	break;
							    case 7:
							    	rec.setDen_time1(list.get(7));
							    	break;
							    case 8:
							    	rec.setDen_time2(list.get(8));
							    	break;
							    case 9:
							    	rec.setTag_no1(Long.parseLong(list.get(9)));
							    	break;
							    case 10:
							    	rec.setTag_no2(Long.parseLong(list.get(10)));
							    	break;
							    case 11:
							    	// The count at index 11 is the last mapped column.
							    	rec.setDen_count(Long.parseLong(list.get(11)));
							    	break;
							    }
							}
							// SQL文のバインド変数に値をセットします。

							insert.bindLong(1, rec.getSend_id());
							// Placeholder n holds CSV column n-1.
							insert.bindString(2, rec.getSend_date());
							insert.bindString(3, rec.getSend_time());
							insert.bindLong(4, rec.getDen_no1());
							insert.bindLong(5, rec.getDen_no2());
							insert.bindString(6, rec.getDen_date1());
							insert.bindString(7, rec.getDen_date2());
							insert.bindString(8, rec.getDen_time1());
							insert.bindString(9, rec.getDen_time2());
							insert.bindLong(10, rec.getTag_no1());
							insert.bindLong(11, rec.getTag_no2());
							insert.bindLong(12, rec.getDen_count());

							// Failed inserts are dropped silently.
							insert.executeInsert();
					    }catch(Exception e){
				        	
				        }
					}catch(Exception e){
					}
					// Progress counter.
					Pcnt = Pcnt + item.length() + 2; 
					prog.setProgress((int) (Pcnt * 100 / f.length()));
				}
				// Commit point.
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}	
			br.close();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Missing file or read failure.
			ret = false;
		} catch (IOException x) {
			x.printStackTrace();
			ret = false;
		}
		return ret;
	}
	
	//***********************************************************************
	//	処理名		: tb_sms  インポート
	//	関係Table	: tb_sms
	//***********************************************************************
	public boolean Inport_Sms(Context con,ProgressDialog prog){
		Boolean ret = true;
		// Character counter for the progress bar.
		int Pcnt = 0;
		
		SQLiteDatabase db = new DatabaseOpenHelper(con).getReadableDatabase();
		prog.setProgress(0);
		
		try {
			// Opens tb_sms.csv under Path.
			File f = new File(Path + "tb_sms" + ".csv");
			String item;
			BufferedReader br = new BufferedReader(new FileReader(f));
			SmsDao ib = new SmsDao(con);
			// Empties tb_sms before reading.
			ib.all_delete();

			db.beginTransaction();
			try {
				// Two placeholders: id and message text.
				SQLiteStatement insert = db.compileStatement("insert into tb_sms values (?,?);"); // db:SQLiteDatabase
				while ((item = br.readLine()) != null) {
			        
			        CsvLib st_w = new CsvLib();
			        // Fields of this line.
			        List<String> list = st_w.getCsvLineList(item);
			        try {
				        // 先頭列が数値でない行（見出し行など）は取り込まない
				        long wk_long = Long.parseLong(list.get(0));
				        
				        Sms rec = new Sms();
				        try {
							for(int i=0;i < list.size();i++){
								switch(i){
								case 0:
									// Numeric id, also used for the heading check.
									rec.setSms_id(Long.parseLong(list.get(0)));
									break;
							    case 1:
							    	// Restores line breaks stored as '|', because readLine splits
							    	// records at real line breaks.
							    	rec.setSms_name(list.get(1).replace("|","\n"));
							    	break;
							    }
							}
							// SQL文のバインド変数に値をセットします。

							insert.bindLong(1, rec.getSms_id());
							// Binds the restored multi-line text.
							insert.bindString(2, rec.getSms_name());

							// Failed inserts are dropped silently.
							insert.executeInsert();
					    }catch(Exception e){
				        	
				        }
					}catch(Exception e){
					}
					// Progress counter.
					Pcnt = Pcnt + item.length() + 2; 
					prog.setProgress((int) (Pcnt * 100 / f.length()));
				}
				// Commit point.
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}	
			br.close();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Missing file or read failure.
			ret = false;
		} catch (IOException x) {
			x.printStackTrace();
			ret = false;
		}
		return ret;
	}

}
