/*
 * Bridges a native game layer and an Android platform SDK. The game sends numbered messages with
 * slash-separated text payloads to handleGameMessage, which runs on the UI thread. There it checks
 * the field count and that no field is empty, parses the numbers, and calls overridable hooks.
 * Subclasses implement the abstract login, logout, recharge and UI methods and can read the cached
 * role, server and recharge state that these hooks fill in. Replies go back through the native
 * sendGameMessage with JM_ codes. initialize must run first, since it stores the Activity that
 * dispatch, setupCustomExit and getPackageName use, and it also sets up crash reporting.
 */
package com.lanrinex.stoneclient.sp.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.lanrinex.stoneclient.MainActivity;
import com.lanrinex.stoneclient.update.UpdateDialog;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.UUID;

/**
 * 这个类定义了所有sdk所必需的函数
 */

public abstract class ServiceProvider
{
	// 初始化sdk,游戏启动时调用
	public void initialize(String spid, Activity activity)
	{
		// Both fields must be set before getSPID, handleGameMessage or setupCustomExit are used;
		// those read them without a null check.
		mSPID = spid;
		mActivity = activity;
		
		Context context = activity.getApplicationContext();
		String packageName = context.getPackageName();
		// Null when /proc cannot be read; the check below treats null as the main process.
		String processName = getProcessName(android.os.Process.myPid());
		
		// 只在主进程(进程名与包名相同或取不到进程名)时上报
		CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
		// Crash upload is enabled only in the main process: for package com.x, a process named
		// com.x uploads, while com.x:push does not.
		strategy.setUploadProcess(processName == null || processName.equals(packageName));
		
		// Starts the crash reporter with the application context, debug mode off and the upload
		// strategy built above.
		CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, strategy); 
	}

	//获取当前进程名字
	public String getProcessName(int pid) 
	{
	    BufferedReader reader = null;
	    try 
	    {
	        // The kernel exposes the command line with NUL-separated arguments and no newline, so
	        // readLine returns all of it; trim then strips trailing NULs, because it removes every
	        // character at or below U+0020.
	        reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
	        String processName = reader.readLine();
	        if(!TextUtils.isEmpty(processName))
	        {
	            processName = processName.trim();
	        }
	        
	        // A null or empty line is returned unchanged.
	        return processName;
	    } 
	    catch (Throwable throwable)
	    {
	        // Any failure, such as no /proc entry for a pid that has exited, falls through to
	        // return null.
	        throwable.printStackTrace();
	    }
	    finally 
	    {
	        try 
	        {
	            // reader stays null if the FileReader constructor threw, so close is skipped.
	            if(reader != null) 
	            {
	                reader.close();
	            }
	        } 
	        catch (IOException exception) 
	        {
	            exception.printStackTrace();
	        }
	    }
	    
	    return null;
	}
	
	// 释放sdk资源，游戏退出时调用
	public void uninitialize()
	{
	}
	
	// 登录
	public abstract void login();
	
	// 登录,增加参数 uid/ssid
	public void loginBy(String strUid, String strSsid)
	{
	}
	
	// 登出
	public abstract void logout(int roleLv, String serverName, String roleName, String account);
	
	// 登出:
	public static native void onLogoutCallBack(ServiceProvider sp);
	
	// 充值
	public abstract void recharge(int goodsIdx, int roleLv, String serverName, String account);
	
	// 充值用元保
	public void recharge(int goodsIdx, String yabao, String serverName, String accoun, String price, String extra) 
	{
		
	}
	
	// 显示用户中心
	public abstract void showUserCenter();

	// 显示关注专区
	public abstract void showGameBBS();
	
	// 用户进入游戏
	public void userEnterGame(int serverId, String serverName, String roleName, String account, int roleLv, int vipLv, long onlineStartTime)
	{
		// Cached for subclasses; charLevelChange, charVipLevelChange, charLevelUp and userRename
		// keep these values current afterwards.
		nRoleLv = roleLv;
		nVipLv = vipLv;
		
		sRoleName = roleName;
		
		this.serverId = serverId;
		this.serverName = serverName;
	}
	
	// 用户创建角色
	public void userCreateChar(int serverId, String serverName, String roleName, String account, int roleLv, long date)
	{
		
	}
	
	// 角色升级
	public void charLevelChange(int roleId, int roleLv)
	{
		// Only the level is cached; roleId is not stored.
		nRoleLv = roleLv;
	}
	
	// 角色vip等级变化
	public void charVipLevelChange(int roleLv, int vipLv, int diamond)
	{
		nVipLv = vipLv;
	}
	
	// 用户自定义退出
	public void customExit()
	{
	}
	
	// 渠道ID
	public String getSPID()
	{
		// Channel id stored by initialize, or null before it runs.
		return mSPID;
	}
	// 是否使用自己的登入界面
	public boolean usingGameLoginInput()
	{
		// The base class returns false for each of these boolean hooks; subclasses override them
		// to change the answer.
		return false;
	}
	
	// 是否使用自己的注册界面
	public boolean usingGameRegiste()
	{
		return false;
	}
	
	// 注册
	public void registe(final String account, final String password)
	{
		
	}
	
	// 注册
	public void registe(final String userName, final String password, String telPhoneNum, String emailAddr)
	{
		// 各个自己实现
	}
	
	// 是否使用自己账号系统
	public boolean usingSelfAccountSys()
	{
		return false;
	}
	
	//是否使用自己的修改密码业的密码界面
	public boolean usingGameChangePswd()
	{
		return false;
	}
	
	//是否使用自己的记住密码功能
	public boolean usingGameSavePswd()
	{
		return false;
	}
	
	public void changePswd(String account, String oldPsw, String newPsw)
	{
		
	}
	
	public void findPswd(String account, String contact)
	{
		
	}
	
	//检测同时多个设备登入
	public boolean checkMultiAccount()
	{
		return false;
	}
	
	//登入使用平台账号
	public void loginByAccountType(String strAccountType)
	{
		
	}
	
	//推送切换
	public void pushSwitch(int nOpen)
	{
		
	}
	
	//通知账号登出
	public void notifyAccountLogout(String strLogoutType)
	{
		
	}
	
	//充值成功
	public void rechargeSuccess(int nVipGood)
	{
		
	}
	
	//账号登入
	public void acountLogin(int accountType)
	{
		
	}
	
	//绑定账号
	public void bindAccountLogin(int accountType)
	{
		
	}
	
	// 开始副本
	public void startDup(String strDupName, String strRoleName)
	{
		
	}
	
	// 结束副本
	public void finishDup(String strRoleName, String strDupName, int nResult, int nDuration)
	{
		
	}
	
	// 给游戏层传消息的函数
	public static native void sendGameMessage(ServiceProvider sp, int nMsgCode, String msgInfo);
	
	/**
	 * Set only by initialize.
	 */
	protected Activity mActivity;
	public Activity getActivity()
	{
		return mActivity;
	}
	
	/**
	 * Role state filled in from game messages, for subclasses to read.
	 */
	protected int nRoleLv;
	protected int nVipLv;
	protected String sRoleName;
	protected int serverId;
	protected String serverName;

	protected String mSPID;
	
	// 充值
	protected int rechargeType;//2005/2102 充值
	/**
	 * Set together with rechargeType and serverName just before recharge is dispatched, so the
	 * override can read all three.
	 */
	protected String sAccount;
	
	// Cocos的gameMessage消息定义
	public static  final int CM_LOGIN = 2001;
	/**
	 * CM_ codes are matched by the switch in handleGameMessage; a code with no case there reaches
	 * the default branch and is ignored.
	 */
	public static  final int CM_LOGOUT = 2002; 
	public static  final int CM_ENTER_USER_CENTER = 2003; 
	public static  final int CM_ENTER_GAME_BBS = 2004; 
	public static  final int CM_RECHARGE = 2005; 
	public static  final int CM_DO_CUSTOM_EXIT = 2006; 

	public static  final int CM_USER_ENTER_GAME = 2007; 
	public static  final int CM_USER_CREATE_CHAR = 2008; 
	public static  final int CM_LOGIN_BY_ACCOUNT_TYPE = 2009; 
	public static  final int CM_NOTIFY_ACCOUNT_LOGOUT = 2010; 
	public static  final int CM_CHAR_LEVEL_CHANGE = 2011;
	public static  final int CM_INIT_GID_TYPE = 2012;
	public static  final int CM_CHAR_VIP_LEVEL_CHANGE = 2013;
	public static  final int CM_ACCOUNT_LOGIN = 2014;
	
	
	//分享
	public static  final int CM_START_SHARE = 2101;
	public static  final int CM_RECHARGE_GOOD = 2102;
	public static  final int CM_CHAR_LEVEL_UP = 2103;
	
	public static  final int CM_UNREGISTER = 2109;
	public static  final int CM_BIND_ACCOUNT_LOGIN = 2111;
	public static  final int CM_PUSHSWITCH = 2112;
	
	public static  final int CM_RECHARGESUCCESS = 2113;
	public static  final int CM_DUP_START = 2114;
	public static  final int CM_DUP_FINISH = 2115;	
	
	public static  final int CM_JPUSH_LOCALNOTIFY = 2116;	
	
	public static  final int CM_USER_RENAME = 2117;	
	
	
	// 给android的消息
	public static  final int JM_LOGIN = 1001;
	/**
	 * JM_ codes travel the other way, as the msg argument of sendGameMessage; setupCustomExit
	 * sends JM_SET_CUSTOM_EXIT.
	 */
	public static  final int JM_LOGOUT = 1002;
	public static  final int JM_RECHARGE_RESULT = 1003;
	public static  final int JM_SET_CUSTOM_EXIT = 1004;
	public static  final int JM_LOGIN_FAIL = 1005;

	// 注册成功
	public static  final int JM_REGISTE_SUCC = 1006;
	// 注册失败
	public static  final int JM_REGISTE_FAIL = 1007;
	// 修改密码成功
	public static  final int JM_CHANGE_PSWD_SUCC = 1008;
	// 修改失败
	public static  final int JM_CHANGE_PSWD_FAIL = 1009;
	// 显示修改密码界面
	public static  final int JM_CHANGE_PSWD_SHOW = 1010;
	
	public static final int JM_ONE_KEY_REGISTE_SUCCESS = 1011; 
	public static final int JM_ONE_KEY_REGISTE_FAIL = 1012; 
	
	public static  final int JM_RESULT_SHARE_SUCC = 1101;
	public static  final int JM_RESULT_SHARE_ERROR = 1102;
	public static  final int JM_RESULT_SHARE_CANCEL = 1103;
	
	// 平台登入
	public static  final int JM_LOGIN_ACCOUNT_TYPE_RESULT = 1104;
	//登出Type
	public static  final int JM_LOGOUT_ACCOUNT_TYPE_RESULT = 1105;
	//IAP充值
	public static  final int JM_GP_PAY_MODE = 1106;
	// 充值的信息
	public static  final int JM_RECHARGE_ID = 1107;
	public static  final int JM_FIND_PSW_SUC = 1108;
	public static  final int JM_FIND_PSW_FAILURE = 1109;
	//添加充值跳过记录
	public static  final int JM_ADD_RECHARGE_RECORD = 1110;
	public static  final int JM_MUSIC_SWITCH = 1111;
	
	public static  final int JM_BOXCONTROL_DOWN = 1212;
	public static  final int JM_BOXCONTROL_UP = 1213;
	public static  final int JM_BOXCONTROL_MOTION = 1214;
	
	
	// 显示或者隐藏注册界面
	public static  final int JM_SHOW_REGISTER = 1215;
	
	/**
	 * Logs the message, then posts the work to the UI thread. The switch runs later, in posting
	 * order, and a parse exception is thrown there rather than to the caller.
	 */
	public void handleGameMessage(final int msg, final String data)
	{
		Log.i("colour","handleGameMsg,msg: " + msg + ",data: " + data);
		mActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run() 
			{
				switch (msg)
				{
				case CM_LOGIN:
					// While the update dialog is showing, the login request is dropped, not
					// queued.
					if(UpdateDialog.dialogIsShow == false)
					{
						login();
					}
					break;
				case CM_LOGOUT:	
					if (data != null && !data.equals(""))
					{
						// split drops trailing empty fields, so "30/S1/Hero/" yields three parts
						// and fails the length test.
						String[] strInfo = data.split("/");
						if (strInfo.length >= 4)
						{
							int i = 0;
							for (i = 0; i < strInfo.length; i++)
							{
								// An empty middle field stops the scan early and leaves i below
								// the length, so no call is made. For example, "30//Hero/acc"
								// stops at i = 1. Fields beyond the required four are accepted.
								if (strInfo[i] == null || strInfo[i].equals(""))
								{
									break;
								}
							}
							if (i >= strInfo.length)
							{
								// The layout is level/serverName/roleName/account. A non-numeric
								// level makes parseInt throw NumberFormatException.
								logout(Integer.parseInt(strInfo[0]), strInfo[1], strInfo[2], strInfo[3]);
							}
						}
					}
					break;
				case CM_ENTER_USER_CENTER:	
					showUserCenter();
					break;
				case CM_ENTER_GAME_BBS:
					showGameBBS();
					break;
				case CM_RECHARGE:
					if (data != null && !data.equals(""))
					{
						String[] strInfo = data.split("/");
						if (strInfo.length >= 7)
						{
							int i = 0;
							for (i = 0; i < strInfo.length; i++)
							{
								if (strInfo[i] == null || strInfo[i].equals(""))
								{
									break;
								}
							}
							if (i >= strInfo.length)
							{
								// Seven fields. Fields 4 to 6 are stored before recharge runs, and
								// serverName is overwritten with field 5 while field 2 is passed
								// as the argument. For example, "3/40/S1/acc/2005/S1/acc" calls
								// recharge(3, 40, "S1", "acc") with rechargeType 2005.
								rechargeType = Integer.parseInt(strInfo[4]);
								serverName = strInfo[5];
								sAccount = strInfo[6];
								recharge(Integer.parseInt(strInfo[0]), Integer.parseInt(strInfo[1]), strInfo[2], strInfo[3]);
							}
						}
					}
					break;
				case CM_DO_CUSTOM_EXIT:
					customExit();
					break;
				case CM_USER_ENTER_GAME:
					if (data != null && !data.equals(""))
					{
						String[] strInfo = data.split("/");
						if (strInfo.length >= 7)
						{
							int i = 0;
							for (i = 0; i < strInfo.length; i++)
							{
								if (strInfo[i] == null || strInfo[i].equals(""))
								{
									break;
								}
							}
							if (i >= strInfo.length)
							{
								// The layout is
								// serverId/serverName/roleName/account/roleLv/vipLv/onlineStartTime,
								// and the last field is parsed as a long.
								userEnterGame(Integer.parseInt(strInfo[0]), strInfo[1], strInfo[2], strInfo[3], Integer.parseInt(strInfo[4]), Integer.parseInt(strInfo[5]), Long.parseLong(strInfo[6]));
							}
						}
					}
					break;
				case CM_USER_CREATE_CHAR:
					if (data != null && !data.equals(""))
					{
						String[] strInfo = data.split("/");
						if (strInfo.length >= 6)
						{
							int i = 0;
							for (i = 0; i < strInfo.length; i++)
							{
								if (strInfo[i] == null || strInfo[i].equals(""))
								{
									break;
								}
							}
							if (i >= strInfo.length)
							{
								// The layout is serverId/serverName/roleName/account/roleLv/date,
								// and date is parsed as a long.
								userCreateChar(Integer.parseInt(strInfo[0]), strInfo[1], strInfo[2], strInfo[3], Integer.parseInt(strInfo[4]), Long.parseLong(strInfo[5]));
							}
						}
					}
					break;
					
				case CM_LOGIN_BY_ACCOUNT_TYPE:
					if (data != null && !data.equals(""))
					{
						loginByAccountType(data);
					}
					break;
				
				case CM_NOTIFY_ACCOUNT_LOGOUT:
					if (data != null && !data.equals(""))
					{
						notifyAccountLogout(data);
					}
					break;
					
				case CM_CHAR_LEVEL_CHANGE:
					if (data != null && !data.equals(""))
					{
						String[] strInfo = data.split("/");
						if (strInfo.length >= 2)
						{
							int i = 0;
							for (i = 0; i < strInfo.length; i++)
							{
								if (strInfo[i] == null || strInfo[i].equals(""))
								{
									break;
								}
							}
							if (i >= strInfo.length)
							{
								Log.i("colour","data: " + data);
								// The layout is roleId/roleLv.
								charLevelChange(Integer.parseInt(strInfo[0]), Integer.parseInt(strInfo[1]));
							}
						}
					}
					break;
				case CM_INIT_GID_TYPE:
					if (data != null && !data.equals(""))
					{
						int index = Integer.parseInt(data);
						// data is an ordinal into GidType, which onRechargeSuccess and
						// onRechargeFail read to pick the dialog language. An index outside the
						// enum throws ArrayIndexOutOfBoundsException.
						MainActivity.singleton.m_GidType = MainActivity.GidType.values()[index];
					}
					break;
					
				case CM_CHAR_VIP_LEVEL_CHANGE:
					if (data != null && !data.equals(""))
					{
						String[] strInfo = data.split("/");
						if (strInfo.length >= 3)
						{
							int i = 0;
							for (i = 0; i < strInfo.length; i++)
							{
								if (strInfo[i] == null || strInfo[i].equals(""))
								{
									break;
								}
							}
							if (i >= strInfo.length)
							{
								// The layout is roleLv/vipLv/diamond.
								charVipLevelChange(Integer.parseInt(strInfo[0]), Integer.parseInt(strInfo[1]), Integer.parseInt(strInfo[2]));
							}
						}
					}
					break;
				case CM_ACCOUNT_LOGIN:
					if (data != null && !data.equals(""))
					{
						String[] strInfo = data.split("/");
						// A payload of only slashes, such as "///", splits into zero parts, so
						// this test can fail even for non-empty data.
						if (strInfo.length >= 1)
						{
							int i = 0;
							for (i = 0; i < strInfo.length; i++)
							{
								if (strInfo[i] == null || strInfo[i].equals(""))
								{
									break;
								}
							}
							if (i >= strInfo.length)
							{
								// Only the first field is used, but every later field is still
								// checked for emptiness.
								acountLogin(Integer.parseInt(strInfo[0]));
							}
						}
					}
					break;
					
				case CM_RECHARGE_GOOD:
					if (data != null && !data.equals(""))
					{
						String[] strInfo = data.split("/");
						if (strInfo.length >= 9)
						{
							int i = 0;
							for (i = 0; i < strInfo.length; i++)
							{
								if (strInfo[i] == null || strInfo[i].equals(""))
								{
									break;
								}
							}
							if (i >= strInfo.length)
							{
								// Nine fields. The first six feed the string overload of recharge,
								// and fields 6 to 8 fill rechargeType, serverName and sAccount
								// beforehand, as in CM_RECHARGE.
								rechargeType = Integer.parseInt(strInfo[6]);
								serverName = strInfo[7];
								sAccount = strInfo[8];
								recharge(Integer.parseInt(strInfo[0]), strInfo[1], strInfo[2], strInfo[3],strInfo[4], strInfo[5]);
							}
						}
					}
					break;
				case CM_CHAR_LEVEL_UP:
					if (data != null && !data.equals(""))
					{
						String[] strInfo = data.split("/");
						if (strInfo.length >= 3)
						{
							int i = 0;
							for (i = 0; i < strInfo.length; i++)
							{
								if (strInfo[i] == null || strInfo[i].equals(""))
								{
									break;
								}
							}
							if (i >= strInfo.length)
							{
								// The layout is roleName/roleUid/roleLv.
								charLevelUp(strInfo[0], strInfo[1], Integer.parseInt(strInfo[2]));
							}
						}
					}
					
					break;
					
				case CM_BIND_ACCOUNT_LOGIN:
					if (data != null && !data.equals(""))
					{
						// Here, as for CM_PUSHSWITCH and CM_RECHARGESUCCESS, the whole payload is
						// parsed as one integer without splitting.
						bindAccountLogin(Integer.parseInt(data));
					}
					break;
				case CM_UNREGISTER:
					unRegister();
					break;
				case CM_PUSHSWITCH:	
					if (data != null && !data.equals(""))
					{
						pushSwitch(Integer.parseInt(data));
					}
					break;
					
				case CM_RECHARGESUCCESS:
					if (data != null && !data.equals(""))
					{
						rechargeSuccess(Integer.parseInt(data));
					}
					break;
				case CM_DUP_START:
					if (data != null && !data.equals(""))
					{
						String[] strInfo = data.split("/");
						if (strInfo.length >= 2)
						{
							int i = 0;
							for (i = 0; i < strInfo.length; i++)
							{
								if (strInfo[i] == null || strInfo[i].equals(""))
								{
									break;
								}
							}
							if (i >= strInfo.length)
							{
								// The layout is dupName/roleName.
								startDup(strInfo[0], strInfo[1]);
							}
						}
					}
					break;
				case CM_DUP_FINISH:
					if (data != null && !data.equals(""))
					{
						String[] strInfo = data.split("/");
						if (strInfo.length >= 4)
						{
							int i = 0;
							for (i = 0; i < strInfo.length; i++)
							{
								if (strInfo[i] == null || strInfo[i].equals(""))
								{
									break;
								}
							}
							if (i >= strInfo.length)
							{
								// The layout is roleName/dupName/result/duration, the reverse name
								// order of CM_DUP_START.
								finishDup(strInfo[0], strInfo[1], Integer.parseInt(strInfo[2]), Integer.parseInt(strInfo[3]));
							}
						}
					}
					break;
				case CM_JPUSH_LOCALNOTIFY:
					if (data != null && !data.equals(""))
					{
						String[] strInfo = data.split("/");
						if (strInfo.length >= 2)
						{
							// Empty fields are not rejected in this case: "/60" splits to "" and
							// "60" and passes an empty message.
							jpushLocalNotify(strInfo[0], strInfo[1]);
						}
					}
					
					break;
				case CM_USER_RENAME:
					if (data != null && !data.equals(""))
					{
						// The whole payload becomes the new role name, so a name containing '/' is
						// kept intact.
						userRename(data);
					}
					break;
				default:
					break;		
				}
			}
		});
		
		
	}
	//改名
	public void userRename(String name)
	{
		sRoleName = name;
	}
	
	//角色升级
	public void charLevelUp(String roleName, String roleUid, int roleLv)
	{
		nRoleLv = roleLv;
	}
	
	//用户注销
	public void unRegister()
	{
		
	}
	//Jpush
	public void jpushLocalNotify(String msg, String timeSpace)
	{
		
	}
	
	// 生成ID
	public String genUUID()
	{
		// Takes the 32 hex digits of a random UUID and appends one digit from series, giving 33
		// characters. series is static, so it cycles 0 to 9 across all instances: successive calls
		// end in 0, 1, up to 9, then 0 again.
		String str = UUID.randomUUID().toString();
		str = str.replaceAll("-", "");
		
		str += String.valueOf(series);
		series ++;
		if (series >= 10)
		{
			series = 0;
		}
		return str;
	}
	
	static private int series = 0;
	
	protected void setupCustomExit()
	{
		// Runs on the UI thread, like the dispatch in handleGameMessage, and needs mActivity from
		// initialize.
		mActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run() 
			{
				sendGameMessage(ServiceProvider.this, JM_SET_CUSTOM_EXIT, "true");
			}
		});
	}
	public int getSuffix()
	{
		// Base default, returned unless a subclass overrides it.
		return -1;
	}
	
	public String getPackageName()
	{
		// Looks up this package's ApplicationInfo and returns its packageName, or "" when the
		// lookup throws NameNotFoundException.
		PackageManager pkgManager = mActivity.getPackageManager();
		try {
			ApplicationInfo ai = pkgManager.getApplicationInfo(
					mActivity.getPackageName(),
					PackageManager.GET_META_DATA);
			return ai.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	public static void onRechargeSuccess(String goodsName)
	{
		String strTitle, strContent, strConfirm;
		// The language comes from the GidType set by CM_INIT_GID_TYPE. zh_TW and zh_HK share the
		// traditional Chinese text, and any other value gets English.
		switch (MainActivity.singleton.m_GidType) 
		{
			case zh_CN:
				strTitle = "元宝充值完毕";
				strContent = "您购买的" + goodsName + "元宝正常放到您的账号了";
				strConfirm = "确定";
			break;
			case zh_TW:
			case zh_HK:
				strTitle = "元寶充值完畢";
				strContent = "您購買的" + goodsName + "元寶正常放到您的帳號了";
				strConfirm = "確定";
			break;
			case ko_KR:
				strTitle = "원보 충전 완료";
				strContent = "구매하신 " + goodsName + "원보가 정상적으로 결제 처리 되었습니다";
				strConfirm = "확인";
			break;
			default:
				strTitle = "recharge success";
				strContent = "you got" + goodsName + "gold";
				strConfirm = "confirm";
			break;
		}
		// The dialog is built on MainActivity.singleton rather than mActivity because this method
		// is static; the null listener lets the button simply dismiss it.
		new AlertDialog.Builder( MainActivity.singleton)
		.setTitle(strTitle)
		.setMessage(strContent)
		.setPositiveButton(strConfirm, null)
		.show();
	}
	
	public static void onRechargeFail(String reason)
	{
		String strTitle, strContent, strConfirm;
		
		// The language is chosen the same way as in onRechargeSuccess, and reason is inserted
		// unchanged into each message.
		switch (MainActivity.singleton.m_GidType) 
		{
			case zh_CN:
				strTitle = "元宝充值失败";
				strContent = "由于" + reason + "原因，取消充值了 如要重新购买时，请点击充值按钮";
				strConfirm = "确定";
			break;
			case zh_TW:
			case zh_HK:
				strTitle = "元寶充值失敗";
				strContent = "由於" + reason + "原因, 取消儲值了, 如要重新購買時,請點擊儲值按鈕";
				strConfirm = "確定";
			break;
			case ko_KR:
				strTitle = "원보 충전 실패";
				strContent = "결제가 " + reason + "이유로 취소 되었습니다 재 구매를 원하실 경우 구매 버튼을 다시 눌러 주시기 바랍니다";
				strConfirm = "확인";
			break;
			default:
				strTitle = "recharge fail";
				strContent = "Because of " + reason + ",the recharge has cancel, please click the recharge button again if you want to buy more";
				strConfirm = "confirm";
			break;
		}
		new AlertDialog.Builder( MainActivity.singleton)
		.setTitle(strTitle)
		.setMessage(strContent)
		.setPositiveButton(strConfirm, null)
		.show();
	}
}
