/*
 * Hosts the game. On a root launch it goes full-screen and immersive, registers itself with
 * JSBridge, starts the SDK, shows the splash dialog and then builds the game engine view. Each
 * later lifecycle, result, permission, new-intent and configuration callback is forwarded to the
 * QCentroSDK singleton, and the engine is called only once isLoad shows it was built. The back key
 * becomes JSBridge.QuitGame, and a network dialog can send the user to the system wireless
 * settings or finish the activity.
 */
package com.telrirex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.obvifen.commonsdk.QCentroSDK;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;
import layaair.game.config.config;

public class MainActivity extends Activity 
{
	private IPlugin mPlugin = null;
	private IPluginRuntimeProxy mProxy = null;
	public static SplashDialog mSplashDialog;
    /**
     * Set only after initEngine has built the engine; it stays false when onCreate returns early,
     * so the lifecycle callbacks never touch the null mPlugin.
     */
    boolean isLoad = false;
    boolean isExit = false;

	public static final int AR_CHECK_UPDATE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        // When this activity is not the root of its task, it finishes and returns at once, so only
        // the root instance sets up the SDK, splash and engine.
        if(!isTaskRoot()){
            finish();
            return;
        }
        // requestFeature must come before setContentView, which happens later in initEngine;
        // calling it after that throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);  
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                WindowManager.LayoutParams.FLAG_FULLSCREEN);  
        hideSystemUI(); 
		
        // Assigned before initSDK, so the posted SDK init task, which runs later on the main
        // thread, finds this activity.
        JSBridge.mMainActivity = this;
        JSBridge.initSDK();
		// The splash is shown before the engine view exists and is dismissed later through
		// JSBridge.hideSplash.
		mSplashDialog = new SplashDialog(this);
		mSplashDialog.showSplash();

        this.initEngine();
	}
	
	public void initEngine() 
	{
        // The runtime proxy is attached before any option is set and before init is called.
        mProxy = new RuntimeProxy( this );
		mPlugin = new GameEngine( this );
		mPlugin.game_plugin_set_runtime_proxy( mProxy );
		mPlugin.game_plugin_set_option( "localize", "false" );
		mPlugin.game_plugin_set_option( "gameUrl", "https://cdn.game.example/res/index.js" );
		mPlugin.game_plugin_init( 3 );
		// The engine's view becomes the whole content view, and isLoad turns true only after this
		// step.
		setContentView( mPlugin.game_plugin_get_view() );
        isLoad = true;
	}
	
	public boolean isOpenNetwork(Context context)
	{
        /** 不检测网络 **/
        if (!config.GetInstance().m_bCheckNetwork)
        {
            return true;
        }
        else 
        {
            // With checking enabled, the result is true only when an active network exists and
            // reports both available and connected; no active network gives false.
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            //如果可用 直接返回true  
            if (connManager.getActiveNetworkInfo() != null && connManager.getActiveNetworkInfo().isAvailable() && connManager.getActiveNetworkInfo().isConnected()) 
            {
                return true;
            }
            return false;
        }
	}
	
	 public void settingNetwork(final Context context, final int requestCode)
	 {   
		// Both button handlers cast context to Activity, so callers must pass an Activity. The
		// result of the settings screen opened with requestCode arrives in onActivityResult and is
		// forwarded to the SDK.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("连接失败，请检查网络或与开发商联系").setMessage("是否对网络进行设置?");
		// 点击"是"时打开网络设置页
		builder.setPositiveButton("是", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				try 
				{
					Intent i = null;
					// SDK版本高于10时使用系统无线设置，否则直接打开设置组件
					if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) 
					{
					i = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
					}
					else 
					{
						i = new Intent();
						i.setComponent(new ComponentName("com.android.settings",
										"com.android.settings.WirelessSettings"));
						i.setAction(Intent.ACTION_VIEW);
					}   
					((Activity)context).startActivityForResult(i, requestCode);
				} 
				catch (Exception e) 
				{
					// A failure to build or start the settings intent is only printed.
					e.printStackTrace();
				}
			}
		});
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which)
			{
	            // 点击"否"按钮之后退出程序
				dialog.cancel();
				((Activity)context).finish();
			}
		});
		AlertDialog ad = builder.create();
		// A tap outside the dialog cannot dismiss it, so the user has to choose one of the two
		// buttons.
		ad.setCanceledOnTouchOutside(false);
		ad.show();
	}

    protected void onResume() 
    {
        // In each forwarding callback the SDK goes first, then super; for resume, pause, stop and
        // destroy, the engine comes last and only when isLoad is true.
        QCentroSDK.getInstance().onResume();
        super.onResume();
		if( isLoad )
		mPlugin.game_plugin_onResume();
    }

    protected void onPause() 
    {
        QCentroSDK.getInstance().onPause();
        super.onPause();
		if( isLoad )
        mPlugin.game_plugin_onPause();
    }

    protected void onStart() 
    {
        QCentroSDK.getInstance().onStart();
        super.onStart();
    }

    protected void onStop() 
    {
        QCentroSDK.getInstance().onStop();
        super.onStop();
		if( isLoad )
		mPlugin.game_plugin_onStop();
    }

    protected void onRestart() 
    {
        QCentroSDK.getInstance().onRestart();
        super.onRestart();
    }

    protected void onDestroy() 
    {
        QCentroSDK.getInstance().onDestroy();
        super.onDestroy();
		if( isLoad )
        mPlugin.game_plugin_onDestory();
    }

    protected void onNewIntent(Intent intent) 
    {
        QCentroSDK.getInstance().onNewIntent(intent);
        super.onNewIntent(intent);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
        QCentroSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration newConfig) 
    {
        QCentroSDK.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) 
	{
		// A back-key down event asks the SDK to exit through JSBridge.QuitGame; returning false
		// without calling super keeps that event away from the default back handling.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK 
			&& event.getAction() == KeyEvent.ACTION_DOWN) 
		{
			JSBridge.QuitGame();
		
			return false;
		}
		return super.dispatchKeyEvent(event);
	} 

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) 
    {
        QCentroSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
      return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) 
    {
        super.onWindowFocusChanged(hasFocus);
        // Reapplies the immersive flags on every focus change, because with IMMERSIVE a swipe
        // brings the bars back until the flags are set again.
        hideSystemUI();  
    }
	
	private void hideSystemUI() 
	{  
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// On API 28 and later, content may extend into the display cutout along the short edges.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) 
		{
			lp.layoutInDisplayCutoutMode =
			WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		}

		// The LAYOUT_ flags lay out content as if the bars were hidden, and LAYOUT_STABLE keeps
		// the insets fixed while the bars show and hide.
		getWindow().getDecorView().setSystemUiVisibility(  
				View.SYSTEM_UI_FLAG_FULLSCREEN  
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION  
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION  
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE 
				| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				);  
	}  
}
