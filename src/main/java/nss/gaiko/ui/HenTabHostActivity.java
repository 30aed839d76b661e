/*
 * Builds a two-tab screen for one customer taken from the "tb_client" extra, with one tab showing
 * HenkyakuActivity and the other HenTorikesiActivity. The tabs receive the customer differently:
 * the first gets the whole serialized Client, the second only its client id.
 */
package nss.gaiko.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import nss.gaiko.R;
import nss.gaiko.db.Client;

public class HenTabHostActivity  extends TabActivity{

	private Client client = null;

	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		client = (Client) intent.getSerializableExtra("tb_client");

        setContentView(R.layout.tabs_main);
        // initTabs reads client, so the extra must be read before it runs.
        initTabs();
    }

    protected void initTabs() {

        TabWidget tabWidget = (TabWidget)findViewById(android.R.id.tabs);

        TabHost tabHost = getTabHost();
        LayoutInflater inflater = LayoutInflater.from(this);

        TextView tv;
        TabHost.TabSpec tab;
        Intent intent;

        // タブ: 未返却
        tv = (TextView)inflater.inflate(R.layout.tab_widget, tabWidget, false);
        tv.setText("未返却");
        tab = tabHost.newTabSpec("tab1");
        intent = new Intent(this, HenkyakuActivity.class);
		intent.putExtra("tb_client", client);
        tab.setContent(intent);
        // Each tab gets a fresh TabSpec with the inflated label and the intent; labels are
        // inflated against the tab widget without being attached to it.
        tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator(tv).setContent(intent));

        // タブ: 返却済
        tv = (TextView)inflater.inflate(R.layout.tab_widget, tabWidget, false);
        tv.setText("返却済");
        tab = tabHost.newTabSpec("tab2");
        intent = new Intent(this, HenTorikesiActivity.class);
        // This tab receives only the id, not the Client object.
        intent.putExtra("client_id", client.getClient_id());
        tab.setContent(intent);
        tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator(tv).setContent(intent));

    }

}
