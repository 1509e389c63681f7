/*
 * Drives the mix SDK from the game's side. init loads the params asset, starts the analytics and
 * creates the pay and user plugins; the channel then reports back through onResult, onLoginResult
 * and onLogout. A channel login is exchanged for an Eagle token, and a payment first gets an order
 * from the Eagle server before the pay plugin runs it. Both exchanges go through
 * requestEagleServer, which posts off the main thread and answers on it. The singleton keeps the
 * activity, the listener, the current token and the last PayParams between calls, so init must
 * come before any other call.
 */
package com.dalrerio.mixsdk.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dalrerio.mixsdk.analyse.sdk.config.Version;
import com.dalrerio.mixsdk.analyse.sdk.net.EagleHttpHelper;
import com.dalrerio.mixsdk.sdk.impl.listeners.ISDKOrderIDListener;
import com.dalrerio.mixsdk.sdk.platform.EagleExitListener;
import com.dalrerio.mixsdk.sdk.platform.EagleInitListener;
import com.dalrerio.mixsdk.sdk.plugin.EagleUser;
import com.dalrerio.mixsdk.sdk.verify.EagleOrder;
import com.dalrerio.mixsdk.sdk.verify.EagleToken;

import org.json.JSONObject;

/**
 * The Eagle mix SDK's core. It reads its params from the assets, creates the channel's plugins
 * (YeShen), hands the activity's events to the channel, turns the channel's result codes into
 * EagleInitListener calls, asks the Eagle server for the login token and the orders, and feeds the
 * analytics.
 */
public class EagleSDK {

    private static final String TAG = "EagleSDK";
    private static final String SDK_PARAMS_ASSET = "eagle_sdk_config.properties";
    private static final String TOKEN_URL_EAGLE = "https://eagle.server.example/api/user/token";
    private static final String ORDER_URL_EAGLE = "https://eagle.server.example/api/pay/order";

    private static EagleSDK instance;

    private Activity context;
    /**
     * Set in init, and read again by onLoginResult for the appID and channel of the token request.
     */
    private SDKParams sdkParams;
    private EagleInitListener listener;
    /**
     * Starts as the do-nothing adapter, so the activity's events are accepted before a channel
     * sets its own.
     */
    private ActivityCallbackAdapter activityCallback = new ActivityCallbackAdapter();
    private YeShenPay payPlugin;
    /**
     * The Eagle token of the signed-in player. It is null before login and after onLogout, and in
     * those states userID() gives "".
     */
    private EagleToken token;
    /**
     * The last order handed to the pay plugin. Result code 10 reports this order, so pay must have
     * set it before that code arrives.
     */
    private PayParams payParams;
    private EagleExitListener exitListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private EagleSDK() {
    }

    public static EagleSDK getInstance() {
        if (instance == null) {
            instance = new EagleSDK();
        }
        return instance;
    }

    /**
     * Starts the analytics and the channel; the channel answers with onResult 1 or 2.
     */
    public void init(Activity activity, EagleInitListener initListener) {
        // Kept because exitDialog builds its dialog on this activity and getContext returns it.
        context = activity;
        listener = initListener;
        sdkParams = new SDKParams(activity, SDK_PARAMS_ASSET);
        EagleAnalyseProxy.getInstance().initAnalyse(activity, sdkParams.getInt("EAGLE_APPID"),
                sdkParams.getInt("EAGLE_CHANNEL"), sdkParams.getInt("EAGLE_SUB_CHANNEL"),
                sdkParams.getString("EAGLE_EXT_CHANNEL"), Version.VersionName);
        payPlugin = new YeShenPay();
        EagleUser.getInstance().init(activity);
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    public Context getContext() {
        return context;
    }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        activityCallback = callback;
    }

    public ActivityCallbackAdapter getActivityCallback() {
        return activityCallback;
    }

    public void runOnMainThread(Runnable runnable) {
        // Always queues the runnable on the main looper, even when called from the main thread, so
        // it runs later and never inline.
        mainHandler.post(runnable);
    }

