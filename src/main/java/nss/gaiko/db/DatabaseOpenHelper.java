package nss.gaiko.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Each two-dimensional String array field holds the seed rows for one table, one inner array per
 * row, with values in the table's column order. Numeric values are stored as text and converted
 * with Integer.parseInt when the create method inserts them. The seeded tables are tb_nokanri,
 * tb_routemei, tb_fuzai, tb_sms, tb_iro, tb_gara, tb_kana, tb_kankyo, tb_word and tb_sendrireki.
 * Each array is read only inside its own create method, so editing a seed row changes only tables
 * built after the edit.
 */
public class DatabaseOpenHelper extends SQLiteOpenHelper {

	// データベース名
	private static final String DB_NAME = "NSSDB";

	//00.伝票番号管理 nokanri
	private String nokanri_datas[][] = {
			{"den_no","1"},		//伝票Ｎｏ
			{"tag_no","1"},		//預り証Ｎｏ
			{"route_id","1"},	//ルートＩＤ
			{"teibanmei_id","1"},	//定番ＧＰＩＤ
			{"fuzai_id","1"},	//不在ＩＤ
			{"sms_id","1"}		//ＳＭＳＩＤ
	};
	//01.ルート名称 routemei
	private String routemei_datas[][] = {
			{"1","ルート1","0"},
			{"2","ルート2","0"},
			{"3","ルート3","0"},
			{"4","ルート4","0"},
			{"5","ルート5","0"},
			{"6","ルート6","0"},
			{"7","ルート7","0"},
			{"8","ルート8","0"},
			{"9","ルート9","0"},
			{"10","ルート10","0"},
			{"11","ルート11","0"},
			{"12","ルート12","0"},
			{"13","ルート13","0"},
			{"14","ルート14","0"},
			{"15","ルート15","0"},
			{"16","ルート16","0"}
	};
	//02.不在メッセージ fuzai
	private String fuzai_datas[][] = {
			{"1","いつもご利用頂き誠にありがとうございます。本日お伺いしましたが御不在でしたので、次回お伺いさせて頂きます。"},
			{"2","いつもご利用頂き誠にありがとうございます。本日お伺いしましたが御不在でしたので、次回お伺いさせて頂きます。"},
			{"3","いつもご利用頂き誠にありがとうございます。本日お伺いしましたが御不在でしたので、次回お伺いさせて頂きます。"},
			{"4","いつもご利用頂き誠にありがとうございます。本日お伺いしましたが御不在でしたので、次回お伺いさせて頂きます。"}
	};
	//03.ＳＭＳ
	private String sms_datas[][] = {
			{"1",""},
			{"2",""},
			{"3",""},
			{"4",""}
		};
	//04.色名称
	private String iro_datas[][] = {
			{"1","青"},
			{"2","赤"},
			{"3","白"},
			{"4","黄"},
			{"5","橙"},
			{"6","茶"},
			{"7","ピンク"},
			{"8","水色"},
			{"9","緑"},
			{"10","紫"},
			{"11","グレー"},
			{"12","黒"},
			{"13","紺藍紫"}
			};
	//05.ガラ名称
	private String gara_datas[][] = {
			{"1","チェック"},
			{"2","ストライプ"},
			{"3","縞"},
			{"4","水玉"},
			{"5","ペイズリ"},
			{"6","ボーダー"},
			{"7","まだら"},
			{"8","迷彩"},
			{"9","モノグラム"},
			{"10","花"}
		};
	//06.カナ名称
	private String kana_datas[][] = {
			{"1","あ","ｱ"} ,
			{"2","い","ｲ"} ,
			{"3","う","ｳ"} ,
			{"4","え","ｴ"} ,
			{"5","お","ｵ"} ,
			{"6","か","ｶ"} ,
			{"7","き","ｷ"} ,
			{"8","く","ｸ"} ,
			{"9","け","ｹ"} ,
			{"10","こ","ｺ"} ,
			{"11","さ","ｻ"} ,
			{"12","し","ｼ"} ,
			{"13","す","ｽ"} ,
			{"14","せ","ｾ"} ,
			{"15","そ","ｿ"} ,
			{"16","た","ﾀ"} ,
			{"17","ち","ﾁ"} ,
			{"18","つ","ﾂ"} ,
			{"19","て","ﾃ"} ,
			{"20","と","ﾄ"} ,
			{"21","な","ﾅ"} ,
			{"22","に","ﾆ"} ,
			{"23","ぬ","ﾇ"} ,
			{"24","ね","ﾈ"} ,
			{"25","の","ﾉ"} ,
			{"26","は","ﾊ"} ,
			{"27","ひ","ﾋ"} ,
			{"28","ふ","ﾌ"} ,
			{"29","へ","ﾍ"} ,
			{"30","ほ","ﾎ"} ,
			{"31","ま","ﾏ"} ,
			{"32","み","ﾐ"} ,
			{"33","む","ﾑ"} ,
			{"34","め","ﾒ"} ,
			{"35","も","ﾓ"} ,
			{"36","や","ﾔ"} ,
			{"37","ゆ","ﾕ"} ,
			{"38","よ","ﾖ"} ,
			{"39","ら","ﾗ"} ,
			{"40","り","ﾘ"} ,
			{"41","る","ﾙ"} ,
			{"42","れ","ﾚ"} ,
			{"43","ろ","ﾛ"} ,
			{"44","わ","ﾜ"} ,
			{"45","ん","ﾝ"} ,
			{"46","０","0"} ,
			{"47","１","1"} ,
			{"48","２","2"} ,
			{"49","３","3"} ,
			{"50","４","4"},
			{"51","５","5"} ,
			{"52","６","6"} ,
			{"53","７","7"} ,
			{"54","８","8"} ,
			{"55","９","9"},
			{"56","全","%"}
		};
	//07.環境情報
	private String kankyo_datas[][] = {
			{"zei_hasuu","1","四捨五入",""},
			{"zei_ritu","10","",""},
			{"nebiki_houhou","2","税抜き",""},
			{"waribiki_houhou","2","税抜き",""},
			{"waribiki_hasuu","0","切り捨て",""},
			{"ryouritu","0","丸めない",""},
			{"route_use","0","しない",""},
			{"denpyo1","1","",""},
			{"denpyo2","1","",""},
			{"denpyo3","0","",""},
			{"tanka_disp","1","",""},
			{"utizei_disp","1","",""},
			{"zan_disp","0","",""},
			{"den_msg","1","毎度ありがとうございます。",""},
			{"max_tag_no","9999","",""}
	};
	//08.言いもの
	private String word_datas[][] = {
			{"1","子供が寝ているからブザー押さないで"},
			{"2","留守の時、ガスメーターに荷物入れる"},
			{"3","犬がいるので気をつけて"},
			{"4","ワイシャツはタタミ仕上げで"},
			{"5","汗抜き・特殊加工で仕上げ"},
			{"6","留守の時、隣の家へ預けてね"}
	};
	//10データ送信履歴
	private String sendrireki_datas[][] = {
			{"1","","","0","0","","","","","0","0","0" },
			{"2","","","0","0","","","","","0","0","0" },
			{"3","","","0","0","","","","","0","0","0" },
			{"4","","","0","0","","","","","0","0","0" },
			{"5","","","0","0","","","","","0","0","0" },
			{"6","","","0","0","","","","","0","0","0" },
			{"7","","","0","0","","","","","0","0","0" },
			{"8","","","0","0","","","","","0","0","0" },
			{"9","","","0","0","","","","","0","0","0" },
			{"10","","","0","0","","","","","0","0","0" },
			{"11","","","0","0","","","","","0","0","0" },
			{"12","","","0","0","","","","","0","0","0" },
			{"13","","","0","0","","","","","0","0","0" },
			{"14","","","0","0","","","","","0","0","0" }
	};

