/*
 * Connects the game's ServiceProvider hooks to the NaNo SDK and turns NaNo's answers back into
 * JM_* game messages. initialize registers this object as the SDK listener, inits the SDK,
 * forwards each MainActivity lifecycle event to NaNo's activity callback, and turns on custom exit
 * when the user plugin supports "exit". Login, logout, recharge, role reports and exit go out
 * through NaNoUser and NaNoPay. Results return through onResult, onLoginResult and onLogout. A
 * recharge looks up its goods in a JSON asset that is read on first use. The mOrdering flag, set
 * by pay and read by onResult, tells the order-stage answer apart from the payment-stage answer
 * and from login failures.
 */
package com.lanrinex.stoneclient.sp;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.lanrinex.nanobox.NaNoSDK;
import com.lanrinex.nanobox.NaNoSDKListener;
import com.lanrinex.nanobox.param.PayParams;
import com.lanrinex.nanobox.param.UserExtraData;
import com.lanrinex.nanobox.plugin.NaNoPay;
import com.lanrinex.nanobox.plugin.NaNoUser;
import com.lanrinex.nanobox.verify.VerifyToken;
import com.lanrinex.stoneclient.MainActivity;
import com.lanrinex.stoneclient.sp.core.ServiceProvider;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;

/**
 * The game's channel: the NaNo SDK (Eagle plugins). The game's hooks go to the NaNo facades, and
 * NaNo's results come back to the game as JM_* messages.
 */
public class NaNoServiceProvider extends ServiceProvider implements NaNoSDKListener {

	private static final String TAG = "NaNoServiceProvider";
	// 商品表: id, name, coins, price (分), indexed by the goods index of CM_RECHARGE
	private static final String GOODS_ASSET = "goods.json";

	/**
	 * Stays null until goods() first reads the asset; after that the parsed table is kept for the
	 * life of this object.
	 */
	private JSONArray mGoods;
	// The goods being paid: NaNo answers 10/11 for the order first, then 10/11/33 for the payment.
	private String mPayingGoods;
	/**
	 * True from pay until NaNo answers 10 for the order, or until any failure; while it is true,
	 * codes 0 and 2 count as recharge failures instead of login failures.
	 */
	private boolean mOrdering = false;

	@Override
	public void initialize(String spid, Activity activity) {
		super.initialize(spid, activity);
		NaNoSDK.getInstance().setSDKListener(this);
		NaNoSDK.getInstance().init(activity);
		// The activity must be a MainActivity, or this cast throws ClassCastException.
		registerLifecycle((MainActivity) activity);
		if (NaNoUser.getInstance().isSupport("exit")) {
			setupCustomExit();
		}
	}

	// NaNo's activity callback gets each event of the game's activity.
	private void registerLifecycle(MainActivity activity) {
		activity.registerPauseHandler(new Runnable() {
			public void run() {
				NaNoSDK.getInstance().getActivityCallback().onPause();
			}
		});
		activity.registerResumeHandler(new Runnable() {
			public void run() {
				NaNoSDK.getInstance().getActivityCallback().onResume();
			}
		});
		activity.registerStartHandler(new Runnable() {
			public void run() {
				NaNoSDK.getInstance().getActivityCallback().onStart();
			}
		});
		activity.registerStopHandler(new Runnable() {
			public void run() {
				NaNoSDK.getInstance().getActivityCallback().onStop();
			}
		});
		activity.registerRestartHandler(new Runnable() {
			public void run() {
				NaNoSDK.getInstance().getActivityCallback().onRestart();
			}
		});
		activity.registerDestoryandler(new Runnable() {
			public void run() {
				NaNoSDK.getInstance().getActivityCallback().onDestroy();
			}
		});
		activity.registerNewIntentHandler(new MainActivity.NewIntentHandler() {
			public void onNewIntent(Intent intent) {
				NaNoSDK.getInstance().getActivityCallback().onNewIntent(intent);
			}
		});
		activity.registerActivityResultHandler(new MainActivity.ActivityResultHandler() {
			public void onResult(int requestCode, int resultCode, Intent data) {
				NaNoSDK.getInstance().getActivityCallback().onActivityResult(requestCode, resultCode, data);
			}
		});
		activity.registerConfigurationChanged(new MainActivity.ConfigurationChangedHandler() {
			public void onConfigurationChanged(Configuration newConfig) {
				NaNoSDK.getInstance().getActivityCallback().onConfigurationChanged(newConfig);
			}
		});
	}

