/*
 * Constants for push handling: integer codes for the two push kinds, key names for the fields of a
 * push message and of push parameters, and two helpers that build intent action strings. The
 * helpers prefix the app's package name, so each app gets its own actions; for package
 * com.example.game the starter action is com.example.game.NANOPUSH_STARTER_ACTION.
 */
package com.lanrinex.nanobox.base;

import android.content.Context;

public class NaNoConstants {

	/*推送消息类型定义*/
	public final static int PUSH_TYPE_NOTIFY  = 1;	
	public final static int PUSH_TYPE_MESSAGE = 2;
	
		/*推送消息字段定义*/
		public final static String PUSH_KEY_TYPE      = "type";
		public final static String PUSH_KEY_MSGID     = "msgid";
		public final static String PUSH_KEY_NOTIFYID  = "notifyid";
		public final static String PUSH_KEY_MESSAGE   = "message";
		public final static String PUSH_KEY_EXTRAS 	  = "extras";
		public final static String PUSH_KEY_TITLE     = "title";


		/*推送参数字段定义*/
		public final static String PUSH_PARAM_CONTENT    = "content";
		public final static String PUSH_PARAM_EXTRADATA  = "extraData";
		public final static String PUSH_PARAM_NOTIFYID   = "notificationId";
		public final static String PUSH_PARAM_TITLE      = "title";
		public final static String PUSH_PARAM_BROADCASTTIME = "broadcastTime";
		public final static String PUSH_PARAM_BUILDERID  = "builderId";


		//推送启动者的Action
		public static String getPushStarterAction(Context ctx) {
			return ctx.getPackageName() + ".NANOPUSH_STARTER_ACTION";
		}


		//推送消息接收者的Action
		public static String getPushReceiverAction(Context ctx) {
			return ctx.getPackageName() +".NANOPUSH_MSGRECEIVER_ACTION";
		}
}
