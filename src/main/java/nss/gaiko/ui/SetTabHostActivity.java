/*
 * Hosts the settings screen. On create it shows the external storage's free and total space in the
 * title, then builds three tabs that each host one of SetTab1Activity, SetTab2Activity or
 * SetTab3Activity. It also ensures the CleanData folder exists on external storage.
 */
package nss.gaiko.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.TabHost;

import java.io.File;

import nss.gaiko.R;
import nss.gaiko.com.SizeLib;

public class SetTabHostActivity extends TabActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		setContentView(R.layout.tabs_main);
		
        //ストレージ情報の表示
		double dTotalSize;
		double dAvailableSize;
        // Both sizes are formatted as byte counts, using 1024-based units.
        long TotalSize = SizeLib.getTotalSize(Environment.getExternalStorageDirectory().getPath());
		long AvailableSize = SizeLib.getAvailableSize(Environment.getExternalStorageDirectory().getPath());
		String fmtAvailableSize = ""; //利用可能容量
		String fmtTotalSize = "";	//総容量
		
		// The unit is chosen by range, e.g. 1536 gives 1.50KB and 3221225472 gives 3.00GB; any
		// value of 1024³ or more, and any negative value, falls to the GB branch.
		if(TotalSize >= 0 && TotalSize < 1024){
			dTotalSize = (double)TotalSize;
			fmtTotalSize = String.valueOf(String.format("%1$.2f", dTotalSize)) + "B";
		}else if(TotalSize >= 1024 && TotalSize < (1024 * 1024)){
			dTotalSize = (double)TotalSize / 1024;
			fmtTotalSize = String.valueOf(String.format("%1$.2f", dTotalSize)) + "KB";
		}else if(TotalSize >= (1024 * 1024) && TotalSize < (1024 * 1024 * 1024)){
			dTotalSize = (double)TotalSize / (1024 * 1024);
			fmtTotalSize = String.valueOf(String.format("%1$.2f", dTotalSize)) + "MB";
		}else{
			dTotalSize = (double)TotalSize / (1024 * 1024 * 1024);
			fmtTotalSize = String.valueOf(String.format("%1$.2f", dTotalSize)) + "GB";
		}
		
		if(AvailableSize >= 0 && AvailableSize < 1024){
			dAvailableSize = (double)AvailableSize;
			fmtAvailableSize = String.valueOf(String.format("%1$.2f", dAvailableSize)) + "B";
		}else if(AvailableSize >= 1024 && AvailableSize < (1024 * 1024)){
			dAvailableSize = (double)AvailableSize / 1024;
			fmtAvailableSize = String.valueOf(String.format("%1$.2f", dAvailableSize)) + "KB";
		}else if(AvailableSize >= (1024 * 1024) && AvailableSize < (1024 * 1024 * 1024)){
			dAvailableSize = (double)AvailableSize / (1024 * 1024);
			fmtAvailableSize = String.valueOf(String.format("%1$.2f", dAvailableSize)) + "MB";
		}else{
			dAvailableSize = (double)AvailableSize / (1024 * 1024 * 1024);
			fmtAvailableSize = String.valueOf(String.format("%1$.2f", dAvailableSize)) + "GB";
		}
		
		// The title reads available space first, then total space.
		setTitle("空き容量（" + fmtAvailableSize + "／" + fmtTotalSize + "）");
		
        initTabs();
        
        // This is the same folder that SetTab3Activity also creates, so it exists whichever screen
        // opens first.
        String Path = Environment.getExternalStorageDirectory().getPath()+"/CleanData/";
		File dirs = new File(Path);
		if(!dirs.exists()){
			dirs.mkdirs();
		}
    }

	/**
	 * Tabs appear in addTab order, and their tags "tab1" to "tab3" are the ids TabHost uses to
	 * switch between them.
	 */
	protected void initTabs() {
        TabHost tabHost = getTabHost();

        TabHost.TabSpec tab1 = tabHost.newTabSpec("tab1");
        tab1.setIndicator("端末");
        tab1.setContent(new Intent(this, SetTab1Activity.class));
        tabHost.addTab(tab1);

        TabHost.TabSpec tab2 = tabHost.newTabSpec("tab2");
        tab2.setIndicator("入力");
        tab2.setContent(new Intent(this, SetTab2Activity.class));
        tabHost.addTab(tab2);

        TabHost.TabSpec tab3 = tabHost.newTabSpec("tab3");
        tab3.setIndicator("印刷");
        tab3.setContent(new Intent(this, SetTab3Activity.class));
        tabHost.addTab(tab3);
        
    }

}
