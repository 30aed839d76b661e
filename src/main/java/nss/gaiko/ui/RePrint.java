/*
 * Turns a stored slip into a print file for a printer. AzuPrintJob writes a deposit, copy or
 * delivery slip with item lines, totals, payments and balances, and NyuPrintJob writes a receipt
 * for a payment. Both methods read display flags through KankyoDao and the shop and client records
 * through their DAOs, then overwrite Path + "print.txt". They send EscP setup calls, build each
 * printed line in one reused StringBuilder and finish with a form feed and EscpMode. Text lines go
 * through UTF8ToSJIS between EscpKanjiMode and EscpKanjiOff, while the dashed rulers are written
 * without that bracketing.
 */
package nss.gaiko.ui;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

import nss.gaiko.com.DateLib;
import nss.gaiko.com.EscP;
import nss.gaiko.com.MyLib;
import nss.gaiko.db.AzuDtal;
import nss.gaiko.db.AzuHead;
import nss.gaiko.db.Client;
import nss.gaiko.db.ClientDao;
import nss.gaiko.db.Gara;
import nss.gaiko.db.GaraDao;
import nss.gaiko.db.Iro;
import nss.gaiko.db.IroDao;
import nss.gaiko.db.KankyoDao;
import nss.gaiko.db.ProductDao;
import nss.gaiko.db.Shop;
import nss.gaiko.db.ShopDao;

/**
 * Keeps no fields, so each job builds its own EscP, stream and settings and the two methods share
 * nothing between calls.
 */
