/*
 * Lets the user pick a Bluetooth device and returns its name and address to the caller. onCreate
 * lists bonded devices and checks the row whose address matches the one passed in, then registers
 * mReceiver for device-found and discovery-finished broadcasts. Discovery starts from the scan
 * button, or after the user agrees to enable Bluetooth. Found devices that are not bonded fill the
 * second list, and when discovery ends the bonded list is rebuilt and the scan button returns.
 * Tapping a bonded row returns RESULT_OK with name and address, while tapping a new row tries to
 * bond through reflection.
 */
package nss.gaiko.ui;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Set;

import nss.gaiko.R;

public class BluetoothListActivity extends Activity {

	private static final String TAG = "DeviceListActivity";
	private static final boolean D = true;

	/**
	 * These keys serve twice: on input they give the device to preselect, and on the result intent
	 * they carry the chosen device.
	 */
	public static String EXTRA_DEVICE_NAME = "device_name";
	public static String EXTRA_DEVICE_ADDRESS = "device_address";

	private BluetoothAdapter mBtAdapter;
	/**
	 * Each adapter shows "name\naddress" text. The matching name and address lists hold the same
	 * devices at the same index, so a click position maps straight back to plain values.
	 */
	private ArrayAdapter<String> mPairedDevicesArrayAdapter;
	private ArrayAdapter<String> mNewDevicesArrayAdapter;
	private ArrayList<String> mPairedDeviceNameArrayList;
	private ArrayList<String> mPairedDeviceAddressArrayList;
	private ArrayList<String> mNewDeviceNameArrayList;
	private ArrayList<String> mNewDeviceAddressArrayList;

	/**
	 * Request code that onActivityResult checks to recognise the enable-Bluetooth prompt.
	 */
	private int REQUEST_ENABLE_BT = 1;
	private String name = null;
	/**
	 * Starts as the address passed by the caller and is used to preselect a row. A tap on a bonded
	 * row overwrites it.
	 */
	private String address = null;

