/*
 * Exposes static entry points that the game's JavaScript calls, plus a way back into the
 * JavaScript side. Most entry points post a Runnable to a Handler on the main Looper, so the work
 * runs on the UI thread in posting order, whatever thread made the call; CallPlatformFunc,
 * GetApkPackageName, CallBackToJS and SendToJS instead run on the caller's thread. Account,
 * payment, statistics and exit calls are forwarded to the CommonSDK singleton, while the splash
 * calls drive MainActivity.mSplashDialog. Any path that reads mMainActivity or mSplashDialog needs
 * MainActivity.onCreate to have assigned them first.
 */
package com.telrirex;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import layaair.game.browser.ConchJNI;
import layaair.game.browser.ExportJavaFunction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSBridge {
	
	/**
	 * Bound to the main Looper when the class loads, so every posted task below runs on the UI
	 * thread, one after another, in the order it was posted.
	 */
	public static Handler m_Handler = new Handler(Looper.getMainLooper());
	/**
	 * Assigned by MainActivity.onCreate before initSDK is called; initSDK's task, CallPlatformFunc
	 * and GetApkPackageName read it and need it non-null.
	 */
	public static Activity mMainActivity = null;
	public static String TAG = "myLog_JSBridge";

	/**
	 * 初始化sdk.
	 */
	public static void initSDK() 
	{
		// Posting defers the read of mMainActivity until the main thread runs the task, after this
		// method has already returned.
		m_Handler.post(new Runnable() 
		{
			@Override
			public void run() 
			{
				Log.i(TAG, "initSDK 初始化sdk");
				CommonSDK.getInstance().initSDK(mMainActivity);
			}
		});
	}

	/**
	 * 登录.
	 *
	 * @param data 登录参数
	 */
	public static void OpenLogin(final String data) 
	{
		m_Handler.post(new Runnable() 
		{
			@Override
			public void run() 
			{
				Log.i(TAG, "OpenLogin 登录");
				// The data argument is not passed on, because loginSDK takes no parameters.
				CommonSDK.getInstance().loginSDK();
			}
		});
	}

	/**
	 * 注销.
	 *
	 * @param params 注销参数
	 */
	public static void Logout(final String params) 
	{
		m_Handler.post(new Runnable() 
		{
			@Override
			public void run() 
			{
				Log.i(TAG, "Logout 注销");
				CommonSDK.getInstance().logoutSDK();
			}
		});
	}

	/**
	 * 退出游戏.
	 */
	public static void QuitGame() 
	{
		m_Handler.post(new Runnable() 
		{
			@Override
			public void run() 
			{
				Log.i(TAG, "QuitGame 退出游戏");
				CommonSDK.getInstance().exitSDK();
			}
		});
	}

	/**
	 * 数据统计.
	 *
	 * @param statisticsParams 传递给native想要统计的数据
	 */
	public static void Statistics(final String statisticsParams) 
	{
		m_Handler.post(new Runnable() 
		{
			@Override
			public void run() 
			{
				Log.i(TAG, "Statistics 数据统计：" + statisticsParams);
				CommonSDK.getInstance().uploadUserData(statisticsParams);
			}
		});
	}

	/**
	 * 支付.
	 *
	 * @param payParams 支付参数
	 */
	public static void Pay(final String payParams) 
	{
		m_Handler.post(new Runnable() 
		{
			@Override
			public void run() 
			{
				Log.i(TAG, "Pay 支付：" + payParams);
				CommonSDK.getInstance().Pay(payParams);
			}
		});
	}

	/**
	 * 记录native日志.
	 *
	 * @param level   日志等级
	 * @param tag     日志tag
	 * @param message 日志内容
	 */
	public static void RecordNativeLog(final String level, final String tag, final String message) 
	{
		// Only writes the three values to logcat under this class's tag; the level argument does
		// not pick the Log priority, since every entry is logged at info.
		m_Handler.post(new Runnable() 
		{
			@Override
			public void run() 
			{
				Log.i(TAG, "RecordNativeLog 记录native日志：" + "level=" + level + ", tag=" + tag + ", message=" + message);
			}
		});
	}

	/**
	 * 上传native日志文件.
	 */
	public static void UploadNativeLog(final String ditch_name, final String plat_user_name, final String url) 
	{
		m_Handler.post(new Runnable() 
		{
			@Override
			public void run() 
			{
				Log.i(TAG, "UploadNativeLog 上传native日志文件：" + "ditch_name=" + ditch_name + ", plat_user_name=" + plat_user_name + ", url=" + url);
			}
		});
	}

	/**
	 * 获取native中整个app实际内存占用大小.
	 */
	public static void GetNativeVirtualSize() 
	{
		m_Handler.post(new Runnable() 
		{
			@Override
			public void run() 
			{
				Log.i(TAG, "GetNativeVirtualSize 获取native中整个app实际内存占用大小");
			}
		});
	}

	/**
	 * 本地定时推送.
	 *
	 * @param notificationParams 推送参数
	 */
	public static void PushNotification(final String notificationParams) 
	{
			m_Handler.post(new Runnable() 
			{
					@Override
					public void run() 
					{
							Log.i(TAG, "PushNotification 本地定时推送：" + notificationParams);   
					}
			});
	}

	/**
	 * 取消本地定时推送.
	 */
	public static void CancelAllNotification() 
	{
		m_Handler.post(new Runnable() 
		{
				@Override
				public void run() 
				{
						Log.i(TAG, "CancelAllNotification 取消本地定时推送");
				}
		});

	}

	/**
	 * 平台调用函数，value 为含 key 和 data 的json
	 */
	public static void CallPlatformFunc(String value) 
	{
			// Runs on the caller's thread, not posted. getString throws JSONException when "key"
			// or "data" is missing, and startActivity throws ActivityNotFoundException when no app
			// opens the link; both are caught below. Only "OpenLink" triggers an action; any other
			// key is only logged.
			try 
			{
					JSONObject jsonData = new JSONObject(value);
					String key = jsonData.getString("key");
					String data = jsonData.getString("data");

					// Only the exact, case-sensitive key "OpenLink" is acted on; data is parsed as
					// a URI and sent in an ACTION_VIEW intent, so the system chooses the app that
					// opens it.
					if(key.equals("OpenLink"))
					{
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							Uri url = Uri.parse(data);
							intent.setData(url);
							mMainActivity.startActivity(intent);
					}
					// Reached only when parsing and any link launch succeeded, so a failed call
					// logs just the error line.
					Log.i(TAG, "CallPlatformFunc json = " + value);
			} 
			catch (JSONException | ActivityNotFoundException e) 
			{
					Log.i(TAG, "error CallPlatformFunc: " + e.getMessage());
			}
	}

	/**
	 *获取安卓包名
	 */
	public static String GetApkPackageName() 
	{
		// Runs synchronously on the caller's thread and returns the package name of mMainActivity.
		Log.d(TAG,"GetApkPackageName:" + mMainActivity.getPackageName());
		return mMainActivity.getPackageName();
	}

	/**
	 * 回调函数，js调用java时，java使用此方法进行回调
	 */
	public static void CallBackToJS(String className , String value)
	{
		// Hands this class, className and value unchanged to the engine's
		// ExportJavaFunction.CallBackToJS.
		ExportJavaFunction.CallBackToJS(JSBridge.class, className, value);
	}

	/**
	 * 字符串(value)回传给js
	 *
	 * @param eventKey js场景绑定事件名称
	 * @param params 参数字符串
	 * @param code 错误码
	 */
	public static void SendToJS(int code, String eventKey, String params) 
	{
		// putOpt skips an entry whose value is null, so a null eventKey or params is left out of
		// the JSON rather than written as null; code is an int and is always written.
		JSONObject data = new JSONObject();
		try {
			data.putOpt("eventKey", eventKey);
			data.putOpt("params", params);
			data.putOpt("code", code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 转义后放入单引号的js字符串字面量中
		String escaped = data.toString().replace("\\", "\\\\").replace("'", "\\'");
		ConchJNI.RunJS("PlatformSDK.SendToGame('" + escaped + "')" );
	}

	public static void hideSplash() {
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				MainActivity.mSplashDialog.dismissSplash();
			}
		});
	}

	public static void setFontColor(final String colorStr) {
      	m_Handler.post(new Runnable() {
          @Override
          public void run() {
		  	// Color.parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" or a color name; any
		  	// other string throws IllegalArgumentException inside this task, and nothing here
		  	// catches it.
		  	int color = Color.parseColor(colorStr);
            MainActivity.mSplashDialog.setFontColor(color);
          }
        });
	}

	public static void setTips(final JSONArray tips) {
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				 try {
					// Copies the JSON array into a String array of the same length, with
					// non-string elements coerced to text; if a lookup throws JSONException,
					// setTips is not called.
					String[] tipArray = new String[tips.length()];
					for(int a=0;a<tips.length();a++){
						tipArray[a] = tips.getString(a);
					}
					MainActivity.mSplashDialog.setTips(tipArray);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public static void bgColor(final String colorStr) {
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				MainActivity.mSplashDialog.setBackgroundColor(Color.parseColor(colorStr));
			}
		});
	}

	public static void loading(final double percent) {
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				// The cast truncates toward zero, so 99.9 shows as 99 and 0.5 as 0.
				MainActivity.mSplashDialog.setPercent((int)percent);
			}
		});
	}

	public static void showTextInfo(final boolean show) {
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				MainActivity.mSplashDialog.showTextInfo(show);
			}
		});
	}
}
