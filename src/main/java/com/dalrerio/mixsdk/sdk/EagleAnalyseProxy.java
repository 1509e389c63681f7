/*
 * Facade the game calls to feed analytics. Each method copies its plain arguments into the
 * matching entity and hands that entity to the EagleAnalyse singleton. initAnalyse must run first,
 * because it stores the app and channel settings that every report's common payload reads, and it
 * triggers the startup report itself.
 */
package com.dalrerio.mixsdk.sdk;

import android.content.Context;

import com.dalrerio.mixsdk.analyse.sdk.EagleAnalyse;
import com.dalrerio.mixsdk.analyse.sdk.entity.EagleEntity;
import com.dalrerio.mixsdk.analyse.sdk.entity.EaglePayEntity;
import com.dalrerio.mixsdk.analyse.sdk.entity.EagleToeknEntity;
import com.dalrerio.mixsdk.analyse.sdk.entity.EventEntity;

public class EagleAnalyseProxy {
    private static EagleAnalyseProxy mEagleAnalyseProxy;

    /**
     * Created on the first call and reused after that.
     */
    public static EagleAnalyseProxy getInstance() {

        if (mEagleAnalyseProxy == null) {
            mEagleAnalyseProxy = new EagleAnalyseProxy();
        }
        return mEagleAnalyseProxy;
    }

    /**
     * Puts the app id, channel ids, extra channel and SDK version into a new EagleEntity,
     * initialises EagleAnalyse with it, and then triggers the startup report straight away.
     */
    public void initAnalyse(Context context, int appID, int currChannel, int subChannel, String extChannel, String
            sdkVersion) {

        EagleEntity entity = new EagleEntity();
        entity.setAppID(appID);
        entity.setCurrChannel(currChannel);
        entity.setSubChannel(subChannel);
        entity.setExtChannel(extChannel);
        entity.setSdkVersion(sdkVersion);

        EagleAnalyse.getInstance().initAnalyse(context, entity);
        reportStartUp();
    }

    public void reportStartUp() {
        EagleAnalyse.getInstance().reportStartUp();
    }

    /**
     * isSuc and is_old are ints copied as given into the token entity; ParamsUtils.editTokenParams
     * later writes them as "success" and "is_old".
     */
    public void reportToken(int isSuc, String userid, String username, String token, String channel_userid, String
            channel_username, int is_old, String cause) {

        EagleToeknEntity eToken = new EagleToeknEntity();
        eToken.setSuccess(isSuc);
        eToken.setUserid(userid);
        eToken.setUsername(username);
        eToken.setToken(token);
        eToken.setChannel_userid(channel_userid);
        eToken.setChannel_username(channel_username);
        eToken.setIs_old(is_old);
        eToken.setCause(cause);
        EagleAnalyse.getInstance().reportToken(eToken);
    }

    /**
     * event is an int code that ends up in the "event" field of the heartbeat payload.
     */
    public void reportHeartbeat(String userid, int event, String server_id, String server_name, String role_id,
                                String role_name, String role_level) {
        EventEntity eEvent = new EventEntity();
        eEvent.setEvent(event);
        eEvent.setRole_id(role_id);
        eEvent.setRole_level(role_level);
        eEvent.setRole_name(role_name);
        eEvent.setServer_id(server_id);
        eEvent.setServer_name(server_name);
        eEvent.setUserid(userid);

        EagleAnalyse.getInstance().reportHeartbeat(eEvent);
    }

    /**
     * price is passed as an int. ParamsUtils later multiplies the entity's price by 100 when
     * building the report, so a price of 6 is reported as 600.
     */
    public void reportPayment(String orderID, String userID, String productId, String productName, int price, String
            ServerId, String ServerName, String roleId, String roleName, String roleLevel) {
        EaglePayEntity payEntity = new EaglePayEntity();
        payEntity.setUserID(userID);
        payEntity.setOrderID(orderID);
        payEntity.setPrice(price);
        payEntity.setProductId(productId);
        payEntity.setProductName(productName);
        payEntity.setRoleId(roleId);
        payEntity.setRoleLevel(roleLevel);
        payEntity.setRoleName(roleName);
        payEntity.setServerId(ServerId);
        payEntity.setServerName(ServerName);

        EagleAnalyse.getInstance().reportPayment(payEntity);
    }
}
