/*
 * Bridges the host NaNoSDK layer to EaglePlatform: requests enter through login, logout, pay,
 * submitExtraData and exit, and platform callbacks are turned into NaNoSDK.onResult codes and
 * login tokens. The state field orders the lifecycle, and a login made before initialization sets
 * a flag and starts init, so the login runs once the init callback reports success. Initialization
 * also installs an activity callback that passes each Activity event to EaglePlatform before the
 * adapter's own handling. Role data of type 3 is cached so exit can submit it again as type 5.
 */
package com.lanrinex.nanobox;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.dalrerio.mixsdk.sdk.ProductQueryResult;
import com.dalrerio.mixsdk.sdk.impl.listeners.ISDKOrderIDListener;
import com.dalrerio.mixsdk.sdk.platform.EagleExitListener;
import com.dalrerio.mixsdk.sdk.platform.EagleInitListener;
import com.dalrerio.mixsdk.sdk.platform.EaglePlatform;
import com.dalrerio.mixsdk.sdk.verify.EagleOrder;
import com.dalrerio.mixsdk.sdk.verify.EagleToken;
import com.lanrinex.nanobox.log.NaNoLog;
import com.lanrinex.nanobox.param.PayParams;
import com.lanrinex.nanobox.param.SDKParams;
import com.lanrinex.nanobox.param.UserExtraData;
import com.lanrinex.nanobox.verify.VerifyToken;

import java.util.List;

public class EagleSDK {

    private static EagleSDK instance;
    /**
     * Compared by ordinal in isInited, so the order of SDKState constants is part of the logic.
     */
    private SDKState state;
    /**
     * Set when a platform login starts and cleared by onLoginResult or onLoginFail, so a second
     * login call while one is pending does nothing.
     */
    private boolean isLogining = false;
    /**
     * Records a login requested before initialization finished; onInitResult with code 1 clears it
     * and calls login once.
     */
    private boolean hasCallLogin = false;
    /**
     * The last role data submitted with type 3, kept by reference so exit can send it again.
     */
    private UserExtraData mExtraData = null;

    /**
     * Sent as the payment notify address on every order built in pay.
     */
    private static final String NOTIFY_URL_EAGLE = "http://notify.example:8001/api/notify/platform_mark/maeagle";
    
    private EagleSDK() {
        state = SDKState.StateDefault;
    }

    public static EagleSDK getInstance() {
        if (instance == null) {
            instance = new EagleSDK();
        }
        return instance;
    }

