/*
 * Cordova plugin that handles three JavaScript actions: scanning for Bluetooth devices, reporting
 * whether the adapter is present and powered on, and stopping a scan. A scan sends each found
 * device back as a separate result through a kept callback. It also records the device so
 * getDeviceByMac can look it up later. The device list, the current scan callback and the lazily
 * created finder are shared by execute, the finder's listener and stopScan. Devices stay in the
 * list after a stop until the next scan clears it.
 */
package com.branoro.web.plugin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.drarezo.log.MLog;
import com.branoro.web.bluetooth.BTDeviceFinder;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BluetoothAdapterPlugin extends CordovaPlugin
{
    private BTDeviceFinder mBtDevFinder;
    private BTDeviceFinder.OnDeviceFoundListener mBtDevFoundListener = null;
    private CallbackContext scanCallbackContext;
    private List<BluetoothDevice> scanDevices = new ArrayList<>();

    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException
    {
        if("scanBLEDevices".equals(action))
        {
            // Clearing the list first keeps it limited to the current scan. Replacing the callback
            // means results go only to the latest caller.
            scanDevices.clear();
            scanCallbackContext = callbackContext;
            //start scan
            mBtDevFoundListener = new BTDeviceFinder.OnDeviceFoundListener() {
                @Override
                public void onDevieFound( final BluetoothDevice btDev) {

                    // A device reported twice is stored twice. getDeviceByMac returns the first
                    // match.
                    scanDevices.add(btDev);
                    JSONObject deviceObj = new JSONObject();
                    try
                    {
                        deviceObj.put("mac", btDev.getAddress());
                        // If getUuids returns null, JSONObject.put removes the key, so "uuid" is
                        // left out of that device's JSON.
                        deviceObj.put("uuid", btDev.getUuids());
                        deviceObj.put("name", btDev.getName());
                        // Subtracting BOND_NONE (10) maps bond states to 0 for none, 1 for bonding
                        // (11) and 2 for bonded (12).
                        deviceObj.put("state",btDev.getBondState()-BluetoothDevice.BOND_NONE);

                        MLog.i("find one bl device:" + new Gson().toJson(deviceObj));

                        // After stopScan sets this to null, devices the finder still reports are
                        // recorded but not sent to JavaScript.
                        if(scanCallbackContext != null)
                        {
                            PluginResult result = new PluginResult(PluginResult.Status.OK, deviceObj);
                            // Keeping the callback lets one JavaScript callback receive every
                            // device found, not just the first.
                            result.setKeepCallback(true);

                            scanCallbackContext.sendPluginResult(result);
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            };

            if(mBtDevFinder == null) {
                mBtDevFinder = BTDeviceFinder.getFinder(this.cordova.getActivity());
            }

            // The listener is set before the adapter is opened and the search starts, so early
            // results are not lost.
            mBtDevFinder.setClientListener(mBtDevFoundListener);
            mBtDevFinder.checkBTAdapter();
            mBtDevFinder.openBTAdapter();
            mBtDevFinder.searchtBTDevice();

            return true;

        }else if("getBlueToothState".equals(action))
        {
            //获取蓝牙状态
            BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
            // getDefaultAdapter returns null when the hardware has no Bluetooth.
            if(btAdapter == null)
            {
                callbackContext.success("BlueToothStateUnsupported");
            }else
            {
                if(btAdapter.isEnabled()){
                    callbackContext.success("BlueToothStatePoweredOn");
                }else
                {
                    callbackContext.success("BlueToothStatePoweredOff");
                }
            }

            return true;
        }else if ("stopScan".equals(action))
        {
            // Success is reported even when no scan was running.
            stopScan();
            callbackContext.success();
            return true;
        }

        // The base class returns false, which Cordova reports as an invalid action.
        return super.execute(action, args, callbackContext);
    }

    protected void stopScan()
    {
        if(mBtDevFinder != null)
        {
            // The callback is cleared only when a finder exists. If no scan ever ran, this method
            // has no effect.
            scanCallbackContext = null;
            mBtDevFinder.cancleSearchDev();
        }
    }

    /**
     * Returns null when no scanned device has this address or no scan has run. The parameter must
     * be non-null because the code calls mac.equals on it.
     */
    public  BluetoothDevice getDeviceByMac(@NonNull String mac) {
        for(BluetoothDevice device:scanDevices){
            if (device == null) {
                continue;
            }

            if(mac.equals(device.getAddress()))
            {
                return device;
            }
        }
        return null;
    }
}