	private TextView titleView = null;
	private ListView pairedDevicesListView = null;
	private ListView newDevicesListView = null;
	private Button ButtonScan = null;
	private Button ButtonRevert = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bluetooth);

		// 画面タイトル
		titleView = (TextView)findViewById(R.id.title);
		titleView.setText(R.string.select_device);
		// 再スキャンボタン
		ButtonScan = (Button)findViewById(R.id.search);
		ButtonScan.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				doDiscovery();
				// The scan button stays hidden while discovery runs and becomes visible again on
				// ACTION_DISCOVERY_FINISHED. mNewDeviceClickListener relies on that visibility to
				// tell whether a scan is in progress.
				v.setVisibility(View.GONE);
			}
		});
		// 戻るボタン
		ButtonRevert = (Button)findViewById(R.id.revert);
		ButtonRevert.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// パラメータからbt情報を取得する。
		Intent intent = getIntent();
		this.name = intent.getStringExtra(EXTRA_DEVICE_NAME);
		this.address = intent.getStringExtra(EXTRA_DEVICE_ADDRESS);

		// ListViewを設定する。
		mPairedDevicesArrayAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_single_choice);
		mNewDevicesArrayAdapter = new ArrayAdapter<String>(this,R.layout.device_name);
		mPairedDeviceNameArrayList = new ArrayList<String>();
		mNewDeviceNameArrayList = new ArrayList<String>();
		mPairedDeviceAddressArrayList = new ArrayList<String>();
		mNewDeviceAddressArrayList = new ArrayList<String>();

		pairedDevicesListView = (ListView) findViewById(R.id.paired_devices);
		pairedDevicesListView.setAdapter(mPairedDevicesArrayAdapter);
		pairedDevicesListView.setOnItemClickListener(mPairedDeviceClickListener);
		pairedDevicesListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		newDevicesListView = (ListView) findViewById(R.id.new_devices);
		newDevicesListView.setAdapter(mNewDevicesArrayAdapter);
		newDevicesListView.setOnItemClickListener(mNewDeviceClickListener);

		// Register for broadcasts when a device is discovered
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		// One receiver is registered for both actions, and onReceive branches on the intent
		// action. onDestroy unregisters it.
		this.registerReceiver(mReceiver, filter);

		// Register for broadcasts when discovery has finished
		filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		this.registerReceiver(mReceiver, filter);

		// ローカルBluetoothアダプタを取得
		mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBtAdapter == null) {
			// Without an adapter the activity finishes before any bonded lookup. The receiver is
			// already registered at this point, and onDestroy still unregisters it.
			finish();
			return;
		}
		// Bluetoothが有効化を確認
		if (!mBtAdapter.isEnabled()) {
			Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			// The bonded list below is still read now. If the user enables Bluetooth,
			// onActivityResult then starts discovery.
			startActivityForResult(enableIntent,REQUEST_ENABLE_BT);
		}

		// Get a set of currently paired devices
		Set<BluetoothDevice> pairedDevices = mBtAdapter.getBondedDevices();
		mPairedDevicesArrayAdapter.clear();
		mPairedDeviceNameArrayList.clear();
		mPairedDeviceAddressArrayList.clear();
		// If there are paired devices, add each one to the ArrayAdapter
		if (pairedDevices.size() > 0) {

			findViewById(R.id.title_paired_devices).setVisibility(View.VISIBLE);
			// kubun holds the index of the device matching the passed address, or -1 if none
			// matches. Example: with three bonded devices and a match on the second, kubun ends at
			// 1 and row 1 is checked.
			int kubun = -1;
			int i = 0;
			for (BluetoothDevice device : pairedDevices) {
				mPairedDevicesArrayAdapter.add(device.getName() + "\n"
						+ device.getAddress());
				mPairedDeviceNameArrayList.add(device.getName());
				mPairedDeviceAddressArrayList.add(device.getAddress());
				// 指定されたアドレスのデバイスを選択状態にする。
				if (device.getAddress().equals(this.address)) {
					kubun = i;
				}
				i++;
			}
			if (kubun >= 0) {
				// setItemChecked shows a single selection because the list is in
				// CHOICE_MODE_SINGLE.
				pairedDevicesListView.setItemChecked(kubun, true);
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (mBtAdapter != null) {
			// The null check matters because onCreate may have finished early when no adapter
			// exists.
			mBtAdapter.cancelDiscovery();
		}

		this.unregisterReceiver(mReceiver);
	}

	private void doDiscovery() {
		if (D)
			Log.d(TAG, "doDiscovery()");

		// Indicate scanning in the title
		setProgressBarIndeterminateVisibility(true);
		titleView.setText(R.string.scanning);

		// Turn on sub-title for new devices
		findViewById(R.id.title_new_devices).setVisibility(View.VISIBLE);
		if (mBtAdapter.isDiscovering()) {
			// Any running discovery is stopped first, so the scan restarts from a clean state.
			mBtAdapter.cancelDiscovery();
		}

		// All three new-device lists are cleared together, so their indexes stay in step and hold
		// only this scan's results.
		mNewDevicesArrayAdapter.clear();
		mNewDeviceNameArrayList.clear();
		mNewDeviceAddressArrayList.clear();
		mBtAdapter.startDiscovery();
	}

	private AdapterView.OnItemClickListener mPairedDeviceClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> av, View v, int position, long id) {
			// Cancel discovery because it's costly and we're about to connect

			mBtAdapter.cancelDiscovery();
			// The position indexes the name and address lists, which were filled in the same order
			// as the adapter rows.
			name = mPairedDeviceNameArrayList.get(position);
			address =  mPairedDeviceAddressArrayList.get(position);

			// Create the result Intent and include the MAC address
			Intent intent = new Intent();
			intent.putExtra(EXTRA_DEVICE_NAME, name);
			intent.putExtra(EXTRA_DEVICE_ADDRESS, address);

			// Set result and finish this Activity
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	};

	private AdapterView.OnItemClickListener mNewDeviceClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> av, View v, int position, long id) {
			// Taps are ignored while a scan runs, because the scan button is GONE until discovery
			// finishes.
			if (ButtonScan.getVisibility() == View.VISIBLE) {
				// Cancel discovery because it's costly and we're about to connect
				mBtAdapter.cancelDiscovery();

				try {
					// Bonding is tried with an empty pairing code. Its boolean result is ignored,
					// and any reflection exception is printed and swallowed.
					execPairing(mNewDeviceAddressArrayList.get(position),"");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	// The BroadcastReceiver that listens for discovered devices and
	// changes the title when discovery is finished
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// When discovery finds a device
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				// Get the BluetoothDevice object from the Intent
				BluetoothDevice device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

				// 既にペアリングされているデバイス以外を表示する。
				if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
					mNewDevicesArrayAdapter.add(device.getName() + "\n" + device.getAddress());
					mNewDeviceNameArrayList.add(device.getName());
					mNewDeviceAddressArrayList.add(device.getAddress());
				}
				// When discovery is finished, change the Activity title
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {

				//ペアリングされているデバイスを検索
				Set<BluetoothDevice> pairedDevices = mBtAdapter.getBondedDevices();
				mPairedDevicesArrayAdapter.clear();
				mPairedDeviceNameArrayList.clear();
				mPairedDeviceAddressArrayList.clear();
				if (pairedDevices.size() > 0) {

					findViewById(R.id.title_paired_devices).setVisibility(View.VISIBLE);
					int kubun = -1;
					int i = 0;
					for (BluetoothDevice device : pairedDevices) {
						mPairedDevicesArrayAdapter.add(device.getName() + "\n"
								+ device.getAddress());
						mPairedDeviceNameArrayList.add(device.getName());
						mPairedDeviceAddressArrayList.add(device.getAddress());
						// 指定されたアドレスのデバイスを選択状態にする。
						if (device.getAddress().equals(address)) {
							kubun = i;
						}
						i++;
					}
					if (kubun >= 0) {
						pairedDevicesListView.setItemChecked(kubun, true);
					}
				}

				// Restores the idle title and the scan button, which re-enables taps on new
				// devices.
				setProgressBarIndeterminateVisibility(false);
				titleView.setText(R.string.select_device);
				ButtonScan.setVisibility(View.VISIBLE);
			}
		}
	};

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Discovery starts only when this result answers the enable request and the user accepted
        // it.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_ENABLE_BT) {
	    	doDiscovery();
		}
    }

	//  ペアリングをとるためのメソッド ///
  	//  args ... アドレス ,ペアリングパスコード ///
  	protected boolean execPairing(String pairingAddress,String pairingCode) throws Exception {

  		// Calls createBond on the remote device through reflection. Only if that returns true does
  		// it turn pairingCode into PIN bytes with convertPinToBytes and pass them to setPin, so
  		// the method returns true only when both calls report true. Any reflection or invocation
  		// failure is thrown to the caller.
  		boolean ret = false;

  		//  ローカルBTアダプタを取得 ///
  		BluetoothAdapter localBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

  		//  BTDeviceオブジェクト生成 ///
  		BluetoothDevice device = localBluetoothAdapter.getRemoteDevice(pairingAddress);

  		//  createBondメソッドを実行 ///
  		boolean return_bool = false;
  		Method localMethod = device.getClass().getMethod("createBond", new Class[] {});
  		return_bool = ((Boolean) localMethod.invoke(device, new Object[] {})).booleanValue();

  		if (return_bool) {
  			// pairingCode文字列をbyte配列に変換する
  			Method localMethod_ParseByte = BluetoothDevice.class.getMethod("convertPinToBytes", new Class[] {String.class});
  			// convertPinToBytes is looked up as a static method, and Method.invoke ignores the
  			// target object for static methods.
  			byte[] pinBytes = (byte[])localMethod_ParseByte.invoke(BluetoothDevice.class, new Object[] { pairingCode });

  			Method localMethod_SetPin = device.getClass().getMethod("setPin", new Class[] {byte[].class});

  			return_bool = ((Boolean) localMethod_SetPin.invoke(device, new Object[] { pinBytes })).booleanValue();

  			if (return_bool) {
  				ret = true;
  			}
  		}
  	  return ret;
  	}

    /**
     * Bluetooth ペアリング状態の取得
     */
    String getBondState(int bondState) {
    	switch (bondState) {
    	case BluetoothDevice.BOND_BONDED:
    		// ペアリングされたデバイス
    		return "ペアリングされたデバイス";

    	case BluetoothDevice.BOND_BONDING:
    		// 接続中
    		return "接続中";

    	case BluetoothDevice.BOND_NONE:
    		// 使用可能なデバイス
    		return "使用可能なデバイス";

    	default:
    		return "エラー";
    	}
    }
}