    private void initSDK(final Activity activity) {
        // Only a call made while state is StateIniting is skipped; from any other state, including
        // StateInited, the callback is installed again and platform init runs again.
        if (state != SDKState.StateIniting) {
            state = SDKState.StateIniting;
            // Each override calls EaglePlatform first and then the adapter's own method, so the
            // platform sees every lifecycle event before the host's default handling.
            NaNoSDK.getInstance().setActivityCallback(
                    new ActivityCallbackAdapter() {
                        @Override
                        public void onActivityResult(int requestCode,
                                int resultCode, Intent data) {
                            EaglePlatform.getInstance().onActivityResult(
                                    requestCode, resultCode, data);
                            super.onActivityResult(requestCode, resultCode,
                                    data);
                        }

                        @Override
                        public void onConfigurationChanged(
                                Configuration newConfig) {
                            EaglePlatform.getInstance().onConfigurationChanged(
                                    newConfig);
                            super.onConfigurationChanged(newConfig);
                        }

                        @Override
                        public void onDestroy() {
                            EaglePlatform.getInstance().onDestroy();
                            super.onDestroy();
                        }

                        @Override
                        public void onNewIntent(Intent intent) {
                            EaglePlatform.getInstance().onNewIntent(intent);
                            super.onNewIntent(intent);
                        }

                        @Override
                        public void onPause() {
                            EaglePlatform.getInstance().onPause();
                            super.onPause();
                        }

                        @Override
                        public void onRequestPermissionResult(
                                int requestCode, String[] permissions,
                                int[] grantResults) {
                            EaglePlatform.getInstance()
                                    .onRequestPermissionsResult(requestCode,
                                            permissions, grantResults);
                            super.onRequestPermissionResult(requestCode,
                                    permissions, grantResults);
                        }

                        @Override
                        public void onRestart() {
                            EaglePlatform.getInstance().onRestart();
                            super.onRestart();
                        }

                        @Override
                        public void onResume() {
                            EaglePlatform.getInstance().onResume();
                            super.onResume();
                        }

                        @Override
                        public void onStart() {
                            EaglePlatform.getInstance().onStart();
                            super.onStart();
                        }

                        @Override
                        public void onStop() {
                            EaglePlatform.getInstance().onStop();
                            super.onStop();
                        }
                    });

            // 参数为当前activity和内部回调接口
            EaglePlatform.getInstance().init(activity,
                    new EagleInitListener() {
                        // 初始化结果回调
                        public void onInitResult(int code, String msg) {
                            // 1为成功,2为失败
                            switch (code) {
                            // Success marks the SDK inited, reports code 1 to the host and then
                            // replays a login that was requested during init.
                            case 1:
                                state = SDKState.StateInited;
                                NaNoSDK.getInstance().onResult(1,
                                        msg);
                                if (hasCallLogin) {
                                    hasCallLogin = false;
                                    login(activity);
                                }
                                break;
                            case 2:
                                // Failure returns to StateDefault, so the next login or initSDK
                                // call starts init again.
                                state = SDKState.StateDefault;
                                NaNoSDK.getInstance().onResult(2,
                                        msg);
                                break;
                            default:
                                break;
                            }
                        }

                        // 支付结果回调
                        public void onPayResult(int code, String msg) {
                            // Codes 10, 11 and 33 are passed to the host unchanged; any other pay
                            // code is dropped without a report.
                            switch (code) {
                            case 10:
                                NaNoSDK.getInstance().onResult(10,
                                        msg);
                                break;
                            case 11:
                                NaNoSDK.getInstance().onResult(11,
                                        msg);
                                break;
                            case 33:
                                NaNoSDK.getInstance().onResult(33,
                                        msg);
                                break;
                            default:
                                break;
                            }
                        }

                        // 登录结果回调，code为4表示成功
                        public void onLoginResult(int code, EagleToken token) {
                            switch (code) {
                            // Only code 4 reports success and hands the host a VerifyToken whose
                            // user id is the platform id turned into text, e.g. 1024 becomes
                            // "1024".
                            case 4:
                                NaNoSDK.getInstance().onResult(4,
                                        "eagle sdk login success");
                                VerifyToken verifyToken = new VerifyToken();
                                verifyToken.setUserId(token.getUserID() + "");
                                verifyToken.setAccessToken(token.getToken());
                                NaNoSDK.getInstance().onLoginResult(
                                        verifyToken);
                                break;
                            default:
                                break;
                            }
                            // Cleared for every code, including unhandled ones, so a new login is
                            // allowed after any result.
                            isLogining = false;
                        }

                        // 帐号切换回调
                        public void onSwitchAccount(EagleToken token) {
                            // The old session is logged out first, then the new account is
                            // reported exactly like a normal login, with result code 4 and a fresh
                            // VerifyToken.
                            NaNoSDK.getInstance().onLogout();
                            NaNoSDK.getInstance().onResult(4,
                                    "eagle sdk login success");
                            VerifyToken verifyToken = new VerifyToken();
                            verifyToken.setUserId(token.getUserID() + "");
                            verifyToken.setAccessToken(token.getToken());
                            NaNoSDK.getInstance().onLoginResult(verifyToken);
                        }

                        /*
                         * 登陆失败, 会在这里返回
                         */
                        public void onLoginFail(int code, String msg) {
                            // Always reports code 5 to the host; the platform's code and message
                            // are not passed on.
                            NaNoSDK.getInstance().onResult(5,
                                    "eagle sdk login failed");
                            isLogining = false;
                        }

                        public void onLogout() {
                            NaNoSDK.getInstance().onLogout();
                        }

                        // Product query results are received but not forwarded.
                        @Override
                        public void onProductQueryResult(
                                List<ProductQueryResult> results) {

                        }

                    });
        }
    }