	@Override
	public void login() {
		NaNoUser.getInstance().login();
	}

	@Override
	public void logout(int roleLv, String serverName, String roleName, String account) {
		NaNoUser.getInstance().logout();
	}

	@Override
	public void recharge(int goodsIdx, int roleLv, String serverName, String account) {
		// optJSONObject gives null for an index outside the table or for an entry that is not an
		// object; for example, goodsIdx 7 in a 5-entry table reports onRechargeFail("goods 7") and
		// pays nothing.
		JSONObject goods = goods().optJSONObject(goodsIdx);
		if (goods == null) {
			onRechargeFail("goods " + goodsIdx);
			return;
		}
		// The table's price column is already in fen, so it is passed on unchanged, with an empty
		// description.
		pay(goods.optString("id"), goods.optString("name"), goods.optInt("coins"), goods.optInt("price"), roleLv, "");
	}

	// The price is in yuan here; the goods table names the goods.
	@Override
	public void recharge(int goodsIdx, String yabao, String serverName, String accoun, String price, String extra) {
		JSONObject goods = goods().optJSONObject(goodsIdx);
		// With no table entry, the name falls back to the yabao text and the id to "goods_" plus
		// the index; for example, index 3 gives "goods_3".
		String name = goods == null ? yabao : goods.optString("name");
		String id = goods == null ? "goods_" + goodsIdx : goods.optString("id");
		// The yuan string becomes fen by moving the point two places; "6.5" gives 650, and "6.505"
		// gives 650.5, which intValue cuts to 650. yabao must be a whole number or parseInt
		// throws. The role level comes from the stored nRoleLv, not from a parameter.
		pay(id, name, Integer.parseInt(yabao), new BigDecimal(price).movePointRight(2).intValue(), nRoleLv, extra);
	}

	/**
	 * Builds the order from the role data the base class keeps (sRoleName, serverId, serverName,
	 * nVipLv), with a fresh UUID as the order number on every call.
	 */
	private void pay(String id, String name, int coins, int priceFen, int roleLv, String desc) {
		PayParams params = new PayParams();
		params.setOrderNo(genUUID());
		params.setProductId(id);
		params.setProductName(name);
		params.setProductDesc(desc);
		params.setCoinNum(coins);
		params.setPrice(priceFen);
		params.setRoleLevel(roleLv + "");
		params.setRoleName(sRoleName);
		params.setServerId(serverId + "");
		params.setServerName(serverName);
		params.setVip(nVipLv);
		// Both are set before the pay call, so any result NaNo reports already finds the order
		// under way and the goods name ready for onRechargeSuccess.
		mPayingGoods = name;
		mOrdering = true;
		NaNoPay.getInstance().pay(params);
	}

	@Override
	public void showUserCenter() {
		Log.i(TAG, "showUserCenter: the Eagle channel has no user center");
	}

	@Override
	public void showGameBBS() {
		Log.i(TAG, "showGameBBS: the Eagle channel has no forum");
	}

	@Override
	public void userEnterGame(int serverId, String serverName, String roleName, String account, int roleLv, int vipLv, long onlineStartTime) {
		super.userEnterGame(serverId, serverName, roleName, account, roleLv, vipLv, onlineStartTime);
		// Data type 3 marks entering the game; below, 2 marks role creation and 4 a level change.
		submitRole(3, 0);
	}

