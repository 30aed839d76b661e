/*
 * Builds printer byte streams for one stored slip. AzuPrintJob writes a header, a block for each
 * AzuDtal row, then totals, payment and balance lines and a footer, while NyuPrintJob writes a
 * shorter payment slip for the same AzuHead. Both methods read settings through KankyoDao and
 * records through ShopDao and ClientDao, then write to Path + "print.txt" through one
 * FileOutputStream that they pass to every EscP call. Text goes out through UTF8ToSJIS, mostly
 * between EscpKanjiMode and EscpKanjiOff, and raw ASCII bytes 0x09 (tab), 0x0a (line feed) and
 * 0x0c (form feed) lay out the columns and the page. A size of 80 picks the wide layout, and any
 * other value picks the narrow one; IOExceptions are only printed, so callers get no error signal.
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
 * Keeps no fields: each call creates its own DAOs, EscP helper, builder and stream, so nothing
 * carries over from one job to the next.
 */
public class RePrint80 { 
	/**
	 * Writes the full slip for azuhead and AzuDtalList. Denpyo 1, 2 and 3 choose the title, and 3
	 * also moves the date from the header to the footer. The shop and client records must load and
	 * their name, address and phone getters must be non-null, because they are dereferenced
	 * without checks.
	 */
	public void AzuPrintJob(Context context,int Denpyo,String Path,int size,AzuHead azuhead,
			List<AzuDtal> AzuDtalList){
		
		Calendar calendar = Calendar.getInstance();
		int wCnt = 0;;
		
		// wCnt is the number of dashes in each rule line: 45 for the 80 layout and 32 for every
		// other size value, unknown ones included.
		if (size == 80){
			wCnt = 45;
		}else{
			wCnt = 32;
		}
		
		// Every money figure and count goes through this pattern, which groups thousands, e.g.
		// 12345 prints as 12,345, and a negative value keeps its minus sign.
		DecimalFormat formatter = new DecimalFormat("#,###");
		KankyoDao kankyo_DAO = new KankyoDao(context);
		
		// Settings are read once. In the code below, tanka_disp gates unit prices, utizei_disp the
		// tax lines, zan_disp the balance lines, tag_print the tag list style, client_name_size
		// the enlarged client name and kingaku_mark the masking of amounts.
		int tanka_disp = kankyo_DAO.getTanka_disp(); 
		int utizei_disp = kankyo_DAO.getUtizei_disp(); 
		int zan_disp = kankyo_DAO.getZan_disp(); 
		int tag_print = kankyo_DAO.getTag_print(); 
		int client_name_size = kankyo_DAO.getClient_name_size(); 
		int kingaku_mark = kankyo_DAO.getKingaku_mark();
		String den_msg = kankyo_DAO.getDen_msg();
		
		// max_tag_no is the wrap point for tag numbers: any computed tag above it has max_tag_no
		// subtracted once.
		Long max_tag_no = kankyo_DAO.getMax_tag_no(); 

		ShopDao shop_DAO = new ShopDao(context);
		Shop shop = shop_DAO.load();

		ClientDao client_DAO = new ClientDao(context);
		Client client = client_DAO.load((azuhead.getClient_id()));
		
		EscP P = new EscP();
		// The helper gets the same folder, and the stream below opens print.txt there with append
		// false, so each job replaces the file from the previous job.
		P.Path=Path;

		FileOutputStream out = null;
		try{

			// One builder is reused for every printed field, and each field starts with
			// setLength(0); without that reset, earlier text would print again.
			StringBuilder sb = new StringBuilder( 100 );
			out = new FileOutputStream(Path + "print.txt",false);

	        //--------------------------------------
	        //  プリンター初期化
	        //--------------------------------------
	        P.EscpInitial(out);
	        P.EscpInitial2(out);
	        P.EscpMojiTbl(out);
	        P.EscpAnkPitch(out,0); //スーパースクリプト文字の水平横幅 10ピッチ
	        P.EscpKanjiPitch(out,0,0); //漢字１２ピッチ   24ドット

	        
	        P.EscpKanjiMode(out); //漢字モード設定
	        P.Escp4TimesSet(out, 1);
	        P.EscpWide(out, 1);
	        
	        sb.setLength(0);
	        // Denpyo 1 has two title variants, chosen by whether nyukin is zero, and 2 and 3 have
	        // one title each. Any other Denpyo leaves sb empty, and an empty title line is still
	        // sent.
	        if (Denpyo == 1 ){
	        	if (azuhead.getNyukin() == 0){
		        	sb.append("\u3000\u304a\u9810\u308a\u8a3c");
	        	}else{
		        	sb.append("\u304a\u9810\u308a\u8a3c\u517c\u9818\u53ce\u66f8");
	        	}
	        }
	        if (Denpyo == 2 ){
	        	sb.append("\u3000\u9810\u308a\u8a3c\uff08\u63a7\u3048\uff09");
	        }
	        if (Denpyo == 3 ){
	        	sb.append("\u3000\u7d0d\u54c1\u4f1d\u7968");
	        }
	        P.UTF8ToSJIS(out , sb.toString());
	        // The enlargement is switched off right after the title so that the shop lines print
	        // at normal size.
	        P.Escp4TimesSet(out, 0);
	        P.EscpWide(out, 0);
	        P.EscpKanjiOff(out); //漢字OFF
	        // Two line feeds leave a blank line under the title.
	        out.write(0x0a);
	        out.write(0x0a);
	        
	        sb.setLength(0);
	        sb.append(shop.getShop_name().trim());
	        
	        P.EscpKanjiMode(out); //漢字モード設定
	        P.UTF8ToSJIS(out , sb.toString());
	        P.EscpKanjiOff(out); //漢字OFF
	        out.write(0x0a);
	        
	        sb.setLength(0);
	        sb.append(shop.getAddr1().trim());
	        P.EscpKanjiMode(out); //漢字モード設定
	        P.UTF8ToSJIS(out , sb.toString());
	        P.EscpKanjiOff(out); //漢字OFF
	        out.write(0x0a);

	        // addr2 and tel are tested before trim, so only an exactly empty value skips its line;
	        // a value made only of spaces still prints an empty line, and a null value throws
	        // here.
	        if ( shop.getAddr2().equals("")==false ){
		        sb.setLength(0);
		        sb.append(shop.getAddr2().trim());
		        P.EscpKanjiMode(out); //漢字モード設定
		        P.UTF8ToSJIS(out , sb.toString());
		        P.EscpKanjiOff(out); //漢字OFF
		        out.write(0x0a);
	        }

	        if ( shop.getTel().equals("")==false ){ 
		        sb.setLength(0);
		        sb.append(shop.getTel().trim());
		        P.EscpKanjiMode(out); //漢字モード設定
		        P.UTF8ToSJIS(out , sb.toString());
		        P.EscpKanjiOff(out); //漢字OFF
		        out.write(0x0a);
	        }

	        out.write(0x0a);
	        
	        sb.setLength(0);
	        // simei is trimmed without a null check, so the client record must carry a name.
	        sb.append(client.getSimei().trim() + "\u3000\u69d8");
	        P.EscpKanjiMode(out); //漢字モード設定
			// client_name_size 1 wraps only the name in the same enlargement pair used for the
			// title. Both toggles are reset before EscpKanjiOff so that the client number prints
			// at normal size.
			if ( client_name_size==1 ){ 
		        P.Escp4TimesSet(out, 1);
		        P.EscpWide(out, 1);
			}
	        P.UTF8ToSJIS(out , sb.toString());
			if ( client_name_size==1 ){ 
		        P.Escp4TimesSet(out, 0);
		        P.EscpWide(out, 0);
			}
	        P.EscpKanjiOff(out); //漢字OFF

	        out.write(0x0a);
	        
	        sb.setLength(0);
	        sb.append("(" + azuhead.getClient_id() + ")");
	        
	        P.EscpKanjiMode(out); //漢字モード設定
	        P.UTF8ToSJIS(out , sb.toString());
	        P.EscpKanjiOff(out); //漢字OFF
	        out.write(0x0a);
	        
	        // Sets one stop before the date line, so the 0x09 after the date pushes the slip
	        // number right. The 80 layout places the stop further right, and the zero byte ends
	        // the stop list, as it does in every stop block below.
	        P.EscpHoriPos(out); //水平タブ位置設定
	        if (size == 80){
	        	out.write(0x23);//35
	        }else{
	        	out.write(0x16); //22
	        }
	        
	        out.write(0x00);  

	        sb.setLength(0);
	        // Denpyo 3 leaves this part empty and prints its date in the footer; the tab and the
	        // slip number below still print.
	        if ( Denpyo != 3){
	        // den_date is sliced as four, two and two characters, so it needs at least eight.
	        // These substrings run before the null-and-empty test below, so a shorter value throws
	        // StringIndexOutOfBoundsException and a null one throws NullPointerException before
	        // that test is reached.
	        sb.append(azuhead.getDen_date().substring(0, 4) + "\u5e74" + azuhead.getDen_date().substring(4,6) + "\u6708" + azuhead.getDen_date().substring(6,8) + "\u65e5");
	        
	        String date_ = azuhead.getDen_date();
	        int y=0,m = 0,d = 0;
	        String Str = "";
	        if ( date_!= null && date_.equals("") == false ){
				y = Integer.parseInt(date_.substring(0,4));
				// Calendar months are zero-based, hence the minus one; DateLib turns the set
				// calendar into the weekday text placed in parentheses.
				m = Integer.parseInt(date_.substring(4,6))-1;
				d = Integer.parseInt(date_.substring(6,8));
				
				calendar.set(y,m, d);
				Str = DateLib.getDayOfTheWeekShort(calendar);
				sb.append("(" + Str + ") ");
	        }else{
	        	sb.append("     ");
	        }
	        
	        // den_time must have at least four characters; the first two and the next two are
	        // joined by a colon.
	        sb.append(azuhead.getDen_time().substring(0, 2)+":"+azuhead.getDen_time().substring(2,4));
	        }

	        P.EscpKanjiMode(out); //漢字モード設定
	        P.UTF8ToSJIS(out , sb.toString());
	        P.EscpKanjiOff(out); //漢字OFF
	        out.write(0x09);  //水平タブ出力タブ

	        sb.setLength(0);
	        // The slip number goes through MyLib.lpad with width 7 and a space pad, and it is sent
	        // outside kanji mode, after the tab.
	        sb.append("No."+ MyLib.lpad(azuhead.getDen_no().toString(),7," "));
	        P.UTF8ToSJIS(out , sb.toString());
	        
        	out.write(0x0a);

	        sb.setLength(0);
        	// Rule line of wCnt dashes; the same loop closes the header, the title row, the detail
        	// block and the totals block.
        	for(int i=0;i<wCnt;i++){
        		sb.append("-");
        	}
	        P.UTF8ToSJIS(out , sb.toString());

	        out.write(0x0a);
	        //　タイトル印字

	        P.EscpHoriPos(out); 
	        // Four stops for the five column headings, rising left to right; the 80 layout spreads
	        // them wider.
	        if (size == 80){
		        out.write(0x06);
		        out.write(0x13);
		        out.write(0x1e);
		        out.write(0x25);
	        }else{
		        out.write(0x06);
		        out.write(0x0b);
		        out.write(0x14);
		        out.write(0x19);
	        }
	        out.write(0x00);  

	        sb.setLength(0);
	        sb.append("\u30bf\u30b0");
	        P.EscpKanjiMode(out); //漢字モード設定
	        P.UTF8ToSJIS(out , sb.toString());
	        P.EscpKanjiOff(out); //漢字OFF
	        
	        out.write(0x09);  //水平タブ出力タブ

	        sb.setLength(0);
	        sb.append("  \u54c1  \u540d");
	        P.EscpKanjiMode(out); //漢字モード設定
	        P.UTF8ToSJIS(out , sb.toString());
	        P.EscpKanjiOff(out); //漢字OFF
	        
	        out.write(0x09);  //水平タブ出力タブ

	        sb.setLength(0);
	        sb.append("  \u6570");
	        P.EscpKanjiMode(out); //漢字モード設定
	        P.UTF8ToSJIS(out , sb.toString());
	        P.EscpKanjiOff(out); //漢字OFF
	        
	        out.write(0x09);  //水平タブ出力タブ
	        sb.setLength(0);
	        sb.append("\u5358\u4fa1");
	        P.EscpKanjiMode(out); //漢字モード設定
	        P.UTF8ToSJIS(out , sb.toString());
	        P.EscpKanjiOff(out); //漢字OFF

	        out.write(0x09);  //水平タブ出力タブ
	        sb.setLength(0);
	        sb.append("    \u91d1\u984d");
	        P.EscpKanjiMode(out); //漢字モード設定
	        P.UTF8ToSJIS(out , sb.toString());
	        P.EscpKanjiOff(out); //漢字OFF
	        
	        out.write(0x0a);

	        sb.setLength(0);
        	for(int i=0;i<wCnt;i++){
        		sb.append("-");
        	}
	        P.UTF8ToSJIS(out , sb.toString());

	        out.write(0x0a);
	        
	        // 明細情報の読込み
	        for(AzuDtal azudtal : AzuDtalList){
	            sb.setLength(0);
	        		// ToTag and Tensu are reset for each row. ToTag stays 0 unless the tag block
	        		// below runs with more than one piece, and a zero ToTag turns off both tag
	        		// list styles.
	        		Long ToTag = 0L;
	        		Long Tensu = 0L;

		        	if (azudtal.getBunrui_id() == 1 || azudtal.getBunrui_id() == 2){
						// Rows whose tag is 0, or whose suryo is 0 or less, get no tag line and no
						// name line.
						if (azudtal.getTag_no() != 0 && azudtal.getSuryo()>0){
							//　タグ番号の表示
							String Str = String.format("%05d", azudtal.getTag_no());
							sb.append(Str.substring(1, 2)+"-"+Str.substring(2));
				        	P.EscpWide(out, 1);
							P.UTF8ToSJIS(out , sb.toString());
				        	P.EscpWide(out, 0);
					        sb.setLength(0);
							
					        String wBun = "";

							if (azudtal.getProduct_id() != 0){

								// The name is loaded afresh for each row, and load must return a
								// product because its name is read directly.
								ProductDao product_DAO = new ProductDao(context);
								wBun = product_DAO.load(azudtal.getProduct_id()).getProduct_name().trim();
									
								if ( azudtal.getBunrui_id() == 85 || azudtal.getBunrui_id() == 81){
									Long Val = azudtal.getGara_id();
									wBun = wBun + " " + Val + "%";
								}else{
									if (azudtal.getBunrui_id() == 86){
										Long Val = azudtal.getGara_id();
										wBun = wBun + " " + Val + "%";
									}
								}

							} else {
								if ( azudtal.getBunrui_id() == 81){
									wBun = "\u5272\u5f15";
									Long Val = azudtal.getGara_id();
									wBun = wBun + " " + Val + "%";
								}else{
									if ( azudtal.getBunrui_id() == 82){
										wBun = "\u5024\u5f15";
									}
								}
							}
						        
							// Two spaces separate the name from the tag that was already sent on
							// the same line.
							sb.append("  " + wBun);

							P.EscpKanjiMode(out); //漢字モード設定
					        P.UTF8ToSJIS(out , sb.toString());
					        P.EscpKanjiOff(out); //漢字OFF
					        
					        out.write(0x0a);

					        // Last tag of the run is tag + Tensu - 1, wrapped once past
					        // max_tag_no. Example: tag 998 with Tensu 5 and max 1000 gives 1002,
					        // which prints as tag 2; with a single piece ToTag stays 0.
					        Tensu = azudtal.getTensu();
					        ToTag = 0L;
					        if ( Tensu > 1 ){
					        	ToTag = azudtal.getTag_no() +  Tensu -1;
					        	if ( ToTag > max_tag_no ){
					        		ToTag = ToTag - max_tag_no;
					        	}
					        }
					        
						}
						
						// tag_print 1 lists every further tag in the run, and any other value
						// prints only the last tag, after a prefix character.
						if (tag_print == 1 ){
							
							Tensu = azudtal.getTensu();
							// For more than two pieces, tags tag+1 through tag+Tensu-1 print five
							// per line: i%5 == 1 starts a line, i%5 == 0 sends it, and fg marks a
							// started line that is flushed after the loop. Example: Tensu 8 gives
							// i from 1 to 7, so one line of five and one line of two.
							if ( ToTag != 0 && Tensu >2 ){
								boolean fg = false;
								for(int i=1;i<Tensu;i++){
				
									if ((i%5) == 1){
										sb.setLength(0);
										fg = true;
									}

									Long TagNo = azudtal.getTag_no()+i;
									// Each listed tag wraps once past max_tag_no, the same rule as
									// ToTag.
									if (TagNo > max_tag_no ){
										TagNo = TagNo -max_tag_no;
									}
									String Str = String.format("%05d", TagNo);
									
									sb.append(Str.substring(1, 2)+"-"+Str.substring(2)+" ");
									
									if ( (i%5) == 0 ){
							        	P.EscpWide(out, 1);
										P.UTF8ToSJIS(out , sb.toString());
							        	P.EscpWide(out, 0);
										
								        out.write(0x0a);
								        
								        fg = false;
									
									}
			
								}
				
								if (fg){
						        	P.EscpWide(out, 1);
									P.UTF8ToSJIS(out , sb.toString());
						        	P.EscpWide(out, 0);
									
							        out.write(0x0a);
								}
		
							}
							sb.setLength(0);
							// With two pieces only tag+1 remains, and it prints alone; the reset
							// just above keeps earlier text out of it.
							if ( ToTag != 0 && Tensu == 2) {
								Long TagNo = azudtal.getTag_no()+1;
								if ( TagNo > max_tag_no ){
									TagNo = TagNo - max_tag_no;
								}
								String Str = String.format("%05d", TagNo);
								
								sb.append(Str.substring(1, 2)+"-"+Str.substring(2)+" ");
								
					        	P.EscpWide(out, 1);
								P.UTF8ToSJIS(out , sb.toString());
					        	P.EscpWide(out, 0);
						        out.write(0x0a);
							}
							
							
						}else {
				            sb.setLength(0);
							// The end of the run is formatted like the tag line and shown enlarged
							// inside kanji mode.
							if ( ToTag != 0 ) {
								String Str = String.format("%05d", ToTag);
								sb.append("\uff5e"+Str.substring(1, 2)+"-"+Str.substring(2)+" ");

								P.EscpKanjiMode(out); //漢字モード設定
								P.EscpWide(out, 1);
								P.UTF8ToSJIS(out , sb.toString());
					        	P.EscpWide(out, 0);
						        P.EscpKanjiOff(out); //漢字OFF
						        out.write(0x0a);

								
							}
						}
						
					}	
		        	
			        // From here every row, tagged or not, prints its count and money line. Both
			        // layouts set the same two stops.
			        P.EscpHoriPos(out); //水平タブ位置設定
			        if (size == 80){
			        	out.write(0x0b);
			        	out.write(0x1b);
			        }else{
			        	out.write(0x0b);
			        	out.write(0x1b);
			        }
			    	out.write(0x00);
			    	
			    	out.write(0x09);  //水平タブ出力タブ
		            sb.setLength(0);
		            
					Tensu = azudtal.getTensu();
					// Tensu goes through lpad to width three and is followed by a unit character;
					// zero prints six spaces in its place.
					if (Tensu != 0){
						String Str = MyLib.lpad(Tensu.toString(),3," ");
				    	sb.append(" "+Str+"\u70b9");
					}else{
				    	sb.append("      "); //6
					}

			    	sb.append(" \u3000");

					Long Su = azudtal.getSuryo();
					// suryo follows the same pattern: a space plus three padded digits, or four
					// spaces when it is zero.
					if (Su != 0){
						String Str = MyLib.lpad(Su.toString(),3," ");
				    	sb.append(" "+Str);
					}else{
				    	sb.append("    ");//4
					}
			        
			        P.EscpKanjiMode(out); //漢字モード設定
			        P.UTF8ToSJIS(out , sb.toString());
			        P.EscpKanjiOff(out); //漢字OFF

			        out.write(0x09);  //水平タブ出力タブ

					sb.setLength(0);
					// Unit price column: masked with asterisks when simebi is 0 and kingaku_mark
					// is 1, otherwise chosen by bunrui.
					if (azudtal.getTanka()!= 0){
						if (azuhead.getSimebi() == 0 && kingaku_mark == 1){
				    		sb.append(" ******");
						}else{
							// 割引・値引を表示するかどうかの判定
							String Str = "";
				
							// Bunrui 81, 85 and 86 show gara_id as a percentage, e.g. 10 goes
							// through lpad to six and gets a trailing %. Bunrui 82 shows seven
							// blanks, and every other bunrui shows the grouped tanka only when
							// tanka_disp is 1.
							switch(azudtal.getBunrui_id().intValue()){
							case 81:
							case 85:
							case 86:
								Str = MyLib.lpad(formatter.format(azudtal.getGara_id()),6," ") + "%";
								break;
				
							case 82:
								Str = "       ";
								break;
								
							default:
								if (tanka_disp == 1){
									Str = MyLib.lpad(formatter.format(azudtal.getTanka()),7," ");
							    }else{
							    	Str = "       ";
									break;
								}
							}  
							sb.append(Str);
						}
					}else{
				    	// A zero tanka prints a label for tanka_kbn 5 or 6. Otherwise bunrui 3 or
				    	// lower prints a padded 0 and higher bunrui print seven blanks.
				    	if ( azudtal.getTanka_kbn() == 5){
				    		sb.append("   \u672a\u5b9a");
				    	}else{
				        	if ( azudtal.getTanka_kbn() == 6){
					    		sb.append("   \u518d\u6d17");
					    	}else{
				
					    		String Str;
					    		if (azudtal.getBunrui_id()<=3){
					    			Str =  MyLib.lpad(formatter.format(0),7," ");
					    		}else{
					        		Str =  "       ";
					    		}
					    		sb.append(Str);
					    	}
				    	}
					}

					// Four spaces separate the unit price from the amount.
					sb.append("    ");//4
					
					// The amount column uses the same masking rule. A zero amount prints the
					// tanka_kbn 5 label for tanka_kbn 7 or 17, the tanka_kbn 6 label for 6, and
					// nothing otherwise.
					if ( azudtal.getKingaku() != 0 ){
						if (azuhead.getSimebi() == 0 && kingaku_mark == 1){
				    		sb.append(" ******");
						}else{
							String Str = MyLib.lpad(formatter.format(azudtal.getKingaku()),7," ");
					    	sb.append(Str);
						}
					} else{
						if ( azudtal.getTanka_kbn()==7 || azudtal.getTanka_kbn()==17){
							sb.append("   \u672a\u5b9a");
						}else{
				        	if ( azudtal.getTanka_kbn()==6){
				        		sb.append("   \u518d\u6d17");
							}	
						}
					}

			        P.EscpKanjiMode(out); //漢字モード設定
				    P.UTF8ToSJIS(out , sb.toString());
			        P.EscpKanjiOff(out); //漢字OFF

				    out.write(0x0a);
				    // Both records are loaded even when one of the two ids is 0, and their names
				    // are read without null checks.
				    if ( azudtal.getBunrui_id() == 1 && (azudtal.getIro_id() != 0 || azudtal.getGara_id()!= 0) ){
				    
				        IroDao iro_DAO = new IroDao(context);
				        Iro iro = iro_DAO.load(azudtal.getIro_id());
				        
				        GaraDao gara_DAO = new GaraDao(context);
				        Gara gara = gara_DAO.load(azudtal.getGara_id());

				        String wBun = "";
				        sb.setLength(0);
				        // A six-space indent, then the trimmed colour and pattern names, each
				        // skipped when blank, joined without a separator.
				        sb.append("      "); //6
						if ( iro.getIro_name().trim().equals("") == false){ 
							wBun = wBun + iro.getIro_name().trim();
						}

						if ( gara.getGara_name().trim().equals("") == false){ 
							wBun = wBun + gara.getGara_name().trim();
						}
						sb.append(wBun);
						P.EscpKanjiMode(out); //漢字モード設定
				        P.UTF8ToSJIS(out , sb.toString());
				        P.EscpKanjiOff(out); //漢字OFF

					    out.write(0x0a);

				    }
	        	
	        }

			sb.setLength(0);
        	for(int i=0;i<wCnt;i++){
        		sb.append("-");
        	}
	        P.UTF8ToSJIS(out , sb.toString());
        	out.write(0x0a);

			// Three stops for the totals rows: a tab before the piece count, one before the label
			// and one before the amount.
			P.EscpHoriPos(out); 
	        if (size == 80){
	        	out.write(0x0a);
	        	out.write(0x16);
	        	out.write(0x24);
	        }else{
	        	out.write(0x0a);
	        	out.write(0x11);
	        	out.write(0x15);
	        }
        	out.write(0x00);

        	out.write(0x09);  //水平タブ出力タブ

        	sb.setLength(0);
			Long Tensu = azuhead.getTensu();
			// Total pieces, grouped and padded to five; zero leaves the field empty.
			if (Tensu != 0){
		    	String Str = MyLib.lpad(formatter.format(Tensu),5," ");
		    	sb.append(Str+"\u70b9");
			}
			P.EscpKanjiMode(out); //漢字モード設定
	        P.UTF8ToSJIS(out , sb.toString());
	        P.EscpKanjiOff(out); //漢字OFF

	        out.write(0x09);  //水平タブ出力タブ
	        sb.setLength(0);
	        // The subtotal label and amount print only when syokei is nonzero, and the empty
	        // strings still go out so the tabs keep their places.
	        if (azuhead.getSyokei() != 0){
	        	sb.append("  \u5c0f\u8a08");
	        }

			P.EscpKanjiMode(out); //漢字モード設定
	        P.UTF8ToSJIS(out , sb.toString());
	        P.EscpKanjiOff(out); //漢字OFF
	        
	        out.write(0x09);  //水平タブ出力タブ

	        sb.setLength(0);
	        if ( azuhead.getSyokei() != 0){
				// Masking rule used for every money figure: simebi 0 with kingaku_mark 1 replaces
				// the number with asterisks.
				if (azuhead.getSimebi() == 0 && kingaku_mark == 1){
		    		sb.append("  *******");
				}else{
		        	String Str = MyLib.lpad(formatter.format(azuhead.getSyokei()),9," ");
		    		sb.append(Str);
				}
	        }
	        
			P.UTF8ToSJIS(out , sb.toString());
			out.write(0x0a); //10

			// Two stops for label and amount; these rows have no piece column, so they start with
			// a single tab.
			P.EscpHoriPos(out); 
	        if (size == 80){
	        	out.write(0x16);
	        	out.write(0x24);
	        }else{
	        	out.write(0x11);
	        	out.write(0x15);
	        }
        	out.write(0x00);

        	out.write(0x09);  //水平タブ出力タブ

        	sb.setLength(0);
			// Masked slips print an empty tax row. Otherwise sotozei takes precedence over utizei,
			// and either one needs utizei_disp 1.
			if ( azuhead.getSimebi() == 0 && kingaku_mark == 1){
			}else{
		        if ( azuhead.getSotozei() != 0 && utizei_disp == 1){
			        sb.append("  \u5916\u7a0e");
		    	}else{
		        	// This label opens a parenthesis that the amount closes, e.g. utizei 80 prints
		        	// the label and then 80 padded to eight, followed by ).
		        	if ( azuhead.getUtizei() != 0 && utizei_disp ==1){
		 		        sb.append(" (\u5185\u7a0e");
		 		    }	
		    	}
			}
			P.EscpKanjiMode(out); //漢字モード設定
	        P.UTF8ToSJIS(out , sb.toString());
	        P.EscpKanjiOff(out); //漢字OFF

	        out.write(0x09);  //水平タブ出力タブ
	        

	        sb.setLength(0);
			if ( azuhead.getSimebi() == 0 && kingaku_mark == 1){
			}else{
		        if ( azuhead.getSotozei() != 0 && utizei_disp ==1){
					String Str = " "+MyLib.lpad(formatter.format(azuhead.getSotozei()),8," ");
			        sb.append(Str);
		    	}else{
		        	if ( azuhead.getUtizei() != 0  && utizei_disp ==1){
					    String Str = MyLib.lpad(formatter.format(azuhead.getUtizei()),8," ");
					    sb.append(Str+")");
		 		    }	
		    	}
			}
	        	
			P.UTF8ToSJIS(out , sb.toString());
			
		    out.write(0x0a);
		    
	        // The nebiki and waribiki rows appear only when nonzero and reuse the stops set above.
	        // They print the stored value as it is, while the total subtracts it.
	        if (azuhead.getNebiki() != 0 ){
	        		out.write(0x09);  //水平タブ出力タブ
	
			        sb.setLength(0);
					sb.append("  \u5024\u5f15");
	
					P.EscpKanjiMode(out); //漢字モード設定
			        P.UTF8ToSJIS(out , sb.toString());
			        P.EscpKanjiOff(out); //漢字OFF
			        
			        out.write(0x09);  //水平タブ出力タブ
		
			        sb.setLength(0);
					if (azuhead.getSimebi() == 0 && kingaku_mark == 1){
			    		sb.append("  *******");
					}else{
					    String Str = MyLib.lpad(formatter.format(azuhead.getNebiki()),9," ");
						sb.append(Str);
					}
					
					P.UTF8ToSJIS(out , sb.toString());
					out.write(0x0a);
				
	        }

	        if (azuhead.getWaribiki() != 0 ){
	        		out.write(0x09);  //水平タブ出力タブ

			        sb.setLength(0);
					sb.append("  \u5272\u5f15");
	
					P.EscpKanjiMode(out); //漢字モード設定
			        P.UTF8ToSJIS(out , sb.toString());
			        P.EscpKanjiOff(out); //漢字OFF
			        
			        out.write(0x09);  //水平タブ出力タブ
		
			        sb.setLength(0);
					if (azuhead.getSimebi() == 0 && kingaku_mark == 1){
			    		sb.append("  *******");
					}else{
					    String Str = MyLib.lpad(formatter.format(azuhead.getWaribiki()),9," ");
						sb.append(Str);
					}
					P.UTF8ToSJIS(out , sb.toString());
					out.write(0x0a);
				
	        }

	        
	        out.write(0x09);  //水平タブ出力タブ
	        sb.setLength(0);
	        sb.append("  \u5408\u8a08");

	        
			P.EscpKanjiMode(out); //漢字モード設定
	        // EscpKanjiHigh2 is paired with EscpKanjiDecOff inside kanji mode; keep the pair
	        // together so later lines are unaffected.
	        P.EscpKanjiHigh2(out);
			P.UTF8ToSJIS(out , sb.toString());
			P.EscpKanjiDecOff(out);
	        P.EscpKanjiOff(out); //漢字OFF
	        
	        out.write(0x09);  //水平タブ出力タブ

	        sb.setLength(0);
			if ( azuhead.getSimebi() == 0 && kingaku_mark == 1){
	    		sb.append("  *******");
			}else{
				// The printed total is computed here instead of read from getGokei: syokei -
				// nebiki - waribiki, plus sotozei under the same condition as the tax row.
				// Example: 3000 - 200 - 100 + 270 = 2970, which prints as 2,970 padded to nine.
				Long Gokei;
		        if ( azuhead.getSotozei() != 0 && utizei_disp ==1){
				    Gokei =  azuhead.getSyokei() - azuhead.getNebiki() - azuhead.getWaribiki() + azuhead.getSotozei();
				    String Str = MyLib.lpad(formatter.format(Gokei),9," ");
					sb.append(Str);
		    	}else{
					Gokei = azuhead.getSyokei() - azuhead.getNebiki() - azuhead.getWaribiki();
				    String Str = MyLib.lpad(formatter.format(Gokei),9," ");
					sb.append(Str);
		    	}
			}
			// The total is printed with EscpWide level 2 and reset to 0 afterwards.
			P.EscpWide(out, 2);
			P.UTF8ToSJIS(out , sb.toString());
        	P.EscpWide(out, 0);
			
		    out.write(0x0a);

		    Long Oturi = 0L;
		    Long Sei = 0L; 
		    
		    // Sei is azukari plus crejit. Oturi is Sei minus getGokei only when gokei is not
		    // negative and Sei covers it, e.g. gokei 2970 with azukari 3000 and crejit 0 gives 30,
		    // and azukari 2000 gives 0.
		    Sei = azuhead.getAzukari() + azuhead.getCrejit();
			if ( azuhead.getGokei()<0 ){
				Oturi = 0L; 
				
			}else{
				if (Sei < azuhead.getGokei() ){
					Oturi = 0L;
				}else{
					Oturi = Sei - azuhead.getGokei() ;   
				}
			}
			// A negative nyukin prints a single row with its negated value, and the azukari,
			// crejit and Oturi rows are skipped.
			if ( azuhead.getNyukin() <0 ){
		        out.write(0x09);  //水平タブ出力タブ
		        sb.setLength(0);
		        sb.append("  \u8fd4\u91d1");
				P.EscpKanjiMode(out); //漢字モード設定
		        P.UTF8ToSJIS(out , sb.toString());
		        P.EscpKanjiOff(out); //漢字OFF

		        out.write(0x09);  //水平タブ出力タブ
		        
		        sb.setLength(0);
				String Str = MyLib.lpad(formatter.format(-1*azuhead.getNyukin()),9," ");
				sb.append(Str);
				P.UTF8ToSJIS(out , sb.toString());

				out.write(0x0a);

			
			}else{
				// Otherwise the azukari, crejit and Oturi rows each print only when nonzero.
				if (azuhead.getAzukari() != 0){
			        out.write(0x09);  //水平タブ出力タブ
			        sb.setLength(0);
			        sb.append("  \u73fe\u91d1");
					P.EscpKanjiMode(out); //漢字モード設定
			        P.UTF8ToSJIS(out , sb.toString());
			        P.EscpKanjiOff(out); //漢字OFF

			        out.write(0x09);  //水平タブ出力タブ
			        
			        sb.setLength(0);
					String Str = MyLib.lpad(formatter.format(azuhead.getAzukari()),9," ");
					sb.append(Str);
					P.UTF8ToSJIS(out , sb.toString());

					out.write(0x0a);
				}
				
				if (azuhead.getCrejit() != 0){
			        out.write(0x09);  //水平タブ出力タブ
			        sb.setLength(0);
			        sb.append("\u30af\u30ec\u30b8\u30c3\u30c8");
					P.EscpKanjiMode(out); //漢字モード設定
			        P.UTF8ToSJIS(out , sb.toString());
			        P.EscpKanjiOff(out); //漢字OFF

			        out.write(0x09);  //水平タブ出力タブ
			        
			        sb.setLength(0);
					String Str = MyLib.lpad(formatter.format(azuhead.getCrejit()),9," ");
					sb.append(Str);
					P.UTF8ToSJIS(out , sb.toString());

					out.write(0x0a);
				}
				
				if (Oturi != 0){
			        out.write(0x09);  //水平タブ出力タブ

			        sb.setLength(0);
			        sb.append("  \u91e3\u92ad");
					P.EscpKanjiMode(out); //漢字モード設定
			        P.UTF8ToSJIS(out , sb.toString());
			        P.EscpKanjiOff(out); //漢字OFF

			        out.write(0x09);  //水平タブ出力タブ

			        sb.setLength(0);
					String Str = MyLib.lpad(formatter.format(Oturi),9," ");
					sb.append(Str);
					P.UTF8ToSJIS(out , sb.toString());
					out.write(0x0a);
				
				}
			}

	        // Balances come from the client's stored totals. zansin is zenkai + uriage - nyukin,
	        // and zanzen is that less this slip's total, computed as for the printed total.
	        // Example: 5000 + 2970 - 0 gives zansin 7970, and with a total of 2970, zanzen 5000.
	        Long zanzen = 0L;
	        Long zansin = 0L;
			Long wZenkai = client.getS_zenkai(); 
			Long wUriage = client.getS_uriage();
			Long wNyukin = client.getS_nyukin();
			
			if (azuhead.getSotozei() != 0 && utizei_disp==1 ){
				zanzen = (wZenkai + wUriage - wNyukin) - (azuhead.getSyokei() - azuhead.getNebiki() - azuhead.getWaribiki() + azuhead.getSotozei());
				zansin = wZenkai + wUriage - wNyukin;
			}else{
				zanzen = (wZenkai + wUriage - wNyukin) - (azuhead.getSyokei() - azuhead.getNebiki() - azuhead.getWaribiki());
				zansin = wZenkai + wUriage - wNyukin;
			}
			// zan_disp 0 prints a notice only when gokei is positive and Sei falls short of it,
			// the case in which Oturi stayed 0.
			if ( zan_disp == 0 ){
				if ( azuhead.getGokei() > 0 && Sei < azuhead.getGokei() ){
					sb.setLength(0);
					sb.append("      ");
			        sb.append(" \u672a\u53ce\u4f1d\u7968\u3067\u3059");
					P.EscpKanjiMode(out); //漢字モード設定
			        P.UTF8ToSJIS(out , sb.toString());
			        P.EscpKanjiOff(out); //漢字OFF
					out.write(0x0a);
				}
			}
			// zan_disp 1 prints zanzen and then zansin. Both rows test zanzen, so when zanzen is 0
			// neither row prints, whatever zansin holds.
			if ( zan_disp == 1 ){
		        if (zanzen != 0){
			        out.write(0x09);  //水平タブ出力タブ

			        sb.setLength(0);
			        sb.append("  \u524d\u6b8b");
					P.EscpKanjiMode(out); //漢字モード設定
			        P.UTF8ToSJIS(out , sb.toString());
			        P.EscpKanjiOff(out); //漢字OFF

			        out.write(0x09);  //水平タブ出力タブ

			        sb.setLength(0);
					String Str = MyLib.lpad(formatter.format(zanzen),9," ");
					sb.append(Str);
					P.UTF8ToSJIS(out , sb.toString());
					out.write(0x0a);
				
		        }
			}

			
			if ( zan_disp == 1 ){
		        if (zanzen != 0){
			        out.write(0x09);  //水平タブ出力タブ

			        sb.setLength(0);
			        sb.append("  \u65b0\u6b8b");
					P.EscpKanjiMode(out); //漢字モード設定
			        P.UTF8ToSJIS(out , sb.toString());
			        P.EscpKanjiOff(out); //漢字OFF

			        out.write(0x09);  //水平タブ出力タブ

			        sb.setLength(0);
					String Str = MyLib.lpad(formatter.format(zansin),9," ");
					sb.append(Str);
					P.UTF8ToSJIS(out , sb.toString());
					out.write(0x0a);
				
		        }
			}
    		
			sb.setLength(0);
        	for(int i=0;i<wCnt;i++){
        		sb.append("-");
        	}
	        P.UTF8ToSJIS(out , sb.toString());
        	out.write(0x0a);

	        
			// Denpyo 3 prints den_date here unless it is all zeros, adding the hour unless
			// den_time is all zeros.
			if ( Denpyo == 3 ){
				if (azuhead.getDen_date().equals("00000000") == false){
					sb.setLength(0);
			        sb.append(azuhead.getDen_date().substring(0, 4) + "\u5e74" + azuhead.getDen_date().substring(4,6) + "\u6708" + azuhead.getDen_date().substring(6,8) + "\u65e5 ");
	
			        if (azuhead.getDen_time().equals("000000") == false){
				        sb.append(azuhead.getDen_time().substring(0, 2)+"\u6642 ");
			        }
					sb.append("\u304a\u9810\u304b\u308a");
					P.EscpKanjiMode(out); //漢字モード設定
			        P.UTF8ToSJIS(out , sb.toString());
			        P.EscpKanjiOff(out); //漢字OFF
					out.write(0x0a);
				}
	        }else{
				// Other Denpyo values print yotei_date, enlarged. It is guarded for null and empty
				// but still needs eight characters once present, and yotei_time needs two.
				if (azuhead.getYotei_date() != null && azuhead.getYotei_date().equals("") == false){
					sb.setLength(0);
			        sb.append( azuhead.getYotei_date().substring(0, 4) + "\u5e74" + azuhead.getYotei_date().substring(4,6) + "\u6708" + azuhead.getYotei_date().substring(6,8) + "\u65e5 ");
				
			        if (azuhead.getYotei_time() != null && azuhead.getYotei_time().equals("") == false){
				        sb.append(azuhead.getYotei_time().substring(0, 2)+"\u6642 ");
			        }
			        sb.append("\u4ed5\u4e0a\u308a");

					P.EscpKanjiMode(out); //漢字モード設定
		        	P.EscpWide(out, 2);
			        P.EscpKanjiHigh2(out);
			        P.UTF8ToSJIS(out , sb.toString());
					P.EscpKanjiDecOff(out);
		        	P.EscpWide(out, 0);
			        P.EscpKanjiOff(out); //漢字OFF
					out.write(0x0a);
				}
			}

	        sb.setLength(0);
	        // The tanto name is appended without trim or a null check; string concatenation turns
	        // a null into the text null.
	        sb.append("\u62c5\u5f53\uff1a" + shop.getTanto_name());
			P.EscpKanjiMode(out); //漢字モード設定
	        P.UTF8ToSJIS(out , sb.toString());
	        P.EscpKanjiOff(out); //漢字OFF
			out.write(0x0a);
			
	        sb.setLength(0);
	        sb.append(den_msg);
	        
			P.EscpKanjiMode(out); //漢字モード設定
	        P.UTF8ToSJIS(out , sb.toString());
	        P.EscpKanjiOff(out); //漢字OFF
			out.write(0x0a);

			// Trailing line feeds, then a form feed, end the page before EscpMode and the flush.
			out.write(0x0a);
			out.write(0x0a);
			out.write(0x0a);
			out.write(0x0a);
			out.write(0x0c);

			P.EscpMode(out);

	        out.flush();
			
						
		}catch(IOException e){
			// The exception is only printed, so a failed write leaves a partial print.txt and the
			// caller is not told.
			e.printStackTrace();
		}finally{
			// close runs in finally, even after a failure; out is still null only when the
			// FileOutputStream constructor threw.
			if(out != null){
				try{
					out.close();
				}catch(IOException e){
					e.printStackTrace();
				}
			}			
		}

	}