    private boolean isInited() {
        // True for StateInited, StateLogin and StateLogined; e.g. StateLogin has ordinal 3, which
        // is at least StateInited's 2.
        return state.ordinal() >= SDKState.StateInited.ordinal();
    }

    private void parseSDKParams(SDKParams sdkParams) {
    }

    public void exit(final Activity activity) {
        // When the game exits, the cached type-3 data is switched to type 5 on the same object and
        // submitted; with nothing cached, nothing is submitted.
        EaglePlatform.getInstance().exitSDK(new EagleExitListener() {
            @Override
            public void onGameExit() {
                if (mExtraData != null) {
                    mExtraData.setDataType(5);
                    submitExtraData(activity, mExtraData);
                }
            }
        });
    }

    public void initSDK(SDKParams sdkParams) {
        parseSDKParams(sdkParams);
        // Uses the activity held by NaNoSDK, since this public overload receives only parameters.
        Activity activity = NaNoSDK.getInstance().getActivity();
        initSDK(activity);

    }

    public void login(Activity activity) {
        // Not yet inited: the login is remembered and init is started; onInitResult calls login
        // again on success.
        if (!isInited()) {
            hasCallLogin = true;
            initSDK(activity);
            return;
        }

        // Checked only after initialization, and reported with result code 0 without starting a
        // login.
        if (!SDKTools.isNetworkAvaiable(activity)) {
            NaNoSDK.getInstance().onResult(0,
                    "The network now is unavailable");
            return;
        }

        if (!isLogining) {
            isLogining = true;
            // Moving to StateLogin keeps isInited true, because StateLogin sorts after
            // StateInited.
            state = SDKState.StateLogin;
            try {
                // 进行登陆业务
                EaglePlatform.getInstance().login(activity);
            } catch (Exception e) {
                NaNoLog.d("NaNoSDK",
                        "Exception:" + Log.getStackTraceString(e));
            }
        }
    }

    public void logout(Activity activity) {
        try {
            // Logout is done through the platform's switchLogin and only when the platform reports
            // that method as supported; otherwise nothing happens and no callback is made.
            if (EaglePlatform.getInstance().isSupportMethod("switchLogin")) {
                // 注销
                com.dalrerio.mixsdk.sdk.plugin.EagleUser.getInstance().switchLogin();
            }
        } catch (Exception e) {
            NaNoLog.d("NaNoSDK",
                    "Exception:" + Log.getStackTraceString(e));
        }
    }