	@Override
	public void userCreateChar(int serverId, String serverName, String roleName, String account, int roleLv, long date) {
		// These fields are stored first because submitRole reads the server and role from them,
		// not from its arguments.
		this.serverId = serverId;
		this.serverName = serverName;
		sRoleName = roleName;
		nRoleLv = roleLv;
		submitRole(2, date);
	}

	@Override
	public void charLevelChange(int roleId, int roleLv) {
		super.charLevelChange(roleId, roleLv);
		submitRole(4, 0);
	}

	@Override
	public void charLevelUp(String roleName, String roleUid, int roleLv) {
		super.charLevelUp(roleName, roleUid, roleLv);
		submitRole(4, 0);
	}

	private void submitRole(int dataType, long roleCreateTime) {
		UserExtraData data = new UserExtraData();
		data.setDataType(dataType);
		// The role name serves as the role ID as well.
		data.setRoleID(sRoleName);
		data.setRoleName(sRoleName);
		data.setRoleLevel(nRoleLv + "");
		data.setRoleCreateTime(roleCreateTime);
		data.setServerID(serverId);
		data.setServerName(serverName);
		NaNoUser.getInstance().submitExtraData(data);
	}

	@Override
	public void customExit() {
		NaNoUser.getInstance().exit();
	}

	@Override
	public void onResult(int code, String msg) {
		// Code 5 is always a login failure. Code 0 and code 2 depend on mOrdering. Code 10 means
		// the order was made or the payment succeeded. Codes 11 and 33 fail the recharge. Any
		// other code is ignored.
		switch (code) {
		case 5:
			sendGameMessage(this, JM_LOGIN_FAIL, msg);
			break;
		case 0:
			// no network: for the order being made, or else for the login
			if (mOrdering) {
				rechargeFailed(msg);
			} else {
				sendGameMessage(this, JM_LOGIN_FAIL, msg);
			}
			break;
		case 2:
			// the SDK is not inited: only an order hears of it
			if (mOrdering) {
				rechargeFailed(msg);
			}
			break;
		// A successful pay yields two 10s: the first, with mOrdering true, only clears the flag,
		// and the second sends JM_RECHARGE_RESULT "1" with the goods name.
		case 10:
			if (mOrdering) {
				mOrdering = false;    // the order is made; the payment's result follows
			} else {
				sendGameMessage(this, JM_RECHARGE_RESULT, "1");
				onRechargeSuccess(mPayingGoods);
			}
			break;
		case 11:
		// These fail the recharge at either stage, and rechargeFailed also clears the flag.
		case 33:
			rechargeFailed(msg);
			break;
		default:
			break;
		}
	}

	private void rechargeFailed(String reason) {
		// Clearing the flag first sends later 0 codes back to the login path.
		mOrdering = false;
		sendGameMessage(this, JM_RECHARGE_RESULT, "0");
		onRechargeFail(reason);
	}

	@Override
	public void onLoginResult(VerifyToken token) {
		// The game receives "userId/accessToken"; for example, user 100001 with token abc gives
		// "100001/abc".
		sendGameMessage(this, JM_LOGIN, token.getUserId() + "/" + token.getAccessToken());
	}

	@Override
	public void onLogout() {
		onLogoutCallBack(this);
	}

	/**
	 * Reads the whole asset in 4 KB chunks, then decodes it as UTF-8 and parses it once. Any IO or
	 * JSON error becomes a RuntimeException, and mGoods stays null, so the next call tries again.
	 */
	private JSONArray goods() {
		if (mGoods == null) {
			try (InputStream in = mActivity.getAssets().open(GOODS_ASSET)) {
				ByteArrayOutputStream all = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					all.write(buffer, 0, n);
				}
				// Decoding only after every byte is collected keeps a multibyte character that
				// spans two chunks intact.
				mGoods = new JSONArray(all.toString("UTF-8"));
			} catch (Exception e) {
				throw new RuntimeException("the goods table cannot be read", e);
			}
		}
		return mGoods;
	}
}
