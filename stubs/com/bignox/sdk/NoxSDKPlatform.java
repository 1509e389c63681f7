package com.bignox.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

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

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Nox channel SDK (sign-in and billing are not rebuilt here): the members that
 * YeShenSDK calls. Each call is kept in {@link #calls}; each answer comes later on the main thread,
 * with the status set below (init 1005, the others 0). The player's purchase is not paid (1509,
 * cancelled) unless a test sets {@link #consumeStatus} itself; exit answers 4102 (no Nox exit
 * screen, the game asks the player).
 */
public class NoxSDKPlatform {

    private static NoxSDKPlatform instance;

    public final List<String> calls = new CopyOnWriteArrayList<String>();
    public int initStatus = 1005;
    public int loginStatus = 0;
    public int logoutStatus = 0;
    public int exitStatus = 4102;
    public int consumeStatus = 1509;
    public KSUserEntity user = new KSUserEntity("nox-10001", "noxplayer", "Nox Player");
    /** Where the Nox SDK reports a logout the player made in its own screens. */
    public OnLogoutListener logoutListener;

    private final Handler main = new Handler(Looper.getMainLooper());

    public static NoxSDKPlatform getInstance() {
        if (instance == null) {
            instance = new NoxSDKPlatform();
        }
        return instance;
    }

    public static void init(final KSAppEntity app, Context context, final OnInitListener listener) {
        final NoxSDKPlatform nox = getInstance();
        nox.calls.add("init " + app.getAppId());
        nox.answer(new Runnable() {
            public void run() {
                listener.finish(new NoxEvent<KSAppEntity>(nox.initStatus, app));
            }
        });
    }

    public void noxPause() {
        calls.add("pause");
    }

    public void noxResume() {
        calls.add("resume");
    }

    public void noxDestroy() {
        calls.add("destroy");
    }

    public void registerLogoutListener(OnLogoutListener listener) {
        logoutListener = listener;
    }

    public void noxLogin(final OnLoginListener listener) {
        calls.add("login");
        answer(new Runnable() {
            public void run() {
                listener.finish(new NoxEvent<KSUserEntity>(loginStatus, loginStatus == 0 ? user : null));
            }
        });
    }

    public void noxLogout(final OnLogoutListener listener) {
        calls.add("logout");
        answer(new Runnable() {
            public void run() {
                listener.finish(new NoxEvent<KSUserEntity>(logoutStatus, user));
            }
        });
    }

    public void noxCreateRole(final KSUserRoleEntity role, final OnCreateRoleListener listener) {
        calls.add("createRole " + role.getRoleId() + " " + role.getRoleName() + " " + role.getServerId());
        answer(new Runnable() {
            public void run() {
                listener.finish(new NoxEvent<KSUserRoleEntity>(0, role));
            }
        });
    }

    public void noxEntryGame(final KSUserRoleEntity role, final OnEntryListener listener) {
        calls.add("entryGame " + role.getRoleId() + " " + role.getRoleName() + " " + role.getServerId());
        answer(new Runnable() {
            public void run() {
                listener.finish(new NoxEvent<KSUserRoleEntity>(0, role));
            }
        });
    }

    public void noxExit(final OnExitListener listener) {
        calls.add("exit");
        answer(new Runnable() {
            public void run() {
                listener.finish(new NoxEvent<KSAppEntity>(exitStatus, null));
            }
        });
    }

    public void noxConsume(final KSConsumeEntity consume, final OnConsumeListener listener) {
        calls.add("consume " + consume.getGoodsOrderId() + " " + consume.getOrderCoin() + " " + consume.getNotifyUrl());
        answer(new Runnable() {
            public void run() {
                listener.finish(new NoxEvent<KSConsumeEntity>(consumeStatus, consume));
            }
        });
    }

    private void answer(Runnable answer) {
        main.post(answer);
    }
}
