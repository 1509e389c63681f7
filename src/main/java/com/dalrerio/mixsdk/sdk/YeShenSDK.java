/*
 * Adapts the NoxSDKPlatform login, payment, role and exit calls to EagleSDK callbacks. initSDK
 * must run first: it reads the app id and key, forwards activity pause, resume and destroy to the
 * platform, and initialises it. On success it reports code 1 and registers a logout listener; on
 * failure it reports code 2. Each other method starts one platform call, and its listener turns
 * the platform's status code into an EagleSDK.onResult code, onLoginResult or onLogout.
 */
package com.dalrerio.mixsdk.sdk;

import com.bignox.sdk.NoxSDKPlatform;
import com.bignox.sdk.export.entity.KSAppEntity;
import com.bignox.sdk.export.entity.KSConsumeEntity;
import com.bignox.sdk.export.entity.KSUserEntity;
import com.bignox.sdk.export.entity.KSUserRoleEntity;
import com.bignox.sdk.export.listener.NoxEvent;
import com.bignox.sdk.export.listener.OnConsumeListener;
import com.bignox.sdk.export.listener.OnCreateRoleListener;
import com.bignox.sdk.export.listener.OnEntryListener;
import com.bignox.sdk.export.listener.OnExitListener;
import com.bignox.sdk.export.listener.OnInitListener;
import com.bignox.sdk.export.listener.OnLoginListener;
import com.bignox.sdk.export.listener.OnLogoutListener;

import org.json.JSONObject;

public class YeShenSDK {

    private static YeShenSDK instance = null;

    /**
     * Filled by parseSDKParams from YS_APPID and YS_APPKEY, and read when initSDK builds the
     * KSAppEntity.
     */
    private String appID;
    private String appKey;

    public static YeShenSDK getInstance() {
        if (instance == null) {
            instance = new YeShenSDK();
        }
        return instance;
    }

    private void parseSDKParams(SDKParams params) {
        appID = params.getString("YS_APPID");
        appKey = params.getString("YS_APPKEY");
    }

