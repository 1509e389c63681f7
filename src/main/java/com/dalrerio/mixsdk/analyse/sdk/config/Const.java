/*
 * Shared configuration for the SDK: the database and preferences file names, the two service base
 * URLs, the log tag, the OS code, the network type codes, the table name and the local log file
 * name.
 */
package com.dalrerio.mixsdk.analyse.sdk.config;

public class Const {

	public static String SQLDatabase_name        = "eagle_analyse_database";
	public static String sp_name                 = "eagle_sp";
	/**
	 * Both hosts end in "sign=", so any value appended to them becomes that query parameter.
	 */
	public static String Eagle_Analyse_Host      = "https://logging.analytics.example/eagle/api/v1?sign=";//日志采集正式
	public static String Eagle_Analyse_SUID_Host = "https://suid.analytics.example/gen?sign=";//SUID获取HOST正式地址
	public static String TAG                     = "EagleAnalyse";
	public static int    Android_OS              = 1;//android系统的定义
	
	
	public static class NetWorkType{
		
		public static int UnKonw_Type  = 0;//未知类型
		public static int Flow_Type    = 1;//流量
		public static int WIFI_Type    = 2;//wifi
	}
	
	public static class SQLConst{
		
		public static String UniqueIdentifier_table = "unique_identifier";
		
	}
	
	/**
	 * 本地日志文件的定义
	 *
	 */
	public static class AnalyseFile{
		
		public static String Analyse_file = "analyse_file.txt";
	}
}
