/*
 * Mirrors local tables to and from JSON files in a CleanData folder on external storage. Import
 * takes two calls, in this order and with the same table name: DownLoadJSON copies a URL's
 * response into <table>.json, then ReadJSON loads that file and passes its text to a per-table
 * parser. The parser builds every record from the object's "data" array, clears the table and
 * inserts them. Export goes the other way: each WriteJSON method lists rows through its DAO and
 * writes them as a bare JSON array to a fixed file name. Every method reports 0–100 progress on
 * the ProgressDialog it is given and returns nothing.
 */
package nss.gaiko.com;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import nss.gaiko.db.AzuDtal;
import nss.gaiko.db.AzuDtalDao;
import nss.gaiko.db.AzuHead;
import nss.gaiko.db.AzuHeadDao;
import nss.gaiko.db.Cate;
import nss.gaiko.db.CateDao;
import nss.gaiko.db.Client;
import nss.gaiko.db.ClientDao;
import nss.gaiko.db.Product;
import nss.gaiko.db.ProductDao;
import nss.gaiko.db.Shop;
import nss.gaiko.db.ShopDao;
import nss.gaiko.db.Tagrireki;
import nss.gaiko.db.TagrirekiDao;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonLib {

	/**
	 * Base folder for every file this class reads or writes. It ends in a slash, so each method
	 * appends only a table name and ".json". It is evaluated when a JsonLib instance is created.
	 */
	private String Path = Environment.getExternalStorageDirectory().getPath()
			+ "/CleanData/";

	/**
	 * Streams the body of url_addr into Path + table_name + ".json", replacing any earlier copy.
	 * Progress is only reset to 0 and is not advanced during the download.
	 */
	public void DownLoadJSON(String url_addr, String table_name,
			ProgressDialog pd) {
		pd.setProgress(0);

		try {
			File file;
			FileWriter fw;
			BufferedWriter bw;
			BufferedReader rd;
			String line;
			URL url;
			URLConnection conn;

			file = new File(Path + table_name + ".json");
			file.createNewFile();
			// FileWriter truncates the file, so from here on any earlier download of this table is
			// gone, whether or not the new one succeeds.
			fw = new FileWriter(file);
			bw = new BufferedWriter(fw);

			url = new URL(url_addr);
			conn = url.openConnection();
			// The response is always decoded as UTF-8, whatever the connection reports.
			rd = new BufferedReader(new InputStreamReader(conn.getInputStream(),
					"utf-8"));

			try {
				// readLine drops line terminators, so the stored file is the response with its
				// line breaks removed. For example, lines {"data": and []} are saved as
				// {"data":[]}.
				while ((line = rd.readLine()) != null) {
					bw.write(line);
				}

				rd.close();
				bw.close();
			} catch (Exception e) {
				// A failure while copying deletes the partial file, so ReadJSON finds no file
				// instead of parsing a truncated response.
				file.delete();
			}
		} catch (Exception e) {
			// Failures before copying starts (bad URL, connection, file creation) also remove the
			// file, so no stale or empty copy remains for ReadJSON.
			new File(Path + table_name + ".json").delete();
		}
	}

	/**
	 * Reads the whole file into one string and dispatches on the exact table name to the matching
	 * parser. Names other than the five listed are read and then ignored. A missing file, as left
	 * after a failed download, is caught and only printed.
	 */
	public void ReadJSON(Context context, String table_name, ProgressDialog pd) {
		String str = "";

		try {
			File file = new File(Path + table_name + ".json");
			BufferedReader br = new BufferedReader(new FileReader(file));

			String line;

			while ((line = br.readLine()) != null) {
				// Lines are joined with no separator, matching how DownLoadJSON stored them.
				str += line;
			}

			br.close();

			if (table_name.equals("tb_shop")) {
				JSONParser_Shop(context, str, pd);
			} else if (table_name.equals("tb_client")) {
				JSONParser_Client(context, str, pd);
			} else if (table_name.equals("tb_cate")) {
				JSONParser_Cate(context, str, pd);
			} else if (table_name.equals("tb_product")) {
				JSONParser_Product(context, str, pd);
			} else if (table_name.equals("tb_tagrireki")) {
				JSONParser_Tagrireki(context, str, pd);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the shop table with the records in the "data" array of str_json. All records are
	 * built before all_delete runs. So a missing key or wrongly typed value, which makes getLong
	 * or getString throw, ends the method before the table is cleared. Any exception is swallowed;
	 * one raised during the insert loop leaves only the rows inserted so far.
	 */
	private void JSONParser_Shop(Context context, String str_json,
			ProgressDialog pd) {
		pd.setProgress(0);

		try {
			JSONObject json = new JSONObject(str_json);
			JSONArray jsonAreas = json.getJSONArray("data");

			ShopDao dao = new ShopDao(context);
			List<Shop> shopList = new ArrayList<Shop>();

			for (int i = 0; i < jsonAreas.length(); i++) {
				Shop shop = new Shop();
				JSONObject post = jsonAreas.getJSONObject(i);

				shop.setShop_id(post.getLong("shop_id"));
				shop.setShop_name(post.getString("shop_name"));
				shop.setZip1(post.getString("zip1"));
				shop.setZip2(post.getString("zip2"));
				shop.setAddr1(post.getString("addr1"));
				shop.setAddr2(post.getString("addr2"));
				shop.setTel(post.getString("tel"));
				shop.setFax(post.getString("fax"));
				shop.setDaihyo(post.getString("daihyo"));
				shop.setUrl(post.getString("url"));
				shop.setEmail(post.getString("email"));
				shop.setTanto_name(post.getString("tanto_name"));

				shopList.add(shop);
			}

			// Clearing happens only after parsing succeeded, so the old rows survive malformed
			// input.
			dao.all_delete();

			for (int i = 0; i < shopList.size(); i++) {
				dao.insert(shopList.get(i));

				// Percentage after each insert, using integer division: with 3 records progress
				// reads 33, 66, 100. For an empty array the loop never runs, so size is never zero
				// here.
				Integer per = ((i + 1) * 100) / shopList.size();
				pd.setProgress(per);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Replaces the client table with the "data" records, using the same parse-all, delete, then
	 * insert order as the shop import. The setters follow the types of the JSON values: longs for
	 * ids, totals and simebi, ints for route and tax settings, strings for text and dates.
	 */
	private void JSONParser_Client(Context context, String str_json,
			ProgressDialog pd) {
		pd.setProgress(0);

		try {
			JSONObject json = new JSONObject(str_json);
			JSONArray jsonAreas = json.getJSONArray("data");

			ClientDao dao = new ClientDao(context);
			List<Client> clientList = new ArrayList<Client>();

			for (int i = 0; i < jsonAreas.length(); i++) {
				Client client = new Client();
				JSONObject post = jsonAreas.getJSONObject(i);

				client.setClient_id(post.getLong("client_id"));
				client.setSimei(post.getString("simei"));
				client.setKana(post.getString("kana"));
				client.setZip1(post.getString("zip1"));
				client.setZip2(post.getString("zip2"));
				client.setAddr1(post.getString("addr1"));
				client.setAddr2(post.getString("addr2"));
				client.setTel(post.getString("tel"));
				client.setKeitai(post.getString("keitai"));
				client.setEmail(post.getString("email"));
				client.setRoute_id(post.getInt("route_id"));
				client.setRoute_jun(post.getInt("route_jun"));
				client.setZei_keisan(post.getInt("zei_keisan"));
				client.setZei_hasuu(post.getInt("zei_hasuu"));
				client.setSimebi(post.getLong("simebi"));
				client.setS_zenkai(post.getLong("s_zenkai"));
				// s_uriage and s_nyukin are not read from the JSON. Every imported client starts
				// with both at 0, while s_zenkai and point come from the server.
				client.setS_uriage((long) 0);
				client.setS_nyukin((long) 0);
				client.setPoint(post.getLong("point"));
				client.setCreate_date(post.getString("create_date"));
				client.setCreate_time(post.getString("create_time"));
				client.setUpdate_date(post.getString("update_date"));
				client.setUpdate_time(post.getString("update_time"));

				clientList.add(client);
			}

			dao.all_delete();

			for (int i = 0; i < clientList.size(); i++) {
				dao.insert(clientList.get(i));

				// Same progress rule as the shop import: the percentage reaches 100 on the last
				// insert.
				Integer per = ((i + 1) * 100) / clientList.size();
				pd.setProgress(per);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Replaces the category table with the "data" records. Each record carries only cate_id and
	 * cate_name, and both keys must be present or nothing is changed.
	 */
	private void JSONParser_Cate(Context context, String str_json,
			ProgressDialog pd) {
		pd.setProgress(0);

		try {
			JSONObject json = new JSONObject(str_json);
			JSONArray jsonAreas = json.getJSONArray("data");

			CateDao dao = new CateDao(context);
			List<Cate> cateList = new ArrayList<Cate>();

			for (int i = 0; i < jsonAreas.length(); i++) {
				Cate cate = new Cate();
				JSONObject post = jsonAreas.getJSONObject(i);

				cate.setCate_id(post.getLong("cate_id"));
				cate.setCate_name(post.getString("cate_name"));

				cateList.add(cate);
			}

			// Reached only if every category parsed, so a bad record keeps the existing
			// categories.
			dao.all_delete();

			for (int i = 0; i < cateList.size(); i++) {
				dao.insert(cateList.get(i));

				Integer per = ((i + 1) * 100) / cateList.size();
				pd.setProgress(per);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Replaces the product table with the "data" records. Ids, tag_siyo and the five price fields
	 * are read as longs; zei_kbn and waribiki_kbn are read as ints. A non-numeric value in any of
	 * them stops the import before deletion.
	 */
	private void JSONParser_Product(Context context, String str_json,
			ProgressDialog pd) {
		pd.setProgress(0);

		try {
			JSONObject json = new JSONObject(str_json);
			JSONArray jsonAreas = json.getJSONArray("data");

			ProductDao dao = new ProductDao(context);
			List<Product> productList = new ArrayList<Product>();

			for (int i = 0; i < jsonAreas.length(); i++) {
				Product product = new Product();
				JSONObject post = jsonAreas.getJSONObject(i);

				product.setProduct_id(post.getLong("product_id"));
				product.setCate_id(post.getLong("cate_id"));
				product.setProduct_name(post.getString("product_name"));
				product.setTag_siyo(post.getLong("tag_siyo"));
				product.setBunrui_id(post.getLong("bunrui_id"));
				product.setHokan_id(post.getLong("hokan_id"));
				product.setArai_id(post.getLong("arai_id"));
				product.setTanka(post.getLong("tanka"));
				product.setTanka1(post.getLong("tanka1"));
				product.setTanka2(post.getLong("tanka2"));
				product.setTanka3(post.getLong("tanka3"));
				product.setTanka4(post.getLong("tanka4"));
				product.setZei_kbn(post.getInt("zei_kbn"));
				product.setWaribiki_kbn(post.getInt("waribiki_kbn"));

				productList.add(product);
			}

			// The table is emptied only now, after the whole array has been turned into Product
			// objects.
			dao.all_delete();

			for (int i = 0; i < productList.size(); i++) {
				dao.insert(productList.get(i));

				Integer per = ((i + 1) * 100) / productList.size();
				pd.setProgress(per);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Replaces the tag history table with the "data" records. Every listed key is required,
	 * including the six date and time strings. Unlike the export, which writes "" for nulls, a
	 * missing key here throws and stops the import before the table is cleared.
	 */
	private void JSONParser_Tagrireki(Context context, String str_json,
			ProgressDialog pd) {
		pd.setProgress(0);

		try {
			JSONObject json = new JSONObject(str_json);
			JSONArray jsonAreas = json.getJSONArray("data");

			TagrirekiDao dao = new TagrirekiDao(context);
			List<Tagrireki> tagrirekiList = new ArrayList<Tagrireki>();

			for (int i = 0; i < jsonAreas.length(); i++) {
				Tagrireki tagrireki = new Tagrireki();
				JSONObject post = jsonAreas.getJSONObject(i);

				tagrireki.setTag_no(post.getLong("tag_no"));
				tagrireki.setDen_no(post.getLong("den_no"));
				tagrireki.setDen_gyo(post.getLong("den_gyo"));
				tagrireki.setDen_date(post.getString("den_date"));
				tagrireki.setDen_time(post.getString("den_time"));
				tagrireki.setClient_id(post.getLong("client_id"));
				tagrireki.setProduct_id(post.getLong("product_id"));
				tagrireki.setIro_id(post.getLong("iro_id"));
				tagrireki.setGara_id(post.getLong("gara_id"));
				tagrireki.setProduct_name(post.getString("product_name"));
				tagrireki.setHokan_id(post.getLong("hokan_id"));
				tagrireki.setArai_id(post.getLong("arai_id"));
				tagrireki.setSikyu(post.getInt("sikyu"));
				tagrireki.setKizu(post.getInt("kizu"));
				tagrireki.setSimi(post.getInt("simi"));
				tagrireki.setBotan(post.getInt("botan"));
				tagrireki.setYotei_date(post.getString("yotei_date"));
				tagrireki.setYotei_time(post.getString("yotei_time"));
				tagrireki.setSiagari_date(post.getString("siagari_date"));
				tagrireki.setSiagari_time(post.getString("siagari_time"));
				tagrireki.setHenkyaku_date(post.getString("henkyaku_date"));
				tagrireki.setHenkyaku_time(post.getString("henkyaku_time"));
				tagrireki.setKingaku(post.getLong("kingaku"));
				tagrireki.setSyukin_flg(post.getInt("syukin_flg"));

				tagrirekiList.add(tagrireki);
			}

			// Old history is removed only once all incoming records parsed.
			dao.all_delete();

			for (int i = 0; i < tagrirekiList.size(); i++) {
				dao.insert(tagrirekiList.get(i));

				Integer per = ((i + 1) * 100) / tagrirekiList.size();
				// Progress reaches 100 exactly when the last record is inserted; e.g. 200 records
				// step by 0 or 1 per insert.
				pd.setProgress(per);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Writes every row returned by all_list() to tb_azuhead.json as a JSON array of flat objects.
	 * Numeric fields are written as strings through toString(), so a den_no of 12 becomes "12".
	 * den_date and den_time are put as returned. IO and JSON errors are printed, not passed on.
	 */
	public void WriteJSON_AzuHead(Context context, ProgressDialog pd) {
		AzuHeadDao dao = new AzuHeadDao(context);
		List<AzuHead> AzuHeadList = dao.all_list();
		pd.setProgress(0);

		try {
			File file;
			FileWriter fw;
			BufferedWriter bw;

			Integer per;
			Integer i = 0;

			// The same name is overwritten on each export; FileWriter truncates it.
			file = new File(Path + "tb_azuhead" + ".json");
			file.createNewFile();
			fw = new FileWriter(file);
			bw = new BufferedWriter(fw);

			// The array is written by hand, one object at a time, rather than built as one
			// JSONArray, so only one record's object is held in memory.
			bw.write("[");

			for (AzuHead azuhead : AzuHeadList) {
				JSONObject obj = new JSONObject();

				obj.put("den_no", azuhead.getDen_no().toString());
				obj.put("den_date", azuhead.getDen_date());
				obj.put("den_time", azuhead.getDen_time());
				obj.put("denpyo_kbn", azuhead.getDenpyo_kbn().toString());
				obj.put("client_id", azuhead.getClient_id().toString());
				obj.put("simebi", azuhead.getSimebi().toString());
				obj.put("suryo", azuhead.getSuryo().toString());
				obj.put("tensu", azuhead.getTensu().toString());
				obj.put("syokei", azuhead.getSyokei().toString());
				obj.put("utizei", azuhead.getUtizei().toString());
				obj.put("sotozei", azuhead.getSotozei().toString());
				obj.put("waribiki_ritu", azuhead.getWaribiki_ritu().toString());
				obj.put("waribiki", azuhead.getWaribiki().toString());
				obj.put("nebiki", azuhead.getNebiki().toString());
				obj.put("gokei", azuhead.getGokei().toString());
				obj.put("nyukin_nebiki", azuhead.getNyukin_nebiki().toString());
				obj.put("point_nebiki", azuhead.getPoint_nebiki().toString());
				obj.put("nyukin", azuhead.getNyukin().toString());
				obj.put("azukari", azuhead.getAzukari().toString());
				obj.put("del_flg", azuhead.getDel_flg().toString());
				obj.put("crejit", azuhead.getCrejit().toString());
				// A comma goes before every object except the first, so three rows give
				// [{…},{…},{…}] and an empty list gives [].
				if (i != 0)
					bw.write(",");
				bw.write(obj.toString());

				i++;
				// i counts the objects written so far: with 4 rows progress reads 25, 50, 75, 100.
				// The division runs only inside the loop, so an empty list never divides by zero.
				per = (i * 100) / AzuHeadList.size();
				pd.setProgress(per);
			}

			bw.write("]");

			// Closing flushes the buffered text to the file; until then the file may be empty or
			// partial.
			bw.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the rows from list() to tb_azudtal.json in the same hand-built array format as the
	 * header export. Numbers become strings, and the nullable yotei_date, yotei_time and
	 * product_name fields become "" when absent.
	 */
	public void WriteJSON_AzuDtal(Context context, ProgressDialog pd) {
		AzuDtalDao dao = new AzuDtalDao(context);
		List<AzuDtal> AzuDtalList = dao.list();
		pd.setProgress(0);

		try {
			File file;
			FileWriter fw;
			BufferedWriter bw;

			Integer per;
			Integer i = 0;

			file = new File(Path + "tb_azudtal" + ".json");
			file.createNewFile();
			fw = new FileWriter(file);
			bw = new BufferedWriter(fw);

			bw.write("[");

			for (AzuDtal azudtal : AzuDtalList) {
				JSONObject obj = new JSONObject();

				obj.put("den_no", azudtal.getDen_no().toString());
				obj.put("den_gyo", azudtal.getDen_gyo().toString());
				obj.put("den_date", azudtal.getDen_date());
				obj.put("den_time", azudtal.getDen_time());
				obj.put("denpyo_kbn", azudtal.getDenpyo_kbn().toString());
				obj.put("client_id", azudtal.getClient_id().toString());
				obj.put("product_id", azudtal.getProduct_id().toString());
				obj.put("cate_id", azudtal.getCate_id().toString());
				obj.put("iro_id", azudtal.getIro_id().toString());
				obj.put("gara_id", azudtal.getGara_id().toString());
				obj.put("tag_no", azudtal.getTag_no().toString());
				obj.put("bunrui_id", azudtal.getBunrui_id().toString());
				obj.put("hokan_id", azudtal.getHokan_id().toString());
				obj.put("arai_id", azudtal.getArai_id().toString());
				obj.put("tanka_kbn", azudtal.getTanka_kbn().toString());
				obj.put("tanka", azudtal.getTanka().toString());
				obj.put("tag_siyo", azudtal.getTag_siyo().toString());
				obj.put("suryo", azudtal.getSuryo().toString());
				obj.put("tensu", azudtal.getTensu().toString());
				obj.put("kingaku", azudtal.getKingaku().toString());
				obj.put("zei_kbn", azudtal.getZei_kbn().toString());
				obj.put("utizei", azudtal.getUtizei().toString());
				obj.put("sotozei", azudtal.getSotozei().toString());
				obj.put("sikyu", azudtal.getSikyu().toString());
				obj.put("kizu", azudtal.getKizu().toString());
				obj.put("simi", azudtal.getSimi().toString());
				obj.put("botan", azudtal.getBotan().toString());
				// org.json's put removes the key when the value is null, so without this branch
				// the key would be missing. Writing "" keeps the same keys in every object.
				if (azudtal.getYotei_date() == null) {
					obj.put("yotei_date", "");
				} else {
					obj.put("yotei_date", azudtal.getYotei_date());
				}

				if (azudtal.getYotei_time() == null) {
					obj.put("yotei_time", "");
				} else {
					obj.put("yotei_time", azudtal.getYotei_time());
				}

				obj.put("del_flg", azudtal.getDel_flg().toString());

				// Same null rule as the dates: a row without a product name still gets an empty
				// product_name key.
				if (azudtal.getProduct_name() == null) {
					obj.put("product_name", "");
				} else {
					obj.put("product_name", azudtal.getProduct_name()
							.toString());
				}
				if (i != 0)
					bw.write(",");
				bw.write(obj.toString());

				i++;
				// Same running-percentage rule: e.g. with 8 detail rows, progress moves in steps
				// of 12 or 13 and ends at 100.
				per = (i * 100) / AzuDtalList.size();
				pd.setProgress(per);
			}

			bw.write("]");

			bw.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the rows from list() to tb_tagrireki.json, the same file name DownLoadJSON and
	 * ReadJSON use for this table. An export therefore overwrites a downloaded copy, and a later
	 * download overwrites the export. Six date and time fields are written as "" when null.
	 */
	public void WriteJSON_Tagrireki(Context context, ProgressDialog pd) {
		TagrirekiDao dao = new TagrirekiDao(context);
		List<Tagrireki> TagrireliList = dao.list();
		pd.setProgress(0);

		try {
			File file;
			FileWriter fw;
			BufferedWriter bw;

			Integer per;
			Integer i = 0;

			file = new File(Path + "tb_tagrireki" + ".json");
			file.createNewFile();
			fw = new FileWriter(file);
			bw = new BufferedWriter(fw);

			bw.write("[");

			for (Tagrireki tagrireki : TagrireliList) {
				JSONObject obj = new JSONObject();

				obj.put("tag_no", tagrireki.getTag_no().toString());
				obj.put("den_no", tagrireki.getDen_no().toString());
				obj.put("den_gyo", tagrireki.getDen_gyo().toString());
				obj.put("den_date", tagrireki.getDen_date());
				obj.put("den_time", tagrireki.getDen_time());
				obj.put("client_id", tagrireki.getClient_id().toString());
				obj.put("product_id", tagrireki.getProduct_id().toString());
				obj.put("iro_id", tagrireki.getIro_id().toString());
				obj.put("gara_id", tagrireki.getGara_id().toString());
				obj.put("hokan_id", tagrireki.getHokan_id().toString());
				obj.put("arai_id", tagrireki.getArai_id().toString());
				obj.put("sikyu", tagrireki.getSikyu().toString());
				obj.put("kizu", tagrireki.getKizu().toString());
				obj.put("simi", tagrireki.getSimi().toString());
				obj.put("botan", tagrireki.getBotan().toString());
				// Each nullable date or time gets its own branch, because put with null would drop
				// the key rather than store an empty value.
				if (tagrireki.getYotei_date() == null) {
					obj.put("yotei_date", "");
				} else {
					obj.put("yotei_date", tagrireki.getYotei_date().toString());
				}

				if (tagrireki.getYotei_time() == null) {
					obj.put("yotei_time", "");
				} else {
					obj.put("yotei_time", tagrireki.getYotei_time().toString());
				}

				if (tagrireki.getSiagari_date() == null) {
					obj.put("siagari_date", "");
				} else {
					obj.put("siagari_date", tagrireki.getSiagari_date()
							.toString());
				}

				if (tagrireki.getSiagari_time() == null) {
					obj.put("siagari_time", "");
				} else {
					obj.put("siagari_time", tagrireki.getSiagari_time()
							.toString());
				}

				if (tagrireki.getHenkyaku_date() == null) {
					obj.put("henkyaku_date", "");
				} else {
					obj.put("henkyaku_date", tagrireki.getHenkyaku_date()
							.toString());
				}

				if (tagrireki.getHenkyaku_time() == null) {
					obj.put("henkyaku_time", "");
				} else {
					obj.put("henkyaku_time", tagrireki.getHenkyaku_time()
							.toString());
				}

				obj.put("kingaku", tagrireki.getKingaku().toString());
				obj.put("syukin_flg", tagrireki.getSyukin_flg().toString());
				if (i != 0)
					bw.write(",");
				bw.write(obj.toString());

				i++;
				// Progress is the share of rows written, reaching 100 on the last one.
				per = (i * 100) / TagrireliList.size();
				pd.setProgress(per);
			}

			bw.write("]");

			bw.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Exports clients chosen by the condition kbn != 0, as passed to the DAO's list query, to
	 * tb_client.json. That is also the file the client import downloads into. Text fields that are
	 * null become "", and numeric fields become strings.
	 */
	public void WriteJSON_Client(Context context, ProgressDialog pd) {
		String sql_where = "kbn != 0";

		ClientDao dao = new ClientDao(null);
		List<Client> ClientList = dao.list(sql_where);
		pd.setProgress(0);

		try {
			File file;
			FileWriter fw;
			BufferedWriter bw;

			Integer per;
			Integer i = 0;

			file = new File(Path + "tb_client" + ".json");
			file.createNewFile();
			fw = new FileWriter(file);
			bw = new BufferedWriter(fw);

			bw.write("[");

			for (Client client : ClientList) {
				JSONObject obj = new JSONObject();

				obj.put("client_id", client.getClient_id().toString());
				// Every optional text field follows this pattern so each object carries the same
				// keys even for sparse client records.
				if (client.getSimei() == null) {
					obj.put("simei", "");
				} else {
					obj.put("simei", client.getSimei().toString());
				}

				if (client.getKana() == null) {
					obj.put("kana", "");
				} else {
					obj.put("kana", client.getKana().toString());
				}

				if (client.getZip1() == null) {
					obj.put("zip1", "");
				} else {
					obj.put("zip1", client.getZip1().toString());
				}

				if (client.getZip2() == null) {
					obj.put("zip2", "");
				} else {
					obj.put("zip2", client.getZip2().toString());
				}

				if (client.getAddr1() == null) {
					obj.put("addr1", "");
				} else {
					obj.put("addr1", client.getAddr1().toString());
				}

				if (client.getAddr2() == null) {
					obj.put("addr2", "");
				} else {
					obj.put("addr2", client.getAddr2().toString());
				}

				if (client.getTel() == null) {
					obj.put("tel", "");
				} else {
					obj.put("tel", client.getTel().toString());
				}

				if (client.getKeitai() == null) {
					obj.put("keitai", "");
				} else {
					obj.put("keitai", client.getKeitai().toString());
				}

				if (client.getEmail() == null) {
					obj.put("email", "");
				} else {
					obj.put("email", client.getEmail().toString());
				}

				// These numeric fields are converted with no null check. Each is written as its
				// decimal string, e.g. route_jun 3 becomes "3".
				obj.put("route_id", client.getRoute_id().toString());
				obj.put("route_jun", client.getRoute_jun().toString());
				obj.put("zei_keisan", client.getZei_keisan().toString());
				obj.put("zei_hasuu", client.getZei_hasuu().toString());
				obj.put("simebi", client.getSimebi().toString());
				obj.put("s_zenkai", client.getS_zenkai().toString());
				// s_uriage and s_nyukin are exported as stored locally, whereas the client import
				// resets both to 0.
				obj.put("s_uriage", client.getS_uriage().toString());
				obj.put("s_nyukin", client.getS_nyukin().toString());
				obj.put("point", client.getPoint().toString());
				if (client.getCreate_date() == null) {
					obj.put("create_date", "");
				} else {
					obj.put("create_date", client.getCreate_date().toString());
				}

				if (client.getCreate_time() == null) {
					obj.put("create_time", "");
				} else {
					obj.put("create_time", client.getCreate_time().toString());
				}

				if (client.getUpdate_date() == null) {
					obj.put("update_date", "");
				} else {
					obj.put("update_date", client.getUpdate_date().toString());
				}

				if (client.getUpdate_time() == null) {
					obj.put("update_time", "");
				} else {
					obj.put("update_time", client.getUpdate_time().toString());
				}

				// Same comma rule as the other exports: no leading comma before the first client.
				if (i != 0)
					bw.write(",");
				bw.write(obj.toString());

				i++;
				// Integer percentage of clients written so far: with 3 clients progress reads 33,
				// 66, 100.
				per = (i * 100) / ClientList.size();
				pd.setProgress(per);
			}

			bw.write("]");

			// Flushes and closes the file; the array's closing bracket was written just before.
			bw.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