	// コンストラクタ
	public DatabaseOpenHelper(Context context) {
		// The null factory makes queries use the default cursor. Version 1 is the number
		// SQLiteOpenHelper stores in the database file. A file with no stored version triggers
		// onCreate, and a lower stored version would trigger onUpgrade.
		super(context, DB_NAME, null, 1);
	}

	/**
	 * SQLiteOpenHelper runs this once, inside a transaction it opens itself, when the database
	 * file is first created. Each create method opens a nested transaction. On Android, a nested
	 * transaction that ends without being marked successful makes the outer one roll back. So an
	 * exception from any step propagates out of onCreate and leaves no partial schema behind.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		// No table declares foreign keys, and each method touches only its own table and seed
		// array. The call order therefore does not affect the result, but every table that other
		// code queries must appear in this list.
		createShop(db);				//店舗　shop
		createAzuHead(db);			//預り証ヘッダ azuhead
		createAzuDtal(db);			//預り証明細 azudtal
		createAzuTemp(db);			//預り証明細Temp azutemp
		createTagrireki(db);		//タグ履歴 tagrireki
		createRoutemei(db);			//ルート名称 routemei
		createRoute(db);			//ルート route
		createTeiban(db);			//定番 teiban
		createClient(db);			//お客様 client
		createFuzai(db);			//不在 fuzai
		createIro(db);				//色名称 iro
		createGara(db);				//ガラ名称 gara
		createKana(db);				//カナ名称 kana
		createCate(db);				//カテゴリ cate
		createProduct(db);			//商品 product
		createTanka(db);			//単価 tanka
		createItumono(db);			//いつもの itumono
		createNokanri(db);			//伝票番号管理 nokanri
		createKankyo(db);			//環境情報 kankyo
		createWord(db);				//言いもの word
		createDengon(db);			//伝言 dengon
		// wk_route is created with the same three columns as tb_route, but under a name without
		// the tb_ prefix.
		createWkRoute(db);			//配送ルート wk_route
		createSendrireki(db);		//データ送信履歴 sendrireki
		createSms(db);				//SMS sms

	}
	/**
	 * The body is empty, so an existing database routed here keeps its tables unchanged. With
	 * version 1 passed to the constructor, this is not reached. Raising that number would route
	 * existing files here, where table_check, column_check and column_add can be used for additive
	 * changes.
	 */
	@Override
	//テーブルアップグレード
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	//テーブル作成
	//00.店舗
	public void createShop(SQLiteDatabase db) {
		// 作成SQL生成
		db.beginTransaction();
		// The try/finally makes endTransaction run even when execSQL throws. Because
		// setTransactionSuccessful is then skipped, the transaction rolls back instead of
		// committing.
		try {
			//// 店舗マスター ////
			StringBuilder createSql = new StringBuilder();
			// Every column fragment ends with a comma except the last one before the closing
			// parenthesis. A column added after tanto_name needs a comma appended to the previous
			// fragment, or the statement fails to parse.
			createSql.append("create table tb_shop (");
			// shop_id is declared integer primary key, so in SQLite it becomes the rowid alias. An
			// insert that omits shop_id gets the next free rowid.
			createSql.append("shop_id integer primary key not null,");	//店舗ＩＤ
			// shop_name is the only not null column besides the key, so an insert without it
			// fails.
			createSql.append("shop_name text not null,");				//店舗名
			createSql.append("zip1 text,");								//郵便番号1
			createSql.append("zip2 text,");								//郵便番号2
			createSql.append("addr1 text,");							//住所１
			createSql.append("addr2 text,");							//住所２
			createSql.append("tel text,");								//電話
			createSql.append("fax text,");								//ＦＡＸ
			createSql.append("daihyo text,");							//代表者
			createSql.append("url text,");								//URL
			createSql.append("email text,");							//Email
			createSql.append("tanto_name text");						//担当者名
			createSql.append(")");

			// The statement is only assembled here, after all appends, so the whole table
			// definition goes to SQLite in one execSQL call.
			db.execSQL(createSql.toString());
			// Marking success before endTransaction is what lets the nested transaction count as
			// committed within onCreate's outer transaction.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	//01.ヘッダ
	public void createAzuHead(SQLiteDatabase db) {
		// 作成SQL生成
		db.beginTransaction();
		try {
			//// 預り証ヘッダ ////
			StringBuilder createSql = new StringBuilder();
			// The key is given as a table constraint after the last column, not on the den_no
			// column itself. Each slip number therefore appears at most once, and an insert that
			// repeats an existing den_no fails.
			createSql.append("create table tb_azuhead (");
			createSql.append("den_no integer,");				//伝票Ｎｏ
			createSql.append("den_date text,");					//伝票日付
			createSql.append("den_time text,");					//伝票時間
			createSql.append("denpyo_kbn integer,");			//伝票区分
			createSql.append("client_id integer,");				//お客様ＩＤ
			createSql.append("simebi integer,");				//締日
			createSql.append("suryo integer,");					//数量
			createSql.append("tensu integer,");					//点数
			createSql.append("syokei integer,");				//小計
			createSql.append("utizei integer,");				//内消費税
			createSql.append("sotozei integer,");				//外消費税
			createSql.append("waribiki_ritu integer,");			//割引率
			createSql.append("waribiki integer,");				//割引
			createSql.append("nebiki integer,");				//値引
			createSql.append("gokei integer,");					//請求計
			createSql.append("nyukin_nebiki integer,");			//入金値引
			createSql.append("point_nebiki integer,");			//ポイント値引
			createSql.append("nyukin integer,");				//入金
			createSql.append("azukari integer,");				//預り金
			createSql.append("del_flg integer,");				//削除フラグ
			createSql.append("crejit integer,");				//クレジット
			// The table-level PRIMARY KEY clause must come after all column definitions. This is
			// why crejit still ends with a comma. A new column has to be appended before this
			// line.
			createSql.append("PRIMARY KEY  (den_no)");
			createSql.append(")");
			db.execSQL(createSql.toString());
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	//02.明細
	public void createAzuDtal(SQLiteDatabase db) {
		// 作成SQL生成
		db.beginTransaction();
		try {
			//// 預り証明細 ////
			StringBuilder createSql = new StringBuilder();
				// Slip lines use the same den_no as tb_azuhead together with a line number. No
				// constraint in the schema ties them together, so keeping the header and its lines
				// consistent is up to the code that writes them.
				createSql.append("create table tb_azudtal (");
				createSql.append("den_no integer,");				//伝票Ｎｏ
				createSql.append("den_gyo integer,");			//伝票行NO
				createSql.append("den_date text,");					//伝票日付
				createSql.append("den_time text,");					//伝票時間
				createSql.append("denpyo_kbn integer,");			//伝票区分
				createSql.append("client_id integer,");				//お客様ＩＤ
				createSql.append("product_id integer,");			//商品ＩＤ
				createSql.append("cate_id integer,");				//カテゴリＩＤ
				createSql.append("iro_id integer,");				//色ＩＤ
				createSql.append("gara_id integer,");				//ガラＩＤ
				createSql.append("tag_no integer,");				//タグNO
				createSql.append("bunrui_id integer,");				//分類ＩＤ
				createSql.append("hokan_id integer,");				//保管ＩＤ
				createSql.append("arai_id integer,");				//洗いＩＤ
				createSql.append("tanka_kbn integer,");				//単価区分
				createSql.append("tanka integer,");					//単価
				createSql.append("tag_siyo integer,");				//タグ数量
				createSql.append("suryo integer,");					//数量
				createSql.append("tensu integer,");					//点数
				createSql.append("kingaku integer,");				//金額
				createSql.append("zei_kbn integer,");				//消費税区分
				createSql.append("utizei integer,");				//内消費税
				createSql.append("sotozei integer,");				//外消費税
				createSql.append("sikyu integer,");				//至急
				createSql.append("kizu integer,");					//傷
				createSql.append("simi integer,");					//しみ
				createSql.append("botan integer,");					//ボタン
				createSql.append("yotei_date text,");				//予定日付
				createSql.append("yotei_time text,");				//予定時間
				createSql.append("del_flg integer,");				//削除フラグ

				// The composite key allows den_gyo 1 under both den_no 5 and den_no 6, but rejects
				// a second (5, 1) row. Because these columns are not declared not null, SQLite
				// accepts NULL in them.
				createSql.append("PRIMARY KEY  (den_no,den_gyo)");	//主キー
				createSql.append(")");

				db.execSQL(createSql.toString());
				db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	//预り证明细Temp
	public void createAzuTemp(SQLiteDatabase db) {
		// 作成SQL生成
		db.beginTransaction();
		try {
			//// 預り証明細Temp ////
			StringBuilder createSql = new StringBuilder();
				// The column list mirrors tb_azudtal, but the key differs, so rows copied between
				// the two tables must respect each table's own key.
				createSql.append("create table tb_azutemp (");
				createSql.append("den_no integer,");				//伝票Ｎｏ
				// Here den_gyo alone is the integer primary key. A line number must be unique
				// across the whole temp table, not per slip. An insert that omits den_gyo gets the
				// next rowid.
				createSql.append("den_gyo integer primary key not null,");			//伝票行NO
				createSql.append("den_date text,");					//伝票日付
				createSql.append("den_time text,");					//伝票時間
				createSql.append("denpyo_kbn integer,");			//伝票区分
				createSql.append("client_id integer,");				//お客様ＩＤ
				createSql.append("product_id integer,");			//商品ＩＤ
				createSql.append("cate_id integer,");				//カテゴリＩＤ
				createSql.append("iro_id integer,");				//色ＩＤ
				createSql.append("gara_id integer,");				//ガラＩＤ
				createSql.append("tag_no integer,");				//タグNO
				createSql.append("bunrui_id integer,");				//分類ＩＤ
				createSql.append("hokan_id integer,");				//保管ＩＤ
				createSql.append("arai_id integer,");				//洗いＩＤ
				createSql.append("tanka_kbn integer,");				//単価区分
				createSql.append("tanka integer,");					//単価
				createSql.append("tag_siyo integer,");				//タグ数量
				createSql.append("suryo integer,");					//数量
				createSql.append("tensu integer,");					//点数
				createSql.append("kingaku integer,");				//金額
				createSql.append("zei_kbn integer,");				//消費税区分
				createSql.append("utizei integer,");				//内消費税
				createSql.append("sotozei integer,");				//外消費税
				createSql.append("sikyu integer,");				//至急
				createSql.append("kizu integer,");					//傷
				createSql.append("simi integer,");					//しみ
				createSql.append("botan integer,");					//ボタン
				createSql.append("yotei_date text,");				//予定日付
				createSql.append("yotei_time text,");				//予定時間
				// del_flg is the last column and has no comma, because this table ends without a
				// separate key clause.
				createSql.append("del_flg integer");				//削除フラグ
				createSql.append(")");

				db.execSQL(createSql.toString());
				db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	//03.タグ履歴
	public void createTagrireki(SQLiteDatabase db) {
		// 作成SQL生成
		db.beginTransaction();
		try {
			//// タグ履歴マスター ////
			StringBuilder createSql = new StringBuilder();
				// Tag history keeps its own copy of product_name and the pricing fields instead of
				// joining to tb_product. Later edits to a product therefore do not change recorded
				// tag rows.
				createSql.append("create table tb_tagrireki (");
				createSql.append("tag_no integer,");				//タグＮＯ
				createSql.append("den_no integer,");				//伝票Ｎｏ
				createSql.append("den_gyo integer,");				//伝票行NO
				createSql.append("den_date text,");					//伝票日付
				createSql.append("den_time text,");					//伝票時間
				createSql.append("client_id integer,");				//お客様ＩＤ
				createSql.append("product_id integer,");			//商品ＩＤ
				createSql.append("iro_id integer,");				//色ＩＤ
				createSql.append("gara_id integer,");				//ガラＩＤ
				createSql.append("product_name text,");				//商品名
				createSql.append("hokan_id integer,");				//保管ＩＤ
				createSql.append("arai_id integer,");				//洗いＩＤ
				createSql.append("sikyu integer,");				//至急
				createSql.append("kizu integer,");					//傷
				createSql.append("simi integer,");					//しみ
				createSql.append("botan integer,");					//ボタン
				createSql.append("yotei_date text,");				//予定日付
				createSql.append("yotei_time text,");				//予定時間
				createSql.append("siagari_date text,");				//仕上日付
				createSql.append("siagari_time text,");				//仕上時間
				createSql.append("henkyaku_date text,");			//返却日付
				createSql.append("henkyaku_time text,");			//返却時間
				createSql.append("kingaku integer,");				//金額
				createSql.append("syukin_flg integer,");			//集金フラグ
				// With the triple key, one tag number can appear on several slip lines, and each
				// (tag_no, den_no, den_gyo) combination can appear once.
				createSql.append("PRIMARY KEY  (tag_no,den_no,den_gyo)");	//主キー
				createSql.append(")");

				db.execSQL(createSql.toString());
				db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	//04.ルート名称
	public void createRoutemei(SQLiteDatabase db) {
		// 作成SQL生成
		db.beginTransaction();
		try {
			StringBuilder createSql = new StringBuilder();
				// route_id is the integer key. The seed loop below supplies ids 1 to 16 explicitly
				// instead of relying on rowid assignment.
				createSql.append("create table tb_routemei (");
				createSql.append("route_id integer primary key not null,");	//ルートＩＤ
				createSql.append("route_name text not null,");				//ルート名
				createSql.append("now_jun integer");						//現在順
				createSql.append(")");
				//ここら辺で登録処理
				db.execSQL(createSql.toString());
				// Sixteen rows are inserted, for example {"3","ルート3","0"}, which becomes route_id
				// 3 with now_jun 0. A non-numeric id would make Integer.parseInt throw before
				// setTransactionSuccessful, which rolls back the table creation.
				// SQLiteDatabase.insert returns -1 instead of throwing on a constraint error, so a
				// duplicate id in the array would be skipped without notice.
				for(String[] data: routemei_datas) {
					ContentValues cv = new ContentValues();
					cv.put("route_id",Integer.parseInt(data[0]));
					cv.put("route_name",data[1]);
					cv.put("now_jun",Integer.parseInt(data[2]));
					db.insert("tb_routemei", null, cv);
				}
				// Success is marked only after every seed row has been inserted, so the table and
				// its seed rows commit together.
				db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	//05.ルート
	public void createRoute(SQLiteDatabase db) {
		// 作成SQL生成
		db.beginTransaction();
		try {
			StringBuilder createSql = new StringBuilder();
				// No key or unique constraint is declared. The same client_id and route_id pair
				// can be stored more than once, and the code that writes this table has to avoid
				// duplicates.
				createSql.append("create table tb_route (");
				createSql.append("client_id integer,");			//お客様ＩＤ
				createSql.append("route_id integer,");			//ルートＩＤ
				createSql.append("route_jun integer");			//ルート順
				createSql.append(")");
				db.execSQL(createSql.toString());
				db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	//05-２.ルートワーク
	public void createWkRoute(SQLiteDatabase db) {
		// 作成SQL生成
		db.beginTransaction();
		try {
			StringBuilder createSql = new StringBuilder();
				// The layout matches tb_route column for column, so rows can be copied between the
				// two tables with a plain INSERT ... SELECT.
				createSql.append("create table wk_route (");
				createSql.append("client_id integer,");			//お客様ＩＤ
				createSql.append("route_id integer,");			//ルートＩＤ
				createSql.append("route_jun integer");			//ルート順
				createSql.append(")");
				db.execSQL(createSql.toString());
				db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	//06.定番
	public void createTeiban(SQLiteDatabase db) {
		// 作成SQL生成
		db.beginTransaction();
		try {
			StringBuilder createSql = new StringBuilder();
				createSql.append("create table tb_teiban (");
				// teiban_eda is the unique key, and teiban_id is not unique. Several rows can
				// share one teiban_id, each pointing to a different product_id.
				createSql.append("teiban_eda integer primary key not null,");	//定番枝
				createSql.append("product_id integer,");						//商品ＩＤ
				createSql.append("teiban_id integer");							//定番ＩＤ
				createSql.append(")");
				db.execSQL(createSql.toString());
				db.setTransactionSuccessful();

		} finally {
			db.endTransaction();
		}
	}
	//07.お客様
	public void createClient(SQLiteDatabase db) {
		// 作成SQL生成
		db.beginTransaction();
		try {
			//// お客様マスター ////
			StringBuilder createSql = new StringBuilder();
				createSql.append("create table tb_client (");
				// client_id is the rowid alias, and simei is required. An insert without simei
				// fails, while every other column may be left NULL.
				createSql.append("client_id integer primary key not null,");	//お客様ＩＤ
				createSql.append("simei text not null,");						//氏名
				createSql.append("kana text,");									//カナ
				createSql.append("zip1 text,");									//郵便番号1
				createSql.append("zip2 text,");									//郵便番号2
				createSql.append("addr1 text,");								//住所１
				createSql.append("addr2 text,");								//住所２
				createSql.append("tel text,");									//電話
				createSql.append("keitai text,");								//携帯
				createSql.append("email text,");								//メアド
				createSql.append("route_id integer,");							//ルートＩＤ
				createSql.append("route_jun integer,");							//ルート順
				createSql.append("zei_keisan integer,");						//税計算
				createSql.append("zei_hasuu integer,");							//消費税端数
				createSql.append("simebi integer,");							//締日
				createSql.append("s_zenkai integer,");							//前回請求額
				createSql.append("s_uriage integer,");							//売掛金
				createSql.append("s_nyukin integer,");							//入金額
				createSql.append("point integer,");								//ポイント
				createSql.append("dengon text,");								//伝言
				createSql.append("create_date text,");							//作成日付
				createSql.append("create_time text,");							//作成時間
				createSql.append("update_date text,");							//更新日付
				createSql.append("update_time text,");							//更新時間
				// kbn is the last column, so it is written without a trailing comma.
				createSql.append("kbn integer");								//種別
				createSql.append(")");

				db.execSQL(createSql.toString());
				db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	//08.不在
	public void createFuzai(SQLiteDatabase db) {
		// 作成SQL生成
		db.beginTransaction();
		try {
			StringBuilder createSql = new StringBuilder();
				// The table is created with a not null message column, and the seed rows below
				// always supply text.
				createSql.append("create table tb_fuzai (");
				createSql.append("fuzai_id integer primary key not null,");	//不在ＩＤ
				createSql.append("fuzai_name text not null");					//不在メッセージ
				createSql.append(")");
				//ここら辺で登録処理
				db.execSQL(createSql.toString());
				// Four rows with ids 1 to 4 are inserted. All four carry the same message text
				// from fuzai_datas.
				for(String[] data: fuzai_datas) {
					ContentValues cv = new ContentValues();
					cv.put("fuzai_id",Integer.parseInt(data[0]));
					cv.put("fuzai_name",data[1]);
					db.insert("tb_fuzai", null, cv);
				}

				db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	//09.色名称
	public void createIro(SQLiteDatabase db) {
		// 作成SQL生成
		db.beginTransaction();
		try {
			StringBuilder createSql = new StringBuilder();
				// Colour names are keyed by iro_id, the value that tb_azudtal and tb_tagrireki
				// store in their iro_id columns.
				createSql.append("create table tb_iro (");
				createSql.append("iro_id integer primary key not null,");	//色ＩＤ
				createSql.append("iro_name text not null");					//色名
				createSql.append(")");
				//ここら辺で登録処理
				db.execSQL(createSql.toString());
				// Thirteen colour rows are inserted, ids 1 to 13, each taken from one pair in
				// iro_datas.
				for(String[] data: iro_datas) {
					ContentValues cv = new ContentValues();
					cv.put("iro_id",Integer.parseInt(data[0]));
					cv.put("iro_name",data[1]);
					db.insert("tb_iro", null, cv);
				}

				db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	//10.ガラ名称
	public void createGara(SQLiteDatabase db) {
		// 作成SQL生成
		db.beginTransaction();
		try {
			StringBuilder createSql = new StringBuilder();
				createSql.append("create table tb_gara (");
				createSql.append("gara_id integer primary key not null,");	//ガラＩＤ
				createSql.append("gara_name text not null");				//ガラ名
				createSql.append(")");
				//ここら辺で登録処理
				db.execSQL(createSql.toString());
				// Ten pattern rows are inserted, ids 1 to 10, the values that gara_id columns
				// elsewhere refer to.
				for(String[] data: gara_datas) {
					ContentValues cv = new ContentValues();
					cv.put("gara_id",Integer.parseInt(data[0]));
					cv.put("gara_name",data[1]);
					db.insert("tb_gara", null, cv);
				}
				db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	//11.カナ名称
	public void createKana(SQLiteDatabase db) {
		// 作成SQL生成
		db.beginTransaction();
		try {
			StringBuilder createSql = new StringBuilder();
				// Each row pairs a full-width kana_name with a half-width kana_key. Both columns
				// are not null, so every seed row must supply both.
				createSql.append("create table tb_kana (");
				createSql.append("kana_id integer primary key not null,");	//カナＩＤ
				createSql.append("kana_name text not null,");				//カナ名
				createSql.append("kana_key text not null");					//カナキー
				createSql.append(")");
				//ここら辺で登録処理
				db.execSQL(createSql.toString());
				// Fifty-six rows are inserted. For example, {"6","か","ｶ"} gives kana_id 6,
				// kana_name か and kana_key ｶ. Ids 46 to 55 pair full-width and half-width digits,
				// and id 56 pairs 全 with %.
				for(String[] data: kana_datas) {
					ContentValues cv = new ContentValues();
					cv.put("kana_id",Integer.parseInt(data[0]));
					cv.put("kana_name",data[1]);
					cv.put("kana_key",data[2]);
					db.insert("tb_kana", null, cv);
				}
				db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	//12カテゴリ
	public void createCate(SQLiteDatabase db) {
		// 作成SQL生成
		db.beginTransaction();
		try {
			StringBuilder createSql = new StringBuilder();
				// Only the table is created; no seed rows are inserted, so tb_cate starts empty.
				createSql.append("create table tb_cate (");
				createSql.append("cate_id integer primary key not null,");	//カテゴリＩＤ
				createSql.append("cate_name text not null");					//カテゴリ名
				createSql.append(")");
				db.execSQL(createSql.toString());
				db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	//13.商品
	public void createProduct(SQLiteDatabase db) {
		// 作成SQL生成
		db.beginTransaction();
		try {
			StringBuilder createSql = new StringBuilder();
				// Besides the base tanka, four extra price columns tanka1 to tanka4 are declared
				// as separate integer columns.
				createSql.append("create table tb_product (");
				createSql.append("product_id integer primary key not null,");	//商品ＩＤ
				createSql.append("cate_id integer,");							//カテゴリＩＤ
				createSql.append("product_name text not null,");					//商品名
				createSql.append("tag_siyo integer,");							//タグ使用
				createSql.append("bunrui_id integer,");							//分類ＩＤ
				createSql.append("hokan_id integer,");							//保管ＩＤ
				createSql.append("arai_id integer,");							//洗いＩＤ
				createSql.append("tanka integer,");								//単価
				createSql.append("tanka1 integer,");							//自動単価１
				createSql.append("tanka2 integer,");
				createSql.append("tanka3 integer,");
				createSql.append("tanka4 integer,");
				createSql.append("zei_kbn integer,");							//消費税区分
				createSql.append("waribiki_kbn integer");						//割引区分
				createSql.append(")");
				db.execSQL(createSql.toString());
				db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	//14.単価
	public void createTanka(SQLiteDatabase db) {
		// 作成SQL生成
		db.beginTransaction();
		try {
			StringBuilder createSql = new StringBuilder();
				// The composite key holds at most one price per client and product pair. Storing a
				// second price for (10, 3) needs an update, not another insert.
				createSql.append("create table tb_tanka (");
				createSql.append("client_id integer,");						//お客様ＩＤ
				createSql.append("product_id integer,");					//商品ＩＤ
				createSql.append("tanka integer,");							//単価
				createSql.append("PRIMARY KEY  (client_id,product_id)");	//主キー
				createSql.append(")");

				db.execSQL(createSql.toString());
				db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	//15.いつもの
	public void createItumono(SQLiteDatabase db) {
		// 作成SQL生成
		db.beginTransaction();
		try {
			StringBuilder createSql = new StringBuilder();
				// The same client-and-product key as tb_tanka is used, so each product is listed
				// at most once per client. The update fields record when it was last touched.
				createSql.append("create table tb_itumono (");
				createSql.append("client_id integer,");						//お客様ＩＤ
				createSql.append("product_id integer,");					//商品ＩＤ
				createSql.append("update_date text,");						//更新日付
				createSql.append("update_time text,");						//更新時間
				createSql.append("PRIMARY KEY  (client_id,product_id)");	//主キー
				createSql.append(")");

				db.execSQL(createSql.toString());
				db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	//16.伝票番号管理
	public void createNokanri(SQLiteDatabase db) {
		// 作成SQL生成
		db.beginTransaction();
		try {
			//// 伝票番号管理テーブル ////
			StringBuilder createSql = new StringBuilder();
				createSql.append("create table tb_nokanri (");
				// item_id is a text key here, so the seed loop stores data[0] as is, without
				// parsing.
				createSql.append("item_id text primary key not null,");	//項目ＩＤ
				createSql.append("start_no integer");					//開始NO
				createSql.append(")");
				//ここら辺で登録処理
				db.execSQL(createSql.toString());
				// Six counters are inserted, each with start_no 1. For example, {"den_no","1"}
				// becomes item_id "den_no" with start_no 1.
				for(String[] data: nokanri_datas) {
					ContentValues cv = new ContentValues();
					cv.put("item_id",data[0]);
					cv.put("start_no",Integer.parseInt(data[1]));
					db.insert("tb_nokanri", null, cv);
				}
				db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	//17.環境情報
	public void createKankyo(SQLiteDatabase db) {
		// 作成SQL生成
		db.beginTransaction();
		try {
			//// 環境情報テーブル ////
			StringBuilder createSql = new StringBuilder();
				createSql.append("create table tb_kankyo (");
				// item_val is the only numeric column. naiyo1 and naiyo2 are free text and may be
				// empty.
				createSql.append("item_id text primary key not null,");	//項目ＩＤ
				createSql.append("item_val integer,");					//数値
				createSql.append("naiyo1 text,");						//内容１
				createSql.append("naiyo2 text");						//内容２

				createSql.append(")");
				//ここら辺で登録処理
				db.execSQL(createSql.toString());
				// Fifteen setting rows are inserted. For example, {"zei_ritu","10","",""} stores
				// item_val 10 with naiyo1 and naiyo2 as empty strings, not NULL.
				// {"max_tag_no","9999","",""} stores item_val 9999. Every data[1] must parse as an
				// integer, or the whole table creation rolls back.
				for(String[] data: kankyo_datas) {
					ContentValues cv = new ContentValues();
					cv.put("item_id",data[0]);
					cv.put("item_val",Integer.parseInt(data[1]));
					cv.put("naiyo1",data[2]);
					cv.put("naiyo2",data[3]);
					db.insert("tb_kankyo", null, cv);
				}
				db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	//18.言いもの
	public void createWord(SQLiteDatabase db) {
		// 作成SQL生成
		db.beginTransaction();
		try {
			StringBuilder createSql = new StringBuilder();
				createSql.append("create table tb_word (");
				createSql.append("word_id integer primary key not null,");	//ワードＩＤ
				createSql.append("word_name text not null");				//内容
				createSql.append(")");
				//ここら辺で登録処理
				db.execSQL(createSql.toString());
				// Six phrase rows are inserted, ids 1 to 6, each with a not null word_name taken
				// from word_datas.
				for(String[] data: word_datas) {
					ContentValues cv = new ContentValues();
					cv.put("word_id",Integer.parseInt(data[0]));
					cv.put("word_name",data[1]);
					db.insert("tb_word", null, cv);
				}
				db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	//19.伝言
	public void createDengon(SQLiteDatabase db) {
		// 作成SQL生成
		db.beginTransaction();
		try {
			StringBuilder createSql = new StringBuilder();
				createSql.append("create table tb_dengon (");
				// With client_id as the key, each client can hold at most one message row. A
				// second message for the same client has to replace the existing row.
				createSql.append("client_id integer primary key not null,");	//お客様ＩＤ
				createSql.append("dengon_name text not null");					//伝言名
				createSql.append(")");

				db.execSQL(createSql.toString());
				db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	//20.データ送信履歴
	public void createSendrireki(SQLiteDatabase db){
		db.beginTransaction();
		try {
			StringBuilder createSql = new StringBuilder();
				// Each row records a range of slips. den_no1 and den_no2, den_date1 and den_date2,
				// den_time1 and den_time2, and tag_no1 and tag_no2 hold the first and last values,
				// and den_count holds the number of slips.
				createSql.append("create table tb_sendrireki (");
				createSql.append("send_id integer primary key not null,");	//送信ＩＤ
				createSql.append("send_date text,");							//送信日付
				createSql.append("send_time text,");							//送信時間
				createSql.append("den_no1 integer,");						//最初の伝票Ｎｏ
				createSql.append("den_no2 integer,");						//最後の伝票Ｎｏ
				createSql.append("den_date1 text,");						//最初の伝票日付
				createSql.append("den_date2 text,");						//最後の伝票日付
				createSql.append("den_time1 text,");						//最初の伝票時間
				createSql.append("den_time2 text,");						//最後の伝票時間
				createSql.append("tag_no1 integer,");						//最初のタグNO
				createSql.append("tag_no2 integer,");						//最後のタグNO
				createSql.append("den_count integer");						//伝票枚数
				createSql.append(")");
				//ここら辺で登録処理
				db.execSQL(createSql.toString());
				// Fourteen placeholder rows with send_id 1 to 14 are inserted. Text fields are
				// empty strings, and numeric fields are 0. Indices 3, 4, 9, 10 and 11 go through
				// Integer.parseInt, so those array slots hold "0" and never an empty string, which
				// would throw NumberFormatException.
				for(String[] data: sendrireki_datas) {
					ContentValues cv = new ContentValues();
					cv.put("send_id",Integer.parseInt(data[0]));
					cv.put("send_date",data[1]);
					cv.put("send_time",data[2]);
					cv.put("den_no1",Integer.parseInt(data[3]));
					cv.put("den_no2",Integer.parseInt(data[4]));
					cv.put("den_date1",data[5]);
					cv.put("den_date2",data[6]);
					cv.put("den_time1",data[7]);
					cv.put("den_time2",data[8]);
					cv.put("tag_no1",Integer.parseInt(data[9]));
					cv.put("tag_no2",Integer.parseInt(data[10]));
					cv.put("den_count",Integer.parseInt(data[11]));
					db.insert("tb_sendrireki", null, cv);
				}
				// Success is marked only after all fourteen placeholder rows are in, so the table
				// never commits without its seed rows.
				db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}

	}
	//21.ＳＭＳ
	public void createSms(SQLiteDatabase db) {
		// 作成SQL生成
		db.beginTransaction();
		try {
			StringBuilder createSql = new StringBuilder();
				// sms_name is not null, but the seed rows below supply empty strings. An empty
				// string is not NULL, so these inserts satisfy the constraint.
				createSql.append("create table tb_sms (");
				createSql.append("sms_id integer primary key not null,");	//SMSＩＤ
				createSql.append("sms_name text not null");					//SMS名
				createSql.append(")");
				//ここら辺で登録処理
				db.execSQL(createSql.toString());
				// Four rows with ids 1 to 4 and empty sms_name are inserted, one per entry in
				// sms_datas.
				for(String[] data: sms_datas) {
					ContentValues cv = new ContentValues();
					cv.put("sms_id",Integer.parseInt(data[0]));
					cv.put("sms_name",data[1]);
					db.insert("tb_sms", null, cv);
				}
				db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	//テーブル削除
	//00.店舗
	public void dropShop(SQLiteDatabase db) {
		// 削除SQL生成
		db.beginTransaction();
			// The statement has no IF EXISTS. Dropping a table that is absent makes execSQL throw
			// SQLException, and the finally block then ends the transaction without marking it
			// successful.
			try {
				StringBuilder dropSql = new StringBuilder();
				// Each drop method builds a single fixed DROP TABLE statement and runs it the same
				// way, so every drop method behaves alike on a missing table.
				dropSql.append("drop table tb_shop");

				db.execSQL(dropSql.toString());
				db.setTransactionSuccessful();
			} finally {
			db.endTransaction();
		}
	}
	//01.ヘッダ
	public void dropAzuHead(SQLiteDatabase db) {
		// 削除SQL生成
		db.beginTransaction();
		try {
			StringBuilder dropSql = new StringBuilder();
			// Dropping tb_azuhead leaves tb_azudtal rows in place, because no constraint links the
			// two tables.
			dropSql.append("drop table tb_azuhead");

			db.execSQL(dropSql.toString());
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	//02.明細
	public void dropAzuDtal(SQLiteDatabase db) {
		// 削除SQL生成
		db.beginTransaction();
		try {
			StringBuilder dropSql = new StringBuilder();
			dropSql.append("drop table tb_azudtal");

			db.execSQL(dropSql.toString());
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	//03.明細Temp
	public void dropAzuTemp(SQLiteDatabase db) {
		// 削除SQL生成
		db.beginTransaction();
		try {
			StringBuilder dropSql = new StringBuilder();
			dropSql.append("drop table tb_azutemp");

			db.execSQL(dropSql.toString());
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	//04.タグ履歴
	public void dropTag(SQLiteDatabase db) {
		// 削除SQL生成
		db.beginTransaction();
		// This method drops tb_tagrireki, even though its name does not match createTagrireki.
		try {
			StringBuilder dropSql = new StringBuilder();
			dropSql.append("drop table tb_tagrireki");

			db.execSQL(dropSql.toString());
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	//05.ルート名称
	public void dropRoutemei(SQLiteDatabase db) {
		// 削除SQL生成
		db.beginTransaction();
		// Dropping tb_routemei also removes its seed rows. Running createRoutemei afterwards
		// inserts the sixteen default routes again.
		try {
			StringBuilder dropSql = new StringBuilder();
			dropSql.append("drop table tb_routemei");

			db.execSQL(dropSql.toString());
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	//06.ルート
	public void dropRoute(SQLiteDatabase db) {
		// 削除SQL生成
		db.beginTransaction();
		try {
			StringBuilder dropSql = new StringBuilder();
			dropSql.append("drop table tb_route");

			db.execSQL(dropSql.toString());
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	//07.定番
	public void dropTeiban(SQLiteDatabase db) {
		// 削除SQL生成
		db.beginTransaction();
		try {
			StringBuilder dropSql = new StringBuilder();
			dropSql.append("drop table tb_teiban");

			db.execSQL(dropSql.toString());
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	//08.お客様マスター
	public void dropClient(SQLiteDatabase db) {
		// 削除SQL生成
		db.beginTransaction();
		try {
			StringBuilder dropSql = new StringBuilder();
			dropSql.append("drop table tb_client");

			db.execSQL(dropSql.toString());
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	//09.不在
	public void dropFuzai(SQLiteDatabase db) {
		// 削除SQL生成
		db.beginTransaction();
		// A later createFuzai call re-creates the four default absence messages, since seeding is
		// part of table creation.
		try {
			StringBuilder dropSql = new StringBuilder();
			dropSql.append("drop table tb_fuzai");

			db.execSQL(dropSql.toString());
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	//10,色
	public void dropIro(SQLiteDatabase db) {
		// 削除SQL生成
		db.beginTransaction();
		try {
			StringBuilder dropSql = new StringBuilder();
			dropSql.append("drop table tb_iro");

			db.execSQL(dropSql.toString());
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	//11.ガラ
	public void dropGara(SQLiteDatabase db) {
		// 削除SQL生成
		db.beginTransaction();
		try {
			StringBuilder dropSql = new StringBuilder();
			dropSql.append("drop table tb_gara");

			db.execSQL(dropSql.toString());
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	//12.カナ
	public void dropKana(SQLiteDatabase db) {
		// 削除SQL生成
		db.beginTransaction();
		// The kana rows come back only through createKana, which inserts all fifty-six seed rows
		// again.
		try {
			StringBuilder dropSql = new StringBuilder();
			dropSql.append("drop table tb_kana");

			db.execSQL(dropSql.toString());
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	//13.カテゴリー
	public void dropCate(SQLiteDatabase db) {
		// 削除SQL生成
		db.beginTransaction();
		try {
			StringBuilder dropSql = new StringBuilder();
			dropSql.append("drop table tb_cate");

			db.execSQL(dropSql.toString());
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	//14.商品
	public void dropProduct(SQLiteDatabase db) {
		// 削除SQL生成
		db.beginTransaction();
		try {
			StringBuilder dropSql = new StringBuilder();
			dropSql.append("drop table tb_product");

			db.execSQL(dropSql.toString());
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	//15.単価
	public void dropTanka(SQLiteDatabase db) {
		// 削除SQL生成
		db.beginTransaction();
		try {
			StringBuilder dropSql = new StringBuilder();
			dropSql.append("drop table tb_tanka");

			db.execSQL(dropSql.toString());
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	//16.いつもの
	public void dropItumono(SQLiteDatabase db) {
		// 削除SQL生成
		db.beginTransaction();
		try {
			StringBuilder dropSql = new StringBuilder();
			dropSql.append("drop table tb_itumono");

			db.execSQL(dropSql.toString());
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	//17.伝票番号
	public void dropNokanri(SQLiteDatabase db) {
		// 削除SQL生成
		db.beginTransaction();
		// Dropping tb_nokanri discards the counters. createNokanri restores each of them with
		// start_no 1.
		try {
			StringBuilder dropSql = new StringBuilder();
			dropSql.append("drop table tb_nokanri");

			db.execSQL(dropSql.toString());
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	//18.環境情報
	public void dropKankyo(SQLiteDatabase db) {
		// 削除SQL生成
		db.beginTransaction();
		// After a drop, createKankyo re-inserts the fifteen default settings, so any changed
		// values are lost.
		try {
			StringBuilder dropSql = new StringBuilder();
			dropSql.append("drop table tb_kankyo");

			db.execSQL(dropSql.toString());
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	//ワード
	public void dropWord(SQLiteDatabase db) {
		// 削除SQL生成
		db.beginTransaction();
		try {
			StringBuilder dropSql = new StringBuilder();
			dropSql.append("drop table tb_word");

			db.execSQL(dropSql.toString());
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	//伝言
	public void dropDengon(SQLiteDatabase db) {
		// 削除SQL生成
		db.beginTransaction();
		try {
			StringBuilder dropSql = new StringBuilder();
			dropSql.append("drop table tb_dengon");

			db.execSQL(dropSql.toString());
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	//データ送信履歴
	public void dropSendrireki(SQLiteDatabase db) {
		// 削除SQL生成
		db.beginTransaction();
		// Re-creating this table after a drop restores the fourteen placeholder rows with zeros
		// and empty strings.
		try {
			StringBuilder dropSql = new StringBuilder();
			dropSql.append("drop table tb_sendrireki");

			db.execSQL(dropSql.toString());
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	//SMS
	public void dropSms(SQLiteDatabase db) {
		// 削除SQL生成
		db.beginTransaction();
		// The four SMS rows come back only with empty sms_name values when createSms runs again.
		try {
			StringBuilder dropSql = new StringBuilder();
			dropSql.append("drop table tb_sms");

			db.execSQL(dropSql.toString());
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}


	//テーブル有無チェック
	public boolean table_check(SQLiteDatabase db, String table_name){
		// false is returned unless the query finds a matching row.
		boolean ret = false;
		// count(*) always yields exactly one row, 0 or 1 here because names in sqlite_master are
		// unique. The isAfterLast check below therefore always passes after moveToFirst.
		String sql = "select count(*) from sqlite_master";
			   sql += " where type = 'table'" ;
		       sql += "   and name = ?" ;
		// The name is bound as a parameter. String.valueOf turns a null name into the text "null".
		// The comparison is case-sensitive, so table_check(db, "TB_SHOP") returns false even after
		// tb_shop has been created.
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(table_name) });
		cursor.moveToFirst();
		if (! cursor.isAfterLast()) {
			long record_cnt = cursor.getLong(0);
			// A count of 1 means the table exists, and 0 means it does not.
			if (record_cnt > 0) {
				ret = true;
			} else {
				ret = false;
			}
		}
		return ret;
	}
	//項目チェック
	public boolean column_check(SQLiteDatabase db, String table_name,String column_name){
		boolean ret			= false;
		String sql = "PRAGMA table_info(" + table_name + ")" ;
		Cursor cursor = db.rawQuery(sql, null);
		// rowcnt is the number of columns, since table_info returns one row per column.
		int rowcnt = cursor.getCount();
		cursor.moveToFirst();

		//1レコードづつ処理
		for (int i = 0; i < rowcnt; i++) {
			//項目名がある場合は中断
			if (cursor.getString(1).equals(column_name)){
				ret = true;
				break;
			}
			// The cursor moves only after a miss, so the loop reads each column row exactly once
			// until it finds a match.
			cursor.moveToNext();
		}
		return ret;
	}
	//項目追加
	public void column_add(SQLiteDatabase db, String table_name,String column_name,String column_type){

		db.beginTransaction();
			try {
				// Builds, for example, "alter table tb_client add column kbn2 integer" from its
				// three arguments. SQLite appends the column at the end, and existing rows get
				// NULL in it. Adding a column that already exists throws SQLException, so callers
				// check with column_check first.
				String s = "alter table " + table_name + " add column " + column_name + " " + column_type;

				// Prefixing "" leaves the statement text unchanged.
				db.execSQL("" + s);
				// Success is marked only after execSQL returns. If the ALTER fails, the exception
				// skips this line and the finally block rolls the transaction back.
				db.setTransactionSuccessful();
			} finally {
			db.endTransaction();
		}
	}
}