    public void initSDK(SDKParams sdkParams) {

        parseSDKParams(sdkParams);

        // The lifecycle hooks are set before init, so pause, resume and destroy reach the platform
        // from this point on.
        EagleSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {

            @Override
            public void onPause() {

                NoxSDKPlatform.getInstance().noxPause();
            }

            @Override
            public void onResume() {
                NoxSDKPlatform.getInstance().noxResume();
            }

            @Override
            public void onDestroy() {
                NoxSDKPlatform.getInstance().noxDestroy();
            }
        });
        KSAppEntity appInfo = new KSAppEntity();
        appInfo.setAppId(appID);
        appInfo.setAppKey(appKey);
        NoxSDKPlatform.init(appInfo, EagleSDK.getInstance().getContext(), new OnInitListener() {

            @Override
            public void finish(NoxEvent<KSAppEntity> event) {
                // Status 1005 is the only status treated as init success; any other status reports
                // code 2.
                if (event.getStatus() == 1005) {
                    EagleSDK.getInstance().onResult(1, "init success");
                    // 注册登出监听器，如有登出结果的回调会执行
                    NoxSDKPlatform.getInstance().registerLogoutListener(new OnLogoutListener() {

                        @Override
                        public void finish(NoxEvent<KSUserEntity> event) {
                            // Only status 0 is passed on to EagleSDK.onLogout; other statuses are
                            // ignored.
                            if (event.getStatus() == 0) {
                                EagleSDK.getInstance().onLogout();
                            }
                        }
                    });
                } else {
                    EagleSDK.getInstance().onResult(2, "init failed");
                }
            }
        });

    }

    /**
     * Starts the platform login. If starting the call throws, the outer catch reports code 5 with
     * the exception's message.
     */
    public void login() {
        try
        {
            NoxSDKPlatform.getInstance().noxLogin(new OnLoginListener() {

                @Override
                public void finish(NoxEvent<KSUserEntity> event) {

                    // Status 0 sends uid, username and nickname as a JSON string to onLoginResult,
                    // and a failure building that JSON reports code 5. Status 1116 is dropped with
                    // no callback at all. Any other status reports code 5.
                    switch (event.getStatus()) {
                        // 用户登录成功
                        case 0:
                            try
                            {
                                String uid = event.getObject().getUid();
                                String username = event.getObject().getUserName();
                                String nickname = event.getObject().getNickName();

                                JSONObject json = new JSONObject();
                                json.put("uid", uid);
                                json.put("username", username);
                                json.put("nickname", nickname);
                                EagleSDK.getInstance().onLoginResult(json.toString());
                            }catch (Exception e){
                                EagleSDK.getInstance().onResult(5, "login failed");
                                e.printStackTrace();
                            }

                            break;

                        case 1116 :
                            break;
                        default:
                            EagleSDK.getInstance().onResult(5, "login failed.");
                    }

                }
            });
        }catch (Exception e) {
            EagleSDK.getInstance().onResult(5, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * On status 0, a switch-account logout starts a new login instead of reporting code 8. Any
     * non-zero status reports code 9. isSwitchAccount is final so the anonymous listener can
     * capture it.
     */
    public void logout(final boolean isSwitchAccount) {
        NoxSDKPlatform.getInstance().noxLogout(new OnLogoutListener() {

            @Override
            public void finish(NoxEvent<KSUserEntity> event) {

                if (event.getStatus() == 0) {

                    if(isSwitchAccount) {
                        login();
                    } else {
                        EagleSDK.getInstance().onResult(8, "logout success");
                    }
                } else {
                    EagleSDK.getInstance().onResult(9, "logout failed");
                }
            }
        });
    }

    /**
     * Copies the game's role data into a platform role entity. Server id and money number become
     * strings by appending an empty string, and gender is always empty. Only data type 2 (create
     * role) and type 3 (enter game) reach the platform; for every other type the entity is built
     * and dropped. Both listeners ignore their results.
     */
    public void submitExtraData(UserExtraData data) {

        KSUserRoleEntity ksUserRoleEntity = new KSUserRoleEntity();

        ksUserRoleEntity.setRoleId(data.getRoleID());
        ksUserRoleEntity.setRoleName(data.getRoleName());
        ksUserRoleEntity.setRoleGrade(data.getRoleLevel());
        ksUserRoleEntity.setRoleCreateTime(data.getRoleCreateTime());
        ksUserRoleEntity.setServerId(data.getServerID() + "");
        ksUserRoleEntity.setServerName(data.getServerName());
        ksUserRoleEntity.setVip(data.getVip());
        ksUserRoleEntity.setGender("");

        ksUserRoleEntity.setPartyId(data.getPartyID());
        ksUserRoleEntity.setPartyName(data.getPartyName());
        ksUserRoleEntity.setProfessionId(data.getProfessionID());
        ksUserRoleEntity.setProfessionName(data.getProfessionName());
        ksUserRoleEntity.setBalance(data.getMoneyNum() + "");

        switch(data.getDataType()) {
            case 2: //create role
                NoxSDKPlatform.getInstance().noxCreateRole(ksUserRoleEntity, new OnCreateRoleListener() {

                    @Override
                    public void finish(NoxEvent<KSUserRoleEntity> event) {
                    }
                });
                break;
            case 3: //enter game
                NoxSDKPlatform.getInstance().noxEntryGame(ksUserRoleEntity, new OnEntryListener() {

                    @Override
                    public void finish(NoxEvent<KSUserRoleEntity> event) {

                    }
                });
                break;
            default:
                break;
        }
    }

    public void exitSDK() {
        NoxSDKPlatform.getInstance().noxExit(new OnExitListener() {

            @Override
            public void finish(NoxEvent<KSAppEntity> event) {
                int status = event.getStatus();
                // For 4102, the game's own exit dialog is posted through runOnMainThread because
                // it is UI work. Status 0 ends the process, and any other status does nothing.
                switch(status) {
                    case 4102: //无自定义界面，CP需在此回调中弹出退出提示框再调用确认/取消的接口。（该状态是没有配置我们的自定义退出画面，没有自定义退出画面一定要处理该退出状态）
                        EagleSDK.getInstance().runOnMainThread(new Runnable(){
                            @Override
                            public void run() {
                                EagleSDK.getInstance().exitDialog();
                            }
                        });
                        break;
                    case 0:
                        System.exit(0);
                        android.os.Process.killProcess(android.os.Process.myPid()); // 退出游戏
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * The amount is price times 100, so a price of 6 becomes 600, and the 100L literal makes the
     * product a long. The order id is also sent as the private info, and the extension field
     * carries the notify URL.
     */
    public void pay(PayParams data) {
        try
        {
            KSConsumeEntity pInfo = new KSConsumeEntity();
            pInfo.setGoodsTitle(data.getProductName());
            pInfo.setGoodsOrderId(data.getOrderID());
            pInfo.setGoodsDesc(data.getProductDesc());
            pInfo.setPrivateInfo(data.getOrderID());
            pInfo.setOrderCoin(data.getPrice()*100L);
            pInfo.setNotifyUrl(data.getExtension());//回调地址传入extension参数
            NoxSDKPlatform.getInstance().noxConsume(pInfo, new OnConsumeListener(){

                @Override
                public void finish(NoxEvent<KSConsumeEntity> event) {
                    // Status 0 reports code 10, status 1509 reports code 33, and any other status
                    // reports code 11. If building or starting the request throws, code 34 is
                    // reported instead.
                    switch (event.getStatus()) {
                        case 0:
                            EagleSDK.getInstance().onResult(10, "pay success");
                            break;
                        // 取消充值了
                        case 1509:
                            EagleSDK.getInstance().onResult(33, "pay cancel");
                            break;
                        default:
                            EagleSDK.getInstance().onResult(11, "pay failed");
                    }
                }
            });

        }catch (Exception e){
            EagleSDK.getInstance().onResult(34, "pay failed.");
            e.printStackTrace();
        }

    }

}