public class RePrint {
	//----------------------------------------------------------------
	//アズカリ印刷関数
	//----------------------------------------------------------------
	public void AzuPrintJob(Context context,int Denpyo,String Path,AzuHead azuhead, List<AzuDtal> AzuDtalList){
		// Denpyo picks the slip title: 1 is a deposit slip (with a receipt when cash was taken), 2
		// is the customer copy and 3 is a delivery slip; any other value prints an empty title
		// line.
		final EscP escp;
		String Str;
		Long Zenzan,Sinzan;
		Long Gokei,Oturi;

		// Zenzan and Sinzan hold the balance before and after this slip, and Oturi holds the
		// change; each is filled in near the end.
		Zenzan = 0L;
		Oturi = Sinzan =0L;
		Calendar cal = Calendar.getInstance();
		// Groups thousands with commas, e.g. 12345 becomes "12,345" and 0 becomes "0".
		final DecimalFormat df = new DecimalFormat("#,###");

		KankyoDao kankyodao = new KankyoDao(context);
		// These settings are integer switches; each is compared with 1 below, except zan_disp,
		// which is also checked for 0.
		int tanka_disp = kankyodao.getTanka_disp();
		int utizei_disp = kankyodao.getUtizei_disp();
		int zan_disp = kankyodao.getZan_disp();
		int tag_print = kankyodao.getTag_print();
		int client_name_size = kankyodao.getClient_name_size();
		int kingaku_mark = kankyodao.getKingaku_mark();

		String den_msg = kankyodao.getDen_msg();
		// Tag numbers above max_tag_no wrap around by subtracting it, both for the last tag of an
		// item and for each listed tag.
		Long max_tag_no = kankyodao.getMax_tag_no();

		ShopDao shopdao = new ShopDao(context);
		Shop shop = shopdao.load();
		ClientDao clientdao = new ClientDao(context);
		Client client = clientdao.load(azuhead.getClient_id());

		escp = new EscP();
		FileOutputStream out = null;
		escp.Path = Path;

		try {
			final StringBuilder sb = new StringBuilder(72);

			// Opened with append false, so each job replaces the file left by the previous one.
			out = new FileOutputStream(Path + "print.txt",false);
			escp.EscpInitial(out);
			escp.EscpInitial2(out);
			escp.EscpMojiTbl(out);
			escp.EscpAnkPitch(out,0);
			escp.EscpKanjiPitch(out,0,0);
			escp.EscpKanjiMode(out);

			// The title is printed at enlarged size, and both settings are reset to 0 straight
			// after so that the following lines print at normal size.
			escp.Escp4TimesSet(out,1);
			escp.EscpWide(out,1);
			sb.setLength(0);
			if(Denpyo == 1){
				if( azuhead.getAzukari() == 0){
					sb.append("　お預り証");
				}else{
					sb.append("お預り証兼領収書");
				}
			}
			if(Denpyo == 2){
				sb.append("　預り証（控え）");
			}
			if(Denpyo == 3){
				sb.append("　納品伝票");
			}
			escp.UTF8ToSJIS(out, sb.toString());
			escp.Escp4TimesSet(out,0);
			escp.EscpWide(out,0);
			escp.EscpKanjiOff(out);
			out.write('\n');
			out.write('\n');
			sb.setLength(0);
			sb.append(shop.getShop_name().trim());
			escp.EscpKanjiMode(out);
			escp.UTF8ToSJIS(out, sb.toString());
			escp.EscpKanjiOff(out);
			out.write('\n');
			sb.setLength(0);
			sb.append(shop.getAddr1().trim());
			escp.EscpKanjiMode(out);
			escp.UTF8ToSJIS(out, sb.toString());
			escp.EscpKanjiOff(out);
			out.write('\n');
			// A blank addr2 or tel skips its line; the test is on the untrimmed value, so a value
			// holding only spaces still prints an empty line.
			if (!shop.getAddr2().equals("")){
				sb.setLength(0);
				sb.append(shop.getAddr2().trim());
				escp.EscpKanjiMode(out);
				escp.UTF8ToSJIS(out, sb.toString());
				escp.EscpKanjiOff(out);
				out.write('\n');
			}
			if (!shop.getTel().equals("")){
				sb.setLength(0);
				sb.append(shop.getTel().trim());
				escp.EscpKanjiMode(out);
				escp.UTF8ToSJIS(out, sb.toString());
				escp.EscpKanjiOff(out);
				out.write('\n');
			}
			out.write('\n');

			sb.setLength(0);
			sb.append(client.getSimei().trim() + "　様");
			escp.EscpKanjiMode(out);
			// With client_name_size 1 only the name line is enlarged; the size is restored before
			// the line ends.
			if(client_name_size == 1){
				escp.Escp4TimesSet(out,1);
				escp.EscpWide(out,1);
			}
			escp.UTF8ToSJIS(out, sb.toString());
			if(client_name_size == 1){
				escp.Escp4TimesSet(out,0);
				escp.EscpWide(out,0);
			}
			escp.EscpKanjiOff(out);
			out.write('\n');

			sb.setLength(0);
			sb.append("(" + azuhead.getClient_id() +")");
			sb.append("             ");
			sb.append("No." + MyLib.lpad(azuhead.getDen_no().toString(),7," "));
			escp.EscpKanjiMode(out);
			escp.UTF8ToSJIS(out, sb.toString());
			escp.EscpKanjiOff(out);
			out.write('\n');

			sb.setLength(0);
			// A delivery slip leaves this line blank and prints the taking-in date in the footer
			// instead.
			if(Denpyo == 3){
				sb.append("               ");
				sb.append("     ");
			}else{
				// den_date is read as year, month and day in its first eight characters, and
				// den_time as hour and minute in its first four.
				sb.append(azuhead.getDen_date().substring(0, 4) + "年" + azuhead.getDen_date().substring(4, 6) + "月" + azuhead.getDen_date().substring(6, 8) + "日");
				//曜日名表
				String den_date = azuhead.getDen_date();
				String WDay = "";
				if (den_date != null && !den_date.equals("")) {
					int year = Integer.parseInt(den_date.substring(0, 4));
					// Calendar months start at 0, so the month is reduced by one; only the weekday
					// is taken from cal.
					int month = Integer.parseInt(den_date.substring(4, 6)) - 1;
					int day = Integer.parseInt(den_date.substring(6, 8));
					cal.set(year, month, day);
					WDay = DateLib.getDayOfTheWeekShort(cal);
					sb.append("(" + WDay + ") ");
				}else{
					sb.append("     ");
				}
				sb.append(azuhead.getDen_time().substring(0, 2) + ":" + azuhead.getDen_time().substring(2, 4));
			}
			escp.EscpKanjiMode(out);
			escp.UTF8ToSJIS(out, sb.toString());
			escp.EscpKanjiOff(out);
			out.write('\n');

			sb.setLength(0);
			sb.append("--------------------------------");
			escp.UTF8ToSJIS(out, sb.toString());
			out.write('\n');

			sb.setLength(0);
			sb.append("タグ    品  名");
			escp.EscpKanjiMode(out);
			escp.UTF8ToSJIS(out, sb.toString());
			escp.EscpKanjiOff(out);
			out.write('\n');

			sb.setLength(0);
			// The tanka_disp flag also decides, further down, whether unit prices appear in each
			// amount line, so the heading and the columns match.
			if(tanka_disp == 1) {
				sb.append("            点  数   単価   金額");
			}else {
				sb.append("            点  数          金額");
			}
			escp.EscpKanjiMode(out);
			escp.UTF8ToSJIS(out, sb.toString());
			escp.EscpKanjiOff(out);
			out.write('\n');
			sb.setLength(0);
			sb.append("--------------------------------");
			escp.UTF8ToSJIS(out, sb.toString());
			out.write('\n');

			// Each detail prints a tag and name line, then optional colour, damage, urgent and
			// representative-tag lines, then the tag list and the count, price and amount line.
			for(AzuDtal azudtal : AzuDtalList){
				sb.setLength(0);

				// ToTag stays 0 unless the item spans several tags, and later branches read ToTag
				// != 0 as "more than one tag".
				Long ToTag = 0L;
				Long Tensu = 0L;

				//タグNo
				//タグ番号を印字する分類
				if (azudtal.getBunrui_id() == 1L || azudtal.getBunrui_id() == 2L) {
					if (azudtal.getTag_no() != 0L && azudtal.getSuryo() > 0L) {
						// The tag is zero-padded to five digits, its first digit is dropped and a
						// hyphen goes after the second, so 12345 prints "2-345" and 3456 prints
						// "3-456".
						Str = String.format("%05d", azudtal.getTag_no());
						sb.append(Str.substring(1, 2) + "-" + Str.substring(2));

						//複数のタグ番号発行の場合
						Tensu = azudtal.getTensu();
						if (Tensu > 1L ) {
							// The last tag equals the first plus Tensu minus 1; with max_tag_no
							// 9999, tag 9998 and Tensu 3 give 10000, which wraps to 1.
							ToTag = azudtal.getTag_no()+Tensu-1;
							if(ToTag > max_tag_no){
								ToTag = ToTag-max_tag_no;
							}
						}
					}else {
						//タグNoまたは数量なし
						sb.append("     ");
					}
				} else {
					//それ以外の分類はタグ欄を空白
					sb.append("     ");
				}
				Str="";
				if (azudtal.getProduct_id() != 0L ) {
					//商品マスタ
					ProductDao productdao = new ProductDao(context);
					// For bunrui 81, 85 and 86 the gara_id field holds a rate, which is appended
					// as a percentage instead of being looked up as a pattern.
					Str = productdao.load(azudtal.getProduct_id()).getProduct_name().trim();
					//名前＋掛け率か割引率
					if (azudtal.getBunrui_id() == 85L || azudtal.getBunrui_id() == 81L){
						Str += " " + azudtal.getGara_id() + "%";	//掛け率または割引率
					}else if (azudtal.getBunrui_id() == 86L){
						Str += " " + azudtal.getGara_id() + "%";	//掛け率
					}
				} else {
					//商品IDがなく、名前なし、分類で処理
					if (azudtal.getBunrui_id() == 81L){
						Str = "割引";
						Str += " " + azudtal.getGara_id() + "%";	//掛け率または割引率
					}else if (azudtal.getBunrui_id() == 82L){
						Str = "値引";
					}
				}
				// Padding with full-width spaces lets substring(0, 12) succeed even for an empty
				// name, cutting long names and padding short ones to 12 characters.
				Str += "　　　　　　　　　　　　";
				sb.append(" " + Str.substring(0,12));
				escp.EscpKanjiMode(out);
				escp.UTF8ToSJIS(out, sb.toString());
				escp.EscpKanjiOff(out);
				out.write('\n');

				//色・柄を表示
				if(azudtal.getBunrui_id() == 1){
					if((azudtal.getIro_id() != 0L) || (azudtal.getGara_id() != 0L)){
						//色・柄マスタ
						IroDao irodao = new IroDao(context);
						Iro iro = irodao.load(azudtal.getIro_id());
						GaraDao garadao = new GaraDao(context);
						Gara gara = garadao.load(azudtal.getGara_id());
						Str = "";
						sb.setLength(0);
						sb.append("      ");
						if(!iro.getIro_name().trim().equals("")){
							Str += iro.getIro_name().trim();
						}
						if(!gara.getGara_name().trim().equals("")){
							Str += gara.getGara_name().trim();
						}
						sb.append(Str);
						escp.EscpKanjiMode(out);
						escp.UTF8ToSJIS(out, sb.toString());
						escp.EscpKanjiOff(out);
						out.write('\n');
					}
				}
				//キズ、シミ、ボタンが存在する場合、印字
				if (azudtal.getKizu() == 1 || azudtal.getSimi() == 1 || azudtal.getBotan() == 1){
					Str = "";
					sb.setLength(0);
					sb.append("      ");
					if (azudtal.getKizu() == 1){
						//傷のマークを印字
						Str = "ｷｽﾞ";
					}
					if (azudtal.getSimi() == 1){
						if(!Str.trim().equals("")){
							Str += "・";
						}
						//シミのマークを印字
						Str += "ｼﾐ";
					}
					if (azudtal.getBotan() == 1){
						if(!Str.trim().equals("")){
							Str += "・";
						}
						//ボタンのマークを印字
						Str += "ﾎﾞﾀﾝ";
					}
					sb.append(Str);
					escp.EscpKanjiMode(out);
					escp.UTF8ToSJIS(out, sb.toString());
					escp.EscpKanjiOff(out);
					out.write('\n');
				}

				//急ぎ1なら印字
				if (azudtal.getSikyu() == 1){
					sb.setLength(0);
					sb.append("      ");
					Str = "急ぎ";
					sb.append(Str);
					escp.EscpKanjiMode(out);
					escp.UTF8ToSJIS(out, sb.toString());
					escp.EscpKanjiOff(out);
					out.write('\n');
				}

				//代表タグかの判定
				if(azudtal.getBunrui_id() == 1 && azudtal.getTag_siyo() == 0 && azudtal.getSuryo() > 1){
					sb.setLength(0);
					sb.append("      ");
					Str = "代表タグ";
					sb.append(Str);
					escp.EscpKanjiMode(out);
					escp.UTF8ToSJIS(out, sb.toString());
					escp.EscpKanjiOff(out);
					out.write('\n');
				}

				//同一タグ内の枚数が一枚以上（タグが該当する分類のみ印刷）の時は個別に印字
				if (tag_print == 1){
					//タグNoの複数が存在する場合
					if (ToTag != 0L) {
						//複数枚数で２つ以上の場合、個別のタグを印字
						if(Tensu > 2 ){
							boolean fg = false;
							for (int j = 1; j < Tensu; j++) {
								if (j % 5 == 1) {
									sb.setLength(0);
									fg = true;
								}
								Long TagNo;
								TagNo = azudtal.getTag_no()+j;
								if(TagNo > max_tag_no){
									TagNo = TagNo-max_tag_no;
								}
								Str = String.format("%05d", TagNo);
								sb.append(Str.substring(1, 2) + "-" + Str.substring(2) +  " ");
								if (j % 5 == 0) {
									escp.EscpKanjiMode(out);
									escp.UTF8ToSJIS(out, sb.toString());
									escp.EscpKanjiOff(out);
									out.write('\n');
									fg = false;
								}
							}
							if (fg) {
								escp.EscpKanjiMode(out);
								escp.UTF8ToSJIS(out, sb.toString());
								escp.EscpKanjiOff(out);
								out.write('\n');
							}
						}
					}
					sb.setLength(0);
					//2点の場合は2枚目のタグを出力
					if(ToTag != 0L && Tensu == 2L) {
						Long TagNo;
						TagNo = azudtal.getTag_no()+1;
						if(TagNo > max_tag_no){
							TagNo = TagNo-max_tag_no;
						}
						Str = String.format("%05d", TagNo);
						sb.append(Str.substring(1, 2) + "-" + Str.substring(2) +  " ");
						sb.append("  ");
					}else {
						sb.append("        ");
					}
					// Tensu is read again because it stays 0 when the tag branch did not run.
					Tensu = azudtal.getTensu();
					if (Tensu != 0L) {
						Str = MyLib.lpad(Tensu.toString(), 3, " ");
						sb.append(" " + Str + "点");
					}else {
						sb.append("      ");
					}
					Long Su = azudtal.getSuryo();
					if (Su != 0L) {
						Str = MyLib.lpad(Su.toString(), 3, " ");
						sb.append(" " + Str);
					}else {
						sb.append("    ");
					}
					// The price is masked with asterisks when simebi is 0 and kingaku_mark is 1.
					// Otherwise 81, 85 and 86 show their rate, 82 to 84 show blanks, and other
					// bunrui show the price only when tanka_disp is 1.
					if (azudtal.getTanka() != 0L) {
						//締日＝０で金額マーク印字選択の場合
						if(azuhead.getSimebi() == 0L && kingaku_mark == 1){
							sb.append(" ******");
						}else{
							switch (azudtal.getBunrui_id().intValue()){
								case 81:
								case 85:
								case 86:
									Str = MyLib.lpad(df.format(azudtal.getGara_id()), 6, " ");
									Str += "%";
									break;
								case 82:
								case 83:
								case 84:
									Str = "       ";
									break;
								default:
									if(tanka_disp == 1) {
										Str = MyLib.lpad(df.format(azudtal.getTanka()), 7, " ");
									}else{
										Str = "       ";
									}
									break;
							}
							sb.append(Str);
						}
					}else{
						// A zero price shows tanka_kbn 5 as undecided and 6 as a rewash; otherwise
						// bunrui up to 3 print "0" and the rest print blanks.
						if (azudtal.getTanka_kbn() == 5) {
							//単価が未設定の場合
							sb.append("   未定");
						}else if (azudtal.getTanka_kbn() == 6){
							//単価が再洗いの場合
							sb.append("   再洗");
						}else {
							if (azudtal.getBunrui_id() <= 3L) {
								Str = MyLib.lpad(df.format(0), 7, " ");
							}else {
								Str = "       ";
							}
							sb.append(Str);
						}
					}
					// A zero amount always prints "0", because the mask applies only to nonzero
					// amounts.
					if (azudtal.getKingaku() != 0L) {
						//締日＝０で金額マーク印字選択の場合
						if(azuhead.getSimebi() == 0L && kingaku_mark == 1){
							sb.append(" ******");
						}else{
							Str = MyLib.lpad(df.format(azudtal.getKingaku()), 7, " ");
							sb.append(Str);
						}
					}else {
						Str = MyLib.lpad(df.format(0), 7, " ");
						sb.append(Str);
					}
					escp.EscpKanjiMode(out);
					escp.UTF8ToSJIS(out, sb.toString());
					escp.EscpKanjiOff(out);
					out.write('\n');
				}else{
					//通常の場合は終了タグ番号を表示
					sb.setLength(0);
					if (ToTag != 0L) {
						Str = String.format("%05d", ToTag);
						sb.append("～" + Str.substring(1, 2) + "-" + Str.substring(2) + " ");
					}else {
						sb.append("        ");
					}
					Tensu = azudtal.getTensu();
					if (Tensu != 0L) {
						Str = MyLib.lpad(Tensu.toString(), 3, " ");
						sb.append(" " + Str + "点");
					}else {
						sb.append("      ");
					}
					Long Su = azudtal.getSuryo();
					if (Su != 0L) {
						Str = MyLib.lpad(Su.toString(), 3, " ");
						sb.append(" " + Str);
					}else {
						sb.append("    ");
					}
					if (azudtal.getTanka() != 0L) {
						//締日＝０で金額マーク印字選択の場合
						if(azuhead.getSimebi() == 0L && kingaku_mark == 1){
							sb.append(" ******");
						}else{
							switch (azudtal.getBunrui_id().intValue()){
								case 81:
								case 85:
								case 86:
									Str = MyLib.lpad(df.format(azudtal.getGara_id()), 6, " ");
									Str += "%";
									break;
								case 82:
									Str = "       ";
									break;
								default:
									if(tanka_disp == 1) {
										Str = MyLib.lpad(df.format(azudtal.getTanka()), 7, " ");
									}else{
										Str = "       ";
									}
									break;
							}
							sb.append(Str);
						}
					}else{
						if (azudtal.getTanka_kbn() == 5) {
							//単価が未設定の場合
							sb.append("   未定");
						}else if (azudtal.getTanka_kbn() == 6){
							//単価が再洗いの場合
							sb.append("   再洗");
						}else {
							if (azudtal.getBunrui_id() <= 3L) {
								Str = MyLib.lpad(df.format(0), 7, " ");
							}else {
								Str = "       ";
							}
							sb.append(Str);
						}
					}
					if (azudtal.getKingaku() != 0L) {
						//締日＝０で金額マーク印字選択の場合
						if(azuhead.getSimebi() == 0L && kingaku_mark == 1){
							sb.append(" ******");
						}else{
							Str = MyLib.lpad(df.format(azudtal.getKingaku()), 7, " ");
							sb.append(Str);
						}
					}else {
						Str = MyLib.lpad(df.format(0), 7, " ");
						sb.append(Str);
					}
					escp.EscpKanjiMode(out);
					escp.UTF8ToSJIS(out, sb.toString());
					escp.EscpKanjiOff(out);
					out.write('\n');
				}
			}
			sb.setLength(0);
			sb.append("--------------------------------");
			escp.UTF8ToSJIS(out, sb.toString());
			out.write('\n');
			sb.setLength(0);
			sb.append("      ");

			// The totals line shows the header's piece count and, when it is nonzero, the
			// subtotal.
			Long Tensu = azuhead.getTensu();
			if (Tensu != 0L) {
				Str = MyLib.lpad(df.format(Tensu), 6, " ");
				sb.append(Str + "点");
			}else {
				sb.append("        ");
			}
			sb.append("    ");

			//小計
			if(azuhead.getSyokei() != 0) {
				//締日＝０で金額マーク印字選択の場合
				if(azuhead.getSimebi() == 0L && kingaku_mark == 1){
					sb.append(" 小計  *******");
				}else{
					Str = MyLib.lpad(df.format(azuhead.getSyokei()), 9, " ");
					sb.append(" 小計" + Str);
				}
			}

			escp.EscpKanjiMode(out);
			escp.UTF8ToSJIS(out, sb.toString());
			escp.EscpKanjiOff(out);
			out.write('\n');

			//値引
			sb.setLength(0);
			sb.append(" ");
			// Price-cut amount on the left; the tax part on its right appears only when amounts
			// are not masked and utizei_disp is 1. Outside tax wins over inside tax when both are
			// nonzero.
			if(azuhead.getNebiki() != 0L) {
				//締日＝０で金額マーク印字選択の場合
				if(azuhead.getSimebi() == 0L && kingaku_mark == 1){
					sb.append(" 値引  *******");
				}else{
					Str = MyLib.lpad(df.format(azuhead.getNebiki()), 9, " ");
					sb.append(" 値引" + Str);
				}
			}else {
				sb.append("              ");
			}

			if(azuhead.getSimebi() != 0L || kingaku_mark != 1){
				//外税
				if(azuhead.getSotozei() != 0L && utizei_disp == 1) {
					Str = MyLib.lpad(df.format(azuhead.getSotozei()), 8, " ");
					sb.append("    外税 " + Str);
				}else if(azuhead.getUtizei() != 0L && utizei_disp == 1){
					//内税
					Str = MyLib.lpad(df.format(azuhead.getUtizei()), 8, " ");
					sb.append("   (内税" + Str + ")");
				}
			}

			escp.EscpKanjiMode(out);
			escp.UTF8ToSJIS(out, sb.toString());
			escp.EscpKanjiOff(out);
			out.write('\n');

			sb.setLength(0);
			sb.append(" ");
			//割引
			if(azuhead.getWaribiki() != 0L) {
				//締日＝０で金額マーク印字選択の場合
				if(azuhead.getSimebi() == 0L && kingaku_mark == 1){
					sb.append(" 割引  *******");
				}else{
					Str = MyLib.lpad(df.format(azuhead.getWaribiki()), 9, " ");
					sb.append(" 割引" + Str);
				}
			}else {
				sb.append("              ");
			}

			sb.append("   ");

			//合計
			if(azuhead.getSimebi() == 0L && kingaku_mark == 1){
				sb.append(" 合計  *******");
			}else {

				if (azuhead.getSotozei() != 0L && utizei_disp == 1) {
					Gokei = azuhead.getSyokei() - azuhead.getNebiki() - azuhead.getWaribiki() + azuhead.getSotozei();
					Str = MyLib.lpad(df.format(Gokei), 9, " ");
					sb.append(" 合計" + Str);
				} else {
					Gokei = azuhead.getSyokei() - azuhead.getNebiki() - azuhead.getWaribiki();
					Str = MyLib.lpad(df.format(Gokei), 9, " ");
					sb.append(" 合計" + Str);
				}
			}
			escp.EscpKanjiMode(out);
			escp.UTF8ToSJIS(out, sb.toString());
			escp.EscpKanjiOff(out);
			out.write('\n');

			//おつり
			if(azuhead.getGokei() < 0){
				Oturi = 0L;
			}else if((azuhead.getAzukari() + azuhead.getCrejit()) < azuhead.getGokei() ){
				Oturi = 0L;
			}else{
				Oturi = azuhead.getAzukari() + azuhead.getCrejit() - azuhead.getGokei();
			}


			//入金がマイナスの場合は返金を印字
			if(azuhead.getNyukin() < 0){
				sb.setLength(0);
				sb.append(" ");
				sb.append("              ");
				sb.append("   ");
				Str = MyLib.lpad(df.format(azuhead.getNyukin() * -1), 9, " ");
				sb.append(" 返金" + Str);
				escp.EscpKanjiMode(out);
				escp.UTF8ToSJIS(out, sb.toString());
				escp.EscpKanjiOff(out);
				out.write('\n');
			}else if(azuhead.getAzukari() != 0L || Oturi != 0L){
				sb.setLength(0);
				sb.append(" ");

				if(azuhead.getAzukari() != 0L) {
					Str = MyLib.lpad(df.format(azuhead.getAzukari()), 9, " ");
					sb.append(" 現金" + Str);
				}
				else{
					sb.append("              ");
				}
				sb.append("   ");
				if (Oturi > 0){
					Str = MyLib.lpad(df.format(Oturi), 9, " ");
					sb.append(" 釣銭" + Str);
				}else{
					sb.append("");
				}

				escp.EscpKanjiMode(out);
				escp.UTF8ToSJIS(out, sb.toString());
				escp.EscpKanjiOff(out);
				out.write('\n');
			}
			//クレジット
			if(azuhead.getCrejit() != 0L){
				sb.setLength(0);
				sb.append(" ");
				Str = MyLib.lpad(df.format(azuhead.getCrejit()), 8, " ");
				sb.append("ｸﾚｼﾞｯﾄ" + Str);
				escp.EscpKanjiMode(out);
				escp.UTF8ToSJIS(out, sb.toString());
				escp.EscpKanjiOff(out);
				out.write('\n');
			}

			//以下、DBより最新売掛情報を取得して前残・新残を印刷
			Long S_nyukin = 0L;
			Long S_uriage = 0L;

			// Balances come from the client's stored totals: Sinzan = S_zenkai + S_uriage -
			// S_nyukin, and Zenzan takes this slip's total back out, so 5,000 + 9,350 - 0 gives a
			// new balance of 14,350 and a previous one of 5,000.
			Long S_zenkai =  client.getS_zenkai();

			S_uriage = client.getS_uriage();
			S_nyukin = client.getS_nyukin();

			// The same outside-tax rule as the printed total is used, so the previous balance
			// matches the total shown above.
			if(azuhead.getSotozei() != 0L && utizei_disp == 1) {
				Zenzan = S_zenkai + S_uriage - S_nyukin - (azuhead.getSyokei() - azuhead.getNebiki() - azuhead.getWaribiki() + azuhead.getSotozei());
				Sinzan = S_zenkai + S_uriage - S_nyukin;
			} else {
				Zenzan = S_zenkai + S_uriage - S_nyukin - (azuhead.getSyokei() - azuhead.getNebiki() - azuhead.getWaribiki());
				Sinzan = S_zenkai + S_uriage - S_nyukin;
			}
			//残高非表示で未収の場合、未収伝票と印字
			if(zan_disp == 0) {
				if (azuhead.getGokei() > 0 && (azuhead.getAzukari() + azuhead.getCrejit()) < azuhead.getGokei()) {
					sb.setLength(0);
					sb.append("      ");
					sb.append(" 未収伝票です");
					escp.EscpKanjiMode(out);
					escp.UTF8ToSJIS(out, sb.toString());
					escp.EscpKanjiOff(out);
					out.write('\n');
				}
			}
			//表示が前残・新残だけで金額があるなら表示
			if(zan_disp == 1 && Sinzan != 0L) {
				sb.setLength(0);
				sb.append(" ");
				sb.append("              ");
				sb.append("   ");
				Str = MyLib.lpad(df.format(Zenzan), 9, " ");
				sb.append(" 前残" + Str);
				escp.EscpKanjiMode(out);
				escp.UTF8ToSJIS(out, sb.toString());
				escp.EscpKanjiOff(out);
				out.write('\n');

				sb.setLength(0);
				sb.append(" ");
				sb.append("              ");
				sb.append("   ");
				Str = MyLib.lpad(df.format(Sinzan), 9, " ");
				sb.append(" 新残" + Str);
				escp.EscpKanjiMode(out);
				escp.UTF8ToSJIS(out, sb.toString());
				escp.EscpKanjiOff(out);
				out.write('\n');
			}
			sb.setLength(0);
			sb.append("--------------------------------");
			escp.UTF8ToSJIS(out, sb.toString());
			out.write('\n');

			// The delivery slip footer shows the taking-in date unless it is "00000000", with the
			// hour unless the time is "000000"; other slips show the planned visit date when one
			// is set.
			if(Denpyo == 3){
				if (!azuhead.getDen_date().equals("00000000")) {
					sb.setLength(0);
					sb.append(azuhead.getDen_date().substring(0, 4) + "年");
					sb.append(azuhead.getDen_date().substring(4, 6) + "月");
					sb.append(azuhead.getDen_date().substring(6, 8) + "日 ");
					if (!azuhead.getDen_time().equals("000000")) {
						sb.append(azuhead.getDen_time().substring(0, 2) + "時頃 ");
					}
					sb.append("お預かり");
					escp.EscpKanjiMode(out);
					escp.UTF8ToSJIS(out, sb.toString());
					escp.EscpKanjiOff(out);
					out.write('\n');
				}
			}else{
				//次回訪問予定日
				if(azuhead.getYotei_date() != null) {
					sb.setLength(0);
					sb.append(azuhead.getYotei_date().substring(0, 4) + "年");
					sb.append(azuhead.getYotei_date().substring(4, 6) + "月");
					sb.append(azuhead.getYotei_date().substring(6, 8) + "日 ");
					if (azuhead.getYotei_time() != null && !azuhead.getYotei_time().equals("")) {
						sb.append(azuhead.getYotei_time().substring(0, 2) + "時頃 ");
					}
					sb.append("訪問予定");
					escp.EscpKanjiMode(out);
					escp.UTF8ToSJIS(out, sb.toString());
					escp.EscpKanjiOff(out);
					out.write('\n');
				}
			}

			sb.setLength(0);
			sb.append("担当：" + shop.getTanto_name());
			escp.EscpKanjiMode(out);
			escp.UTF8ToSJIS(out, sb.toString());
			escp.EscpKanjiOff(out);
			out.write('\n');

			sb.setLength(0);
			sb.append(den_msg);
			escp.EscpKanjiMode(out);
			escp.UTF8ToSJIS(out, sb.toString());
			escp.EscpKanjiOff(out);
			out.write('\n');
			out.write('\n');

			// Blank lines come before the form feed (0x0C); EscpMode is sent last and the stream
			// is flushed before the finally block closes it.
			out.write('\n');
			out.write('\n');
			out.write('\n');
			//改ページ
			out.write((char) 0x0c);

			escp.EscpMode(out);
			out.flush();

		} catch (IOException e) {
			// The exception is only printed and not rethrown, so the caller cannot tell a failed
			// job from a finished one.
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}


	//----------------------------------------------------------------
	//入金（領収証）印刷関数
	//----------------------------------------------------------------
	public void NyuPrintJob(Context context,int Denpyo,String Path,AzuHead azuhead){
		// Writes a payment receipt with the same header block as AzuPrintJob, then the paid amount
		// and an optional price-cut breakdown.
		final EscP escp;
		String Str;
		Calendar cal = Calendar.getInstance();
		final DecimalFormat df = new DecimalFormat("#,###");

		KankyoDao kankyodao = new KankyoDao(context);
		int client_name_size = kankyodao.getClient_name_size();
		int nyukin_utiwake_print = kankyodao.getNyukin_utiwake_print();

		ShopDao shopdao = new ShopDao(context);
		Shop shop = shopdao.load();
		ClientDao clientdao = new ClientDao(context);
		Client client = clientdao.load(azuhead.getClient_id());

		escp = new EscP();
		FileOutputStream out = null;
		escp.Path = Path;

		try {
			final StringBuilder sb = new StringBuilder(72);

			out = new FileOutputStream(Path + "print.txt",false);
			escp.EscpInitial(out);
			escp.EscpInitial2(out);
			escp.EscpMojiTbl(out);
			escp.EscpAnkPitch(out,0);
			escp.EscpKanjiPitch(out,0,0);
			escp.EscpKanjiMode(out);

			escp.Escp4TimesSet(out,1);
			escp.EscpWide(out,1);
			sb.setLength(0);
			sb.append("　　領収証");
			escp.UTF8ToSJIS(out, sb.toString());
			escp.Escp4TimesSet(out,0);
			escp.EscpWide(out,0);
			escp.EscpKanjiOff(out);
			out.write('\n');
			out.write('\n');
			sb.setLength(0);
			sb.append(shop.getShop_name().trim());
			escp.EscpKanjiMode(out);
			escp.UTF8ToSJIS(out, sb.toString());
			escp.EscpKanjiOff(out);
			out.write('\n');
			sb.setLength(0);
			sb.append(shop.getAddr1().trim());
			escp.EscpKanjiMode(out);
			escp.UTF8ToSJIS(out, sb.toString());
			escp.EscpKanjiOff(out);
			out.write('\n');
			if (!shop.getAddr2().equals("")){
				sb.setLength(0);
				sb.append(shop.getAddr2().trim());
				escp.EscpKanjiMode(out);
				escp.UTF8ToSJIS(out, sb.toString());
				escp.EscpKanjiOff(out);
				out.write('\n');
			}
			if (!shop.getTel().equals("")){
				sb.setLength(0);
				sb.append(shop.getTel().trim());
				escp.EscpKanjiMode(out);
				escp.UTF8ToSJIS(out, sb.toString());
				escp.EscpKanjiOff(out);
				out.write('\n');
			}
			out.write('\n');

			sb.setLength(0);
			sb.append(client.getSimei().trim() + "　様");
			escp.EscpKanjiMode(out);
			// Same result as in AzuPrintJob, with the enlarge and reset calls placed around a
			// single write.
			if(client_name_size == 1){
				escp.Escp4TimesSet(out,1);
				escp.EscpWide(out,1);
				escp.UTF8ToSJIS(out, sb.toString());
				escp.Escp4TimesSet(out,0);
				escp.EscpWide(out,0);
			}else{
				escp.UTF8ToSJIS(out, sb.toString());
			}
			escp.EscpKanjiOff(out);
			out.write('\n');

			sb.setLength(0);
			sb.append("(" + azuhead.getClient_id() + ")");
			sb.append("             ");
			sb.append("No." + MyLib.lpad(azuhead.getDen_no().toString(),7," "));
			escp.EscpKanjiMode(out);
			escp.UTF8ToSJIS(out, sb.toString());
			escp.EscpKanjiOff(out);
			out.write('\n');

			sb.setLength(0);
			// Unlike the deposit slip, the date and time line is always printed here.
			sb.append(azuhead.getDen_date().substring(0, 4) + "年" + azuhead.getDen_date().substring(4, 6) + "月" + azuhead.getDen_date().substring(6, 8) + "日");
			//曜日名表
			String den_date = azuhead.getDen_date();
			String WDay = "";
			if (den_date != null && !den_date.equals("")) {
				int year = Integer.parseInt(den_date.substring(0, 4));
				int month = Integer.parseInt(den_date.substring(4, 6)) - 1;
				int day = Integer.parseInt(den_date.substring(6, 8));
				cal.set(year, month, day);
				WDay = DateLib.getDayOfTheWeekShort(cal);
				sb.append("(" + WDay + ") ");
			}else{
				sb.append("     ");
			}
			sb.append(azuhead.getDen_time().substring(0, 2) + ":" + azuhead.getDen_time().substring(2, 4));
			escp.EscpKanjiMode(out);
			escp.UTF8ToSJIS(out, sb.toString());
			escp.EscpKanjiOff(out);
			out.write('\n');

			sb.setLength(0);
			sb.append("--------------------------------");
			escp.UTF8ToSJIS(out, sb.toString());
			out.write('\n');

			//ここから特別仕様
			sb.setLength(0);
			// Full-width blanks stand in for the label when nothing was paid, so the receipt keeps
			// the same number of lines.
			if(azuhead.getNyukin() != 0L){
				sb.append("　　御入金額");
			}else{
				sb.append("　　　　　　");
			}
			escp.EscpKanjiMode(out);
			escp.UTF8ToSJIS(out, sb.toString());
			escp.EscpKanjiOff(out);
			out.write('\n');

			sb.setLength(0);
			String nyukin = "0";
			if(azuhead.getNyukin() != 0L){
				// The amount is prefixed with a backslash, grouped with commas and passed to
				// MyLib.lpad with width 9, so 12000 becomes "\12,000" before padding. A hyphen
				// follows, and the line prints double width without kanji bracketing.
				Str = "\\" + df.format(azuhead.getNyukin());
				nyukin = MyLib.lpad(Str, 9, " ");
				sb.append("  " + nyukin + "-");
			}else{
				sb.append(" ");
			}
			escp.EscpWide(out,1);
			escp.UTF8ToSJIS(out, sb.toString());
			escp.EscpWide(out,0);
			out.write('\n');
			sb.setLength(0);
			sb.append("--------------------------------");
			escp.UTF8ToSJIS(out, sb.toString());
			out.write('\n');

			//ENVでの入金内訳印刷可否と入金額の内訳有無で印刷判定
			if((nyukin_utiwake_print == 1) && (azuhead.getNyukin_nebiki() != 0L)){
				escp.EscpKanjiMode(out);
				sb.setLength(0);
				String nebiki = MyLib.lpad("\\" + df.format(azuhead.getNyukin_nebiki()), 9, " ");
				sb.append("　　　　値引"  + nebiki);
				escp.UTF8ToSJIS(out, sb.toString());
				escp.EscpKanjiOff(out);
				out.write('\n');

				sb.setLength(0);
				sb.append("--------------------------------");
				escp.UTF8ToSJIS(out, sb.toString());
				out.write('\n');
			}
			//ここまで特別仕様

			sb.setLength(0);
			sb.append("担当：" + shop.getTanto_name());
			escp.EscpKanjiMode(out);
			escp.UTF8ToSJIS(out, sb.toString());
			escp.EscpKanjiOff(out);
			out.write('\n');

			out.write('\n');
			out.write('\n');

			out.write('\n');
			out.write('\n');
			//改ページ
			out.write((char) 0x0c);
			escp.EscpMode(out);

			out.flush();

		} catch (IOException e) {
			// As in AzuPrintJob, the error is printed only, and the stream is closed in the
			// finally block either way.
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