    /**
     * The channel's results: 1/2 init, 5 login failed, 8/9 logout (already reported by the user
     * plugin), 10/11/33/34 pay; a paid order is reported to the analytics.
     */
    public void onResult(int code, String msg) {
        Log.d(TAG, "onResult " + code + " " + msg);
        // Any code not listed here is only logged.
        switch (code) {
        case 1:
        case 2:
            listener.onInitResult(code, msg);
            break;
        case 5:
            listener.onLoginFail(code, msg);
            break;
        case 10:
            // The order is reported before the game is told, with the token's user id, or "" when
            // no token is held.
            EagleAnalyseProxy.getInstance().reportPayment(payParams.getOrderID(), userID(),
                    payParams.getProductId(), payParams.getProductName(), payParams.getPrice(),
                    payParams.getServerId(), payParams.getServerName(), payParams.getRoleId(),
                    payParams.getRoleName(), payParams.getRoleLevel());
            listener.onPayResult(code, msg);
            break;
        case 11:
        case 33:
        case 34:
            listener.onPayResult(code, msg);
            break;
        default:
            break;
        }
    }

    /**
     * The channel's login (uid, username, nickname) goes to the Eagle server, whose token logs the
     * player in.
     */
    public void onLoginResult(String loginJson) {
        final JSONObject login;
        try {
            // A loginJson that is not valid JSON lands in the catch, and the game gets login
            // failure code 5 without any request being made.
            login = new JSONObject(loginJson);
            login.put("appID", sdkParams.getString("EAGLE_APPID"));
            login.put("channel", sdkParams.getString("EAGLE_CHANNEL"));
        } catch (Exception e) {
            listener.onLoginFail(5, "bad channel login");
            return;
        }
        requestEagleServer(TOKEN_URL_EAGLE, login, new EagleServerAnswer() {
            @Override
            public void onAnswer(JSONObject answer) {
                // Taken from the request object, which still holds the channel's uid and username,
                // so even a failure report names the channel account.
                String uid = login.optString("uid");
                String username = login.optString("username");
                // Only code 0 counts as success, and a missing code defaults to -1. A null answer
                // means the post failed or its reply could not be parsed.
                if (answer == null || answer.optInt("code", -1) != 0) {
                    String cause = answer == null ? "no answer" : answer.optString("msg");
                    EagleAnalyseProxy.getInstance().reportToken(0, "", "", "", uid, username, 0, cause);
                    listener.onLoginFail(5, "eagle token failed: " + cause);
                    return;
                }
                // Builds the token from the answer's userID, username and token fields; a missing
                // field becomes 0 or "".
                token = new EagleToken(answer.optInt("userID"), answer.optString("username"), answer.optString("token"));
                // Called after token is set, so userID() already returns the new id, e.g. userID
                // 1001 is sent as "1001".
                EagleAnalyseProxy.getInstance().reportToken(1, userID(), token.getUsername(), token.getToken(), uid,
                        username, answer.optInt("is_old"), "");
                // Success reaches the game as code 4, together with the token.
                listener.onLoginResult(4, token);
            }
        });
    }

    public void onLogout() {
        // Clearing the token makes userID() return "" in later orders and reports.
        token = null;
        listener.onLogout();
    }