	/**
	 * Writes a payment slip for azuhead: the same shop and client header as AzuPrintJob with a
	 * single fixed title, the date line, the nyukin amount enlarged between two rules, and the
	 * tanto line.
	 */
	public void NyuPrintJob(Context context,int Denpyo,String Path,int size,AzuHead azuhead){
		
		Calendar calendar = Calendar.getInstance();
		int wCnt = 0;;
		
		if (size == 80){
			wCnt = 45;
		}else{
			wCnt = 32;
		}
		
		DecimalFormat formatter = new DecimalFormat("#,###");
		KankyoDao kankyo_DAO = new KankyoDao(context);
		
		// Only client_name_size is read from the settings here.
		int client_name_size = kankyo_DAO.getClient_name_size();

		ShopDao shop_DAO = new ShopDao(context);
		Shop shop = shop_DAO.load();

		ClientDao client_DAO = new ClientDao(context);
		Client client = client_DAO.load((azuhead.getClient_id()));
		
		EscP P = new EscP();
		P.Path=Path;

		FileOutputStream out = null;
		try{

			StringBuilder sb = new StringBuilder( 100 );
			// As in AzuPrintJob, this call replaces print.txt in Path.
			out = new FileOutputStream(Path + "print.txt",false);

	        //--------------------------------------
	        //  プリンター初期化
	        //--------------------------------------
	        P.EscpInitial(out);
	        P.EscpInitial2(out);
	        P.EscpMojiTbl(out);
	        P.EscpAnkPitch(out,0); //スーパースクリプト文字の水平横幅 10ピッチ
	        P.EscpKanjiPitch(out,0,0); //漢字１２ピッチ   24dp

	        sb.setLength(0);
	        // The 80 layout adds one leading space, which moves the enlarged title further right
	        // on the wider layout.
	        if (size == 80){
	        	sb.append("\u3000");
	        }
	        sb.append("\u3000\u3000\u9818\u53ce\u8a3c");

	        P.EscpKanjiMode(out); //漢字モード設定
	        P.Escp4TimesSet(out, 1);
	        P.EscpWide(out, 1);
	        P.UTF8ToSJIS(out , sb.toString());
	        P.Escp4TimesSet(out, 0);
	        P.EscpWide(out, 0);
	        P.EscpKanjiOff(out); //漢字OFF
	        out.write(0x0a);
	        out.write(0x0a);
	        
	        sb.setLength(0);
	        sb.append(shop.getShop_name().trim());
	        
	        P.EscpKanjiMode(out); //漢字モード設定
	        P.UTF8ToSJIS(out , sb.toString());
	        P.EscpKanjiOff(out); //漢字OFF
	        out.write(0x0a);
	        
	        sb.setLength(0);
	        sb.append(shop.getAddr1().trim());
	        P.EscpKanjiMode(out); //漢字モード設定
	        P.UTF8ToSJIS(out , sb.toString());
	        P.EscpKanjiOff(out); //漢字OFF
	        out.write(0x0a);

	        if ( shop.getAddr2().equals("")==false ){
		        sb.setLength(0);
		        sb.append(shop.getAddr2().trim());
		        P.EscpKanjiMode(out); //漢字モード設定
		        P.UTF8ToSJIS(out , sb.toString());
		        P.EscpKanjiOff(out); //漢字OFF
		        out.write(0x0a);
	        }

	        if ( shop.getTel().equals("")==false ){ 
		        sb.setLength(0);
		        sb.append(shop.getTel().trim());
		        P.EscpKanjiMode(out); //漢字モード設定
		        P.UTF8ToSJIS(out , sb.toString());
		        P.EscpKanjiOff(out); //漢字OFF
		        out.write(0x0a);
	        }

	        out.write(0x0a);
	        
	        sb.setLength(0);
	        sb.append(client.getSimei().trim() + "\u3000\u69d8");
	        P.EscpKanjiMode(out); //漢字モード設定
			if ( client_name_size==1 ){ 
		        P.Escp4TimesSet(out, 1);
		        P.EscpWide(out, 1);
			}
	        P.UTF8ToSJIS(out , sb.toString());
			if ( client_name_size==1 ){ 
		        P.Escp4TimesSet(out, 0);
		        P.EscpWide(out, 0);
			}
	        P.EscpKanjiOff(out); //漢字OFF

	        out.write(0x0a);
	        
	        sb.setLength(0);
	        sb.append("(" + azuhead.getClient_id() + ")");
	        
	        P.EscpKanjiMode(out); //漢字モード設定
	        P.UTF8ToSJIS(out , sb.toString());
	        P.EscpKanjiOff(out); //漢字OFF
	        out.write(0x0a);
	        
	        P.EscpHoriPos(out); //水平タブ位置設定
	        if (size == 80){
	        	out.write(0x23);//35
	        }else{
	        	out.write(0x16);//22
	        }

	        out.write(0x00);  

	        sb.setLength(0);
	        // The date and time print on every call, with the same eight-character and
	        // four-character requirements as in AzuPrintJob.
	        sb.append(azuhead.getDen_date().substring(0, 4) + "\u5e74" + azuhead.getDen_date().substring(4,6) + "\u6708" + azuhead.getDen_date().substring(6,8) + "\u65e5");

	        String date_ = azuhead.getDen_date();
	        int y=0,m = 0,d = 0;
	        String Str = "";
	        if ( date_!= null && date_.equals("") == false ){
				y = Integer.parseInt(date_.substring(0,4));
				m = Integer.parseInt(date_.substring(4,6))-1;
				d = Integer.parseInt(date_.substring(6,8));
				
				calendar.set(y,m, d);
				Str = DateLib.getDayOfTheWeekShort(calendar);
				sb.append("(" + Str + ") ");
	        }else{
	        	sb.append("     ");
	        }

	        sb.append(azuhead.getDen_time().substring(0, 2)+":"+azuhead.getDen_time().substring(2,4));
	        P.EscpKanjiMode(out); //漢字モード設定
	        P.UTF8ToSJIS(out , sb.toString());
	        P.EscpKanjiOff(out); //漢字OFF
	        out.write(0x09);  //水平タブ出力タブ

	        sb.setLength(0);
	        sb.append("No."+ MyLib.lpad(azuhead.getDen_no().toString(),7," "));
	        P.UTF8ToSJIS(out , sb.toString());
	        
        	out.write(0x0a);

	        sb.setLength(0);
        	for(int i=0;i<wCnt;i++){
        		sb.append("-");
        	}
	        P.UTF8ToSJIS(out , sb.toString());

	        out.write(0x0a);
	        sb.setLength(0);
	        // The label row prints only when nyukin is nonzero; otherwise a run of six blank
	        // characters prints instead.
	        if ( azuhead.getNyukin() != 0 ){
	        	sb.append("\u3000\u3000\u5fa1\u5165\u91d1\u984d");
	        }else{
	        	sb.append("\u3000\u3000\u3000\u3000\u3000\u3000");
	        }
	        P.EscpKanjiMode(out); //漢字モード設定
	        P.UTF8ToSJIS(out , sb.toString());
	        P.EscpKanjiOff(out); //漢字OFF
	        out.write(0x0a);

	        // The 80 layout sets one stop, and the other layout writes a zero byte where the stop
	        // value would go, before the closing zero.
	        P.EscpHoriPos(out); 
	        if (size == 80){
	        	out.write(0x0a);
	        }else{
		        out.write(0x00);
	        }
        	out.write(0x00);

	        sb.setLength(0);
	        // Example: nyukin 2970 becomes a backslash plus 2,970, padded to nine, with two
	        // leading spaces and a trailing hyphen, and it prints enlarged after a tab. A zero
	        // nyukin sends a single space.
	        if ( azuhead.getNyukin() != 0 ){
	        	Str = "\\" + formatter.format(azuhead.getNyukin());
		        Str = MyLib.lpad(Str,9," ");
		        sb.append("  " + Str + "-");
		        
	        }else{
	        	sb.append(" ");
	        }
        	out.write(0x09);
			P.EscpWide(out, 1);
			P.UTF8ToSJIS(out , sb.toString());
        	P.EscpWide(out, 0);
	        
        	out.write(0x0a);

	        sb.setLength(0);
        	for(int i=0;i<wCnt;i++){
        		sb.append("-");
        	}
	        P.UTF8ToSJIS(out , sb.toString());

	        out.write(0x0a);
	        sb.setLength(0);
	        // The slip ends with the tanto line, five line feeds and a form feed, then EscpMode
	        // and the flush; errors are handled as in AzuPrintJob.
	        sb.append("\u62c5\u5f53\uff1a" + shop.getTanto_name());
			P.EscpKanjiMode(out); //漢字モード設定
	        P.UTF8ToSJIS(out , sb.toString());
	        P.EscpKanjiOff(out); //漢字OFF
			out.write(0x0a);
			out.write(0x0a);
			out.write(0x0a);
			out.write(0x0a);
			out.write(0x0a);
			out.write(0x0c);

			P.EscpMode(out);

	        out.flush();
			
						
		}catch(IOException e){
			e.printStackTrace();
		}finally{
			if(out != null){
				try{
					out.close();
				}catch(IOException e){
					e.printStackTrace();
				}
			}			
		}

	}

}