    public void pay(Activity activity, PayParams naNoPayParams) {
        // Null parameters return silently, without any result code.
        if (naNoPayParams == null) {
            return;
        }

        if (!isInited()) {
            // Unlike login, pay does not start initialization; it reports code 2, the same code an
            // init failure uses.
            NaNoSDK.getInstance().onResult(2, "The sdk is not inited.");
            return;
        }

        if (!SDKTools.isNetworkAvaiable(activity)) {
            NaNoSDK.getInstance().onResult(0,
                    "The network now is unavailable");
            return;
        }

        try {
            com.dalrerio.mixsdk.sdk.PayParams eaglePayParams = new com.dalrerio.mixsdk.sdk.PayParams();
            // Every order is for a single unit.
            eaglePayParams.setBuyNum(1);
            eaglePayParams.setCoinNum(naNoPayParams.getCoinNum());
            eaglePayParams.setExtension(naNoPayParams.getOrderNo()); // 透传参数,在支付完成后,通知的支付结果中会原样返回
            // The host price is divided by 100, so a host value of 600 is passed as 6.
            eaglePayParams.setPrice(naNoPayParams.getPrice() / 100);
            eaglePayParams.setProductId(naNoPayParams.getProductId()); // 商品ID
            eaglePayParams.setProductName(naNoPayParams.getProductName()); // 商品名
            eaglePayParams.setProductDesc(naNoPayParams.getProductDesc()); // 商品描述
            eaglePayParams.setRoleId(naNoPayParams.getRoleId());
            eaglePayParams.setRoleLevel(naNoPayParams.getRoleLevel());
            eaglePayParams.setRoleName(naNoPayParams.getRoleName());
            eaglePayParams.setServerId(naNoPayParams.getServerId());
            eaglePayParams.setServerName(naNoPayParams.getServerName());
            // The VIP value is converted to text by string concatenation, e.g. 3 becomes "3".
            eaglePayParams.setVip(naNoPayParams.getVip() + "");
            eaglePayParams.setPayNotifyUrl(NOTIFY_URL_EAGLE);
            // These callbacks report 10 and 11, the same codes that onPayResult forwards.
            EaglePlatform.getInstance().pay(activity, eaglePayParams,
                    new ISDKOrderIDListener() {

                        @Override
                        public void onFailed(int code, String msg) {
                            NaNoSDK.getInstance().onResult(11,
                                    "The sdk pay fail");

                        }

                        @Override
                        public void onSuccess(EagleOrder ordered) {
                            NaNoSDK.getInstance().onResult(10,
                                    "The sdk pay success");

                        }
                    });
        } catch (Exception e) {
            NaNoLog.d("NaNoSDK",
                    "Exception:" + Log.getStackTraceString(e));
        }
    }

    public void submitExtraData(Activity activity,
            UserExtraData userExtraData) {
        try {
            com.dalrerio.mixsdk.sdk.UserExtraData eagleUserExtraData = new com.dalrerio.mixsdk.sdk.UserExtraData();
            // Stays -1 for any data type outside 1 to 5, and then nothing is submitted.
            int eagleDataType = -1;
            switch (userExtraData.getDataType()) {
            case 1:
                eagleDataType = 1;
                break;
            case 2:
                eagleDataType = 2;
                break;
            case 3:
                // 保存下来，退出游戏时再次上报
                mExtraData = userExtraData;
                eagleDataType = 3;
                break;
            case 4:
                eagleDataType = 4;
                break;
            case 5:
                eagleDataType = 5;
                break;
            default:
                break;
            }
            if (-1 != eagleDataType) {
                eagleUserExtraData.setDataType(eagleDataType);
                eagleUserExtraData.setMoneyNum(userExtraData.getMoneyNum());
                eagleUserExtraData.setRoleCreateTime(userExtraData
                        .getRoleCreateTime());
                eagleUserExtraData.setRoleID(userExtraData.getRoleID());
                eagleUserExtraData.setRoleName(userExtraData.getRoleName());
                eagleUserExtraData.setRoleLevel(userExtraData.getRoleLevel());
                // The level-up time is always the current time in seconds, e.g. 123456 ms gives
                // 123, whatever the host data holds.
                eagleUserExtraData.setRoleLevelUpTime(System
                        .currentTimeMillis() / 1000);
                eagleUserExtraData.setServerID(userExtraData.getServerID());
                eagleUserExtraData
                        .setServerName(userExtraData.getServerName());
                EaglePlatform.getInstance().submitExtraData(
                        eagleUserExtraData);
            }
        } catch (Exception e) {
            // Any exception, including one from null userExtraData when its type is read, is
            // logged and no data is submitted.
            NaNoLog.d("NaNoSDK",
                    "Exception:" + Log.getStackTraceString(e));
        }

    }

    /**
     * Declaration order defines the ordinals that isInited compares, so constants must not be
     * reordered.
     */
    enum SDKState {
        StateDefault, StateIniting, StateInited, StateLogin, StateLogined
    }

}