    /**
     * The Eagle server makes the order; its id and extension go with the channel's payment.
     */
    public void pay(final PayParams params, final ISDKOrderIDListener orderListener) {
        // Every PayParams field except orderID goes into the order request, along with userID(),
        // which is "" when no one is logged in.
        JSONObject order = new JSONObject();
        try {
            order.put("userID", userID());
            order.put("productId", params.getProductId());
            order.put("productName", params.getProductName());
            order.put("productDesc", params.getProductDesc());
            order.put("price", params.getPrice());
            order.put("buyNum", params.getBuyNum());
            order.put("coinNum", params.getCoinNum());
            order.put("serverId", params.getServerId());
            order.put("serverName", params.getServerName());
            order.put("roleId", params.getRoleId());
            order.put("roleName", params.getRoleName());
            order.put("roleLevel", params.getRoleLevel());
            order.put("vip", params.getVip());
            order.put("extension", params.getExtension());
            order.put("notifyUrl", params.getPayNotifyUrl());
        } catch (Exception e) {
            // The order listener gets code 1, and no request is sent.
            orderListener.onFailed(1, "bad order");
            return;
        }
        requestEagleServer(ORDER_URL_EAGLE, order, new EagleServerAnswer() {
            @Override
            public void onAnswer(JSONObject answer) {
                // A null answer reports code -1; a refusal from the server passes the server's own
                // code and msg on.
                if (answer == null || answer.optInt("code", -1) != 0) {
                    orderListener.onFailed(answer == null ? -1 : answer.optInt("code"),
                            answer == null ? "no answer" : answer.optString("msg"));
                    return;
                }
                // A missing orderID or extension field becomes "".
                EagleOrder eagleOrder = new EagleOrder(answer.optString("orderID"), answer.optString("extension"));
                // The game hears of the order before the channel payment starts.
                orderListener.onSuccess(eagleOrder);
                // The caller's PayParams object is updated in place with the Eagle order id and
                // extension, then kept as payParams for the code 10 report.
                params.setOrderID(eagleOrder.getOrder());
                params.setExtension(eagleOrder.getExtension());
                payParams = params;
                payPlugin.pay(params);
            }
        });
    }

    /**
     * Entering the game (type 3) starts the analytics heartbeat.
     */
    public void submitExtraData(UserExtraData data) {
        EagleUser.getInstance().submitExtraData(data);
        // Only type 3 is reported. The server id is turned into text by appending "", so 12
        // becomes "12".
        if (data.getDataType() == 3) {
            EagleAnalyseProxy.getInstance().reportHeartbeat(userID(), data.getDataType(), data.getServerID() + "",
                    data.getServerName(), data.getRoleID(), data.getRoleName(), data.getRoleLevel());
        }
    }

    public void exit(EagleExitListener listener) {
        // Kept for exitDialog, which calls it when the player confirms leaving.
        exitListener = listener;
        EagleUser.getInstance().exit();
    }

    /**
     * Asks the player; leaving tells the game, then ends the process.
     */
    public void exitDialog() {
        new AlertDialog.Builder(context)
                .setTitle("退出游戏")
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener is unset if exitDialog runs before exit, so it is checked
                        // first.
                        if (exitListener != null) {
                            exitListener.onGameExit();
                        }
                        // Ends the whole process with status 0 right after the game has been told.
                        System.exit(0);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private String userID() {
        // The int user id as text, e.g. 1001 gives "1001", or "" when no token is held.
        return token == null ? "" : token.getUserID() + "";
    }

    /**
     * Callback for requestEagleServer, run on the main thread with the parsed answer or null.
     */
    private interface EagleServerAnswer {
        void onAnswer(JSONObject answer);
    }

    /**
     * Posts the JSON to the Eagle server on a background thread; the answer (null on a failure)
     * comes back on the main thread.
     */
    private void requestEagleServer(final String url, final JSONObject body, final EagleServerAnswer callback) {
        // Each request starts its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject answer = null;
                try {
                    // post returns null on a network or HTTP failure. A null or non-JSON reply
                    // fails to parse and is caught, which leaves answer null.
                    answer = new JSONObject(EagleHttpHelper.post(url, body.toString()));
                } catch (Exception e) {
                    Log.d(TAG, "eagle server: " + e);
                }
                // A final copy is needed because answer is reassigned, and the inner Runnable can
                // only capture final or effectively final locals.
                final JSONObject result = answer;
                // Hands the result back to the main thread, so the callbacks may touch the
                // listener and the UI there.
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAnswer(result);
                    }
                });
            }
        }).start();
    }
}
