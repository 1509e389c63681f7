/*
 * Builds the JSON strings sent as analytics reports. Each public edit method wraps a shared
 * payload in an envelope holding a "when" timestamp, the fixed "who" tag and the caller's "what"
 * label. editCommonParams fills that payload with the app and channel settings held by
 * EagleAnalyse, device facts from DeviceUtils, game facts from GameUtils and the stored SUID. The
 * token, payment and heartbeat builders then add fields from the matching entity on EagleAnalyse,
 * so that entity must be set before the call. editSUIDParams stands apart and builds a flat device
 * description with no envelope.
 */
package com.dalrerio.mixsdk.analyse.sdk.utils;

import android.content.Context;
import android.util.Log;

import com.dalrerio.mixsdk.analyse.sdk.EagleAnalyse;
import com.dalrerio.mixsdk.analyse.sdk.config.Const;

import org.json.JSONException;
import org.json.JSONObject;

public class ParamsUtils {

    /**
     * Single shared instance, created on the first getInstance call and reused after that.
     */
    private static ParamsUtils mParamsUtils;
    /**
     * Context handed on to DeviceUtils and GameUtils; it is always the one given when the instance
     * was first created.
     */
    private Context context;
    /**
     * Value written into the "who" field of every envelope.
     */
    private static String WHO = "EagleAndroidSDK";

    private ParamsUtils(Context context) {
        this.context = context;
    }

    /**
     * Later calls ignore their context argument and return the instance built by the first call.
     */
    public static ParamsUtils getInstance(Context context) {
        if (mParamsUtils == null) {
            mParamsUtils = new ParamsUtils(context);
        }
        return mParamsUtils;
    }

