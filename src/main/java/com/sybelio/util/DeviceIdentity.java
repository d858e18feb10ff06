/*
 * Static helpers for device identifiers. All of them read the global Context from AppContext, so
 * AppContext.setContext must have run. The IMEI and the Wi-Fi MAC are read live from system
 * services, while getPersistentDeviceId and getUuid fall back to random UUIDs stored in the
 * device_info preferences, so later calls return the same value.
 */
package com.sybelio.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.UUID;

public final class DeviceIdentity {

    public static final String PREFS_NAME = "device_info";

    public static final String KEY_DEVICE_ID = "device_id";

    public static final String KEY_UUID = "uuid";

    public static String getImei() {
        TelephonyManager telephonyManager = (TelephonyManager) AppContext.getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        String imei = telephonyManager.getDeviceId();
        // An empty id, or one starting with "000", comes back as "", which makes
        // getPersistentDeviceId fall back to a UUID.
        if (StringUtils.isEmpty(imei) || imei.substring(0, 3).equals("000")) {
            imei = "";
        }
        return imei;
    }

    public static String getMacAddress() {
        WifiManager wifi = (WifiManager) AppContext.getContext().getSystemService(
                Context.WIFI_SERVICE);
        WifiInfo info = null;
        if (wifi != null) {
            try {
                info = wifi.getConnectionInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returns "" when the Wi-Fi service or its connection info is unavailable, including when
        // getConnectionInfo throws.
        return (info != null ? info.getMacAddress() : "");
    }

    @SuppressWarnings("unused")
    private static String getBluetoothAddress() {
        String bluetoothMacAddress = "";
        try {
            bluetoothMacAddress = (BluetoothAdapter.getDefaultAdapter().getAddress());
            if (null != bluetoothMacAddress) {
                return bluetoothMacAddress;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static String getPersistentDeviceId() {
        // Order: the stored id, then the IMEI, then a new UUID. Only a generated UUID is saved, so
        // on a device with an IMEI the IMEI is read again on every call.
        String deviceId = PreferenceUtils.getString(PREFS_NAME, KEY_DEVICE_ID, "");
        if (StringUtils.isEmpty(deviceId)) {
            deviceId = getImei();
            if (StringUtils.isEmpty(deviceId)) {
                deviceId = UUID.randomUUID().toString();
                PreferenceUtils.putString(PREFS_NAME, KEY_DEVICE_ID, deviceId);
            }
        }

        return deviceId;
    }

    public static String getUuid() {
        // Stored under its own key, so this UUID exists and stays stable even when the device id
        // is an IMEI.
        String uuid = PreferenceUtils.getString(PREFS_NAME, KEY_UUID, "");
        if (StringUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            PreferenceUtils.putString(PREFS_NAME, KEY_UUID, uuid);
        }

        return uuid;
    }
}