    /**
     * Adds the fields common to every event into the given object in place. It reads the
     * EagleEntity from EagleAnalyse, so initAnalyse must have stored one first. A JSONException is
     * printed and swallowed, which leaves the object holding whatever keys were put before the
     * failure.
     */
    private void editCommonParams(JSONObject dataString) {
        try {

            dataString.put("app_id", EagleAnalyse.getInstance().getEagleEntity().getAppID());
            dataString.put("channel_id", EagleAnalyse.getInstance().getEagleEntity().getCurrChannel());
            dataString.put("sub_channel_id", EagleAnalyse.getInstance().getEagleEntity().getSubChannel());
            dataString.put("ext_channel", EagleAnalyse.getInstance().getEagleEntity().getExtChannel());
            dataString.put("carrier", DeviceUtils.getInstance(context).getOperators());
            // Root state is sent as the number 1 or 0 rather than as a boolean.
            dataString.put("jbk", new RootUtils().isDeviceRooted() ? 1 : 0);
            // Stored as a Long so the timestamp is written as a JSON number.
            dataString.put("timestamp", Long.valueOf(DeviceUtils.getInstance(context)
                    .getTimestamp()));
            dataString.put("deviceid", GUtils.getDeviceID(context));
            dataString.put("tz", DeviceUtils.getInstance(context).getTimeZone());
            dataString.put("lang", DeviceUtils.getInstance(context).getLanguage());
            dataString.put("resolution", DeviceUtils.getInstance(context).getResolution());
            dataString.put("sdk_version", EagleAnalyse.getInstance().getEagleEntity().getSdkVersion());

            dataString.put("mac", DeviceUtils.getInstance(context).getMac());
            dataString.put("network_type", DeviceUtils.getInstance(context)
                    .getNetworkType());
            dataString.put("model", DeviceUtils.getInstance(context).getModel());
            dataString.put("os", DeviceUtils.getInstance(context).getOS());
            dataString.put("os_version", DeviceUtils.getInstance(context)
                    .getOSVersion());

            dataString.put("game_name", GameUtils.getInstance(context).gameName());
            dataString.put("game_bundle", GameUtils.getInstance(context).getGameBundle());
            dataString.put("game_version", GameUtils.getInstance(context).getGameVersion());
            dataString.put("game_build", GameUtils.getInstance(context).getGameBuild());
            // The keys keep the names "idfa" and "idfv": idfa carries the value of getImei, and
            // idfv is always an empty string.
            dataString.put("idfa", DeviceUtils.getInstance(context).getImei());
            dataString.put("idfv", "");
            dataString.put("ip", GameUtils.getInstance(context).getLocalIPAddress());
            dataString.put("wifi", GameUtils.getInstance(context).getWifiName());

            // Comes from shared preferences or the external file; it is an empty string when no
            // SUID has been saved yet.
            dataString.put("suid", SUIDUtils.getInstance().read());

            dataString.put("manufacturer", DeviceUtils.getInstance(context).getManufacturer());

            Log.d(Const.TAG, "params : " + dataString.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Install report: the envelope plus the common payload under "data". Unlike the token, payment
     * and heartbeat builders, it catches every Exception and still returns the partly built JSON,
     * so it never returns null.
     */
    public String editInstallParams(String what) {
        JSONObject resultString = new JSONObject();
        try {


            resultString.put("when", Long.valueOf(DeviceUtils.getInstance(context)
                    .getTimestamp()));
            resultString.put("who", WHO);
            resultString.put("what", what);


            JSONObject dataString = new JSONObject();
            editCommonParams(dataString);

            resultString.put("data", dataString);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultString.toString();
    }

    /**
     * Same envelope and payload as editInstallParams; only the label passed in marks this as a
     * startup report.
     */
    public String editStartupParams(String what) {
        JSONObject resultString = new JSONObject();
        try {
            resultString.put("when", Long.valueOf(DeviceUtils.getInstance(context)
                    .getTimestamp()));
            resultString.put("who", WHO);
            resultString.put("what", what);


            JSONObject dataString = new JSONObject();
            editCommonParams(dataString);

            resultString.put("data", dataString);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultString.toString();
    }

    /**
     * Token report: the common payload plus the user, token and result fields of the
     * EagleToeknEntity held by EagleAnalyse. It returns null if a put throws JSONException, and
     * any other exception reaches the caller.
     */
    public String editTokenParams(String what) {
        JSONObject resultString = new JSONObject();
        try {
            resultString.put("when", Long.valueOf(DeviceUtils.getInstance(context)
                    .getTimestamp()));
            resultString.put("who", WHO);
            resultString.put("what", what);


            JSONObject dataString = new JSONObject();
            editCommonParams(dataString);

            dataString.put("userid", EagleAnalyse.getInstance().getEagleToeknEntity().getUserid());
            dataString.put("username", EagleAnalyse.getInstance().getEagleToeknEntity().getUsername());
            dataString.put("token", EagleAnalyse.getInstance().getEagleToeknEntity().getToken());
            dataString.put("channel_userid", EagleAnalyse.getInstance().getEagleToeknEntity().getChannel_userid());
            dataString.put("channel_username", EagleAnalyse.getInstance().getEagleToeknEntity().getChannel_username());
            dataString.put("is_old", EagleAnalyse.getInstance().getEagleToeknEntity().getIs_old());
            dataString.put("success", EagleAnalyse.getInstance().getEagleToeknEntity().getSuccess());
            dataString.put("cause", EagleAnalyse.getInstance().getEagleToeknEntity().getCause());


            resultString.put("data", dataString);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return resultString.toString();
    }

    /**
     * Payment report: the common payload plus order, product, server and role fields from the
     * EaglePayEntity on EagleAnalyse. It returns null on JSONException.
     */
    public String editPaymentParams(String what) {
        JSONObject resultString = new JSONObject();
        try {
            resultString.put("when", Long.valueOf(DeviceUtils.getInstance(context)
                    .getTimestamp()));
            resultString.put("who", WHO);
            resultString.put("what", what);

            JSONObject dataString = new JSONObject();
            editCommonParams(dataString);

            dataString.put("order_id", EagleAnalyse.getInstance().getEaglePayEntity().getOrderID());
            dataString.put("userid", EagleAnalyse.getInstance().getEaglePayEntity().getUserID());
            dataString.put("product_id", EagleAnalyse.getInstance().getEaglePayEntity().getProductId());
            dataString.put("product_name", EagleAnalyse.getInstance().getEaglePayEntity().getProductName());
            // The price is multiplied by 100 to express the amount in fen, so a price of 6 is sent
            // as 600.
            dataString.put("money", EagleAnalyse.getInstance().getEaglePayEntity().getPrice()*100);//单位为分
            dataString.put("server_id", EagleAnalyse.getInstance().getEaglePayEntity().getServerId());
            dataString.put("server_name", EagleAnalyse.getInstance().getEaglePayEntity().getServerName());
            dataString.put("role_id", EagleAnalyse.getInstance().getEaglePayEntity().getRoleId());
            dataString.put("role_name", EagleAnalyse.getInstance().getEaglePayEntity().getRoleName());
            dataString.put("role_level", EagleAnalyse.getInstance().getEaglePayEntity().getRoleLevel());


            resultString.put("data", dataString);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return resultString.toString();
    }

    /**
     * Event report built from the EventEntity on EagleAnalyse. The event code goes under "event"
     * inside data, and the caller's label goes under "what" in the envelope.
     */
    public String editHeartbeat(String what) {
        JSONObject resultString = new JSONObject();
        try {
            resultString.put("when", Long.valueOf(DeviceUtils.getInstance(context)
                    .getTimestamp()));
            resultString.put("who", WHO);
            resultString.put("what", what);

            JSONObject dataString = new JSONObject();
            editCommonParams(dataString);

            dataString.put("userid", EagleAnalyse.getInstance().getEventEntity().getUserid());
            dataString.put("event", EagleAnalyse.getInstance().getEventEntity().getEvent());
            dataString.put("server_id", EagleAnalyse.getInstance().getEventEntity().getServer_id());
            dataString.put("server_name", EagleAnalyse.getInstance().getEventEntity().getServer_name());
            dataString.put("role_id", EagleAnalyse.getInstance().getEventEntity().getRole_id());
            dataString.put("role_name", EagleAnalyse.getInstance().getEventEntity().getRole_name());
            dataString.put("role_level", EagleAnalyse.getInstance().getEventEntity().getRole_level());

            resultString.put("data", dataString);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return resultString.toString();
    }


    /**
     * Flat device profile with no envelope and no common payload. It holds hardware identifiers,
     * uptime, and the jbk and is_vbox flags written as 1 or 0. Any exception makes it return null.
     */
    public String editSUIDParams() {
        JSONObject result = new JSONObject();
        try {
            result.put("os", Const.Android_OS);
            result.put("manufacturer", DeviceUtils.getInstance(context).getManufacturer());
            result.put("serial_no", DeviceUtils.getInstance(context).getSerialno());
            result.put("brand", DeviceUtils.getInstance(context).getBrand());
            result.put("model", DeviceUtils.getInstance(context).getModel());
            result.put("resolution", DeviceUtils.getInstance(context).getResolution());
            result.put("android_id", DeviceUtils.getInstance(context).getAndroidId());
            result.put("uptime", DataCollector.getUptime());
            result.put("jbk", new RootUtils().isDeviceRooted() ? 1 : 0);
            result.put("is_vbox", DataCollector.isVbox() ? 1 : 0);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return result.toString();
    }
}
