/*
 * Hosts the native render view as a fullscreen, landscape game activity and connects it to Android
 * services. initViewData is called with the layout's resource ids and does the setup: it stores
 * the instance in static fields, requests permissions, and reports device data, the OBB path and
 * the chosen storage volume to OgreJNILib. It then measures the screen with per-brand notch
 * corrections and starts the intro clip chain that onCompletion advances. Static entry points for
 * the keyboard overlay, clipboard, installs, permissions and dialogs reach the view through those
 * static fields and post their UI work to mBackKeyHandler. finish only moves the task back;
 * oldFinish really finishes, and onDestroy ends the process.
 */
package com.calrania.Ogre.OgreInstance;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.KeyListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.Vector;

/**
 * Listens to the accelerometer, video completion and clicks on the video view; the sensor is
 * registered in onResume and removed in onPause, but its callbacks do nothing with the data.
 */
public class OgreInstanceActivity extends MyActivity implements 
		SensorEventListener, MediaPlayer.OnCompletionListener, View.OnClickListener
{
	public static final int BUTTON_SHOWQUANXIAN = -3;
	/**
	 * Bit flags for the Vivo feature query in hasNotchInScreenAtVoio, which passes only
	 * NOTCH_IN_SCREEN_VOIO.
	 */
	public static final int ROUNDED_IN_SCREEN_VOIO = 0x00000008; // Vivo
	public static final int NOTCH_IN_SCREEN_VOIO = 0x00000020; // Vivo有凹槽
	/**
	 * Key and file name of the private preferences that keep the fallback device id across
	 * launches; uuid caches that id for the process once it is read or made.
	 */
	protected static final String PREFS_DEVICE_ID = "device_id";
	protected static final String PREFS_FILE = "device_id.xml";
	protected static UUID uuid;
	/**
	 * Request codes checked in onRequestPermissionsResult; only WRITE_EXTERNAL_STORAGE has a
	 * branch there, and it requires a single result.
	 */
	public static final int READ_EXTERNAL_STORAGE = 1;
	public static final int WRITE_EXTERNAL_STORAGE = 2;

	/**
	 * Returns the notch height on devices whose system property ro.miui.notch equals 1, using the
	 * status bar height as that height, and 0 otherwise. The property is read through the hidden
	 * SystemProperties.getInt by reflection, and any failure leaves the flag at 0. Example: with
	 * the flag at 1 and an 80 px status bar the method returns 80, which initViewData subtracts
	 * from the screen height.
	 */
	public int getLiuhaiHeight(Context context)
    {
        int miuiNotch  =0;
        int notchHeight = 0;
        try 
        {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("getInt", String.class,int.class);
            miuiNotch = (int)get.invoke(c,"ro.miui.notch", 0) ; 
            Log.i(TAG, "getLiuhaiHeight you liuhai is 1:" + miuiNotch);
        } 
        catch (Exception e) 
        {
                e.printStackTrace();
        } 
        if (miuiNotch == 1)
        {
        	 int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
             if (resourceId > 0) 
             {
            	 notchHeight = context.getResources().getDimensionPixelSize(resourceId);
                 Log.i(TAG, "getLiuhaiHeight  " + "liuhai H:" + notchHeight);
             }
        }
        return notchHeight;
    }
	
	  /**
	   * Asks the vendor class HwNotchSizeUtil whether the screen has a notch. Because the return
	   * sits in finally, every failure, caught or not, ends in false and the method never throws.
	   */
	  public static boolean hasNotchInHuawei(Context context) {
		    boolean ret = false;
		    try {
		      ClassLoader classLoader = context.getClassLoader();
		      Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
		      Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
		      Object obj = get.invoke(HwNotchSizeUtil);
		      // The result is parsed from its string form, so only "true" in any letter case gives
		      // true.
		      ret = Boolean.valueOf(obj.toString());
		    } catch (ClassNotFoundException e) {
		      Log.e("test", "hasNotchInScreen ClassNotFoundException");
		    } catch (NoSuchMethodException e) {
		      Log.e("test", "hasNotchInScreen NoSuchMethodException");
		    } catch (Exception e) {
		      Log.e("test", "hasNotchInScreen Exception");
		    } finally {
		      return ret;
		    }
		  }
	  /**
	   * Returns the vendor notch size; initViewData uses index 1 as the notch height. When the
	   * vendor class is missing or any step fails, the method returns {0, 0}, so that subtraction
	   * takes nothing off.
	   */
	  public static int[] getNotchSize(Context context) {
		    int[] ret = new int[]{0, 0};
		    try {
		      ClassLoader cl = context.getClassLoader();
		      Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
		      Method get = HwNotchSizeUtil.getMethod("getNotchSize");
		      ret = (int[]) get.invoke(HwNotchSizeUtil);
		    } catch (ClassNotFoundException e) {
		      Log.e("test", "getNotchSize ClassNotFoundException");
		    } catch (NoSuchMethodException e) {
		      Log.e("test", "getNotchSize NoSuchMethodException");
		    } catch (Exception e) {
		      Log.e("test", "getNotchSize Exception");
		    } finally {
		      return ret;
		    }
		  }
		  /**
		   * Checks a vendor system feature flag. It ignores its argument and goes through the
		   * static instance, so initViewData must have set instance first.
		   */
		  public static boolean hasNotchInScreenAtOppo(Context context) {
		    return instance.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
		  }

		  /**
		   * Follows the same pattern as hasNotchInHuawei, but calls the Vivo FtFeature class and
		   * passes the notch bit to isFeatureSupport; any failure returns false.
		   */
		  public static boolean hasNotchInScreenAtVoio(Context context) {
		    boolean ret = false;
		    try {
		      ClassLoader classLoader = context.getClassLoader();
		      Class FtFeature = classLoader.loadClass("com.util.FtFeature");
		      Method get = FtFeature.getMethod("isFeatureSupport", int.class);
		      Object obj = get.invoke(FtFeature, OgreInstanceActivity.NOTCH_IN_SCREEN_VOIO);
		      ret = Boolean.valueOf(obj.toString());
		    } catch (ClassNotFoundException e) {
		      Log.e("test", "hasNotchInScreen ClassNotFoundException");
		    } catch (NoSuchMethodException e) {
		      Log.e("test", "hasNotchInScreen NoSuchMethodException");
		    } catch (Exception e) {
		      Log.e("test", "hasNotchInScreen Exception");
		    } finally {
		      return ret;
		    }
		  }
		  /**
		   * Returns the framework's navigation bar height dimension in pixels, or 0 when the
		   * resource id is not found; the value does not tell whether a bar is actually shown.
		   */
		  private int getNavigationBarHeight(Context context) {
		        Resources resources = context.getResources();
		        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
		        if (resourceId > 0) {
		            return resources.getDimensionPixelSize(resourceId);
		        }
		        return 0;
		    }
		  /**
		   * Starts from the display metrics, which leave out system decorations, and replaces that
		   * value with a real size read by reflection: getRawWidth on API 14 to 16, getRealSize on
		   * 17 and later. If the reflective call fails, the metrics value is returned unchanged.
		   * The result becomes realHeight in initViewData.
		   */
		  public int getScreentHeight()
		  {
			  WindowManager w = getWindowManager();
			  Display d = w.getDefaultDisplay();
			  DisplayMetrics metrics = new DisplayMetrics();
			  d.getMetrics(metrics);
			  
			  int heightPixels = metrics.heightPixels;
			  // includes window decorations (statusbar bar/menu bar)
			  if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 17)
			  {
				  try { 
				  heightPixels = (Integer) Display.class.getMethod("getRawWidth").invoke(d); 
				  } 
				  catch (Exception ignored) 
				  {
				  }
			  }
			  else if (Build.VERSION.SDK_INT >= 17)
			  {
				  try {
					  Point realSize = new Point();
					  Display.class.getMethod("getRealSize", Point.class).invoke(d, realSize);
					  heightPixels = realSize.x;
					 } catch (Exception ignored) 
					 {
					 }
			  }
			Log.e("realHightPixels-heightPixels",heightPixels + "width"); 
			  return heightPixels;
		  }
		  
	
	/**
	 * Starts from the framework's config_showNavigationBar flag and lets the qemu.hw.mainkeys
	 * system property override it: "1" means hardware keys and no bar, and "0" forces a bar. Any
	 * other value, or a reflection failure, keeps the framework flag.
	 */
	private static boolean checkDeviceHasNavigationBar(Context context) 
		{
		boolean hasNavigationBar = false;
		Resources rs = context.getResources();
		int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
		if (id > 0) {
		hasNavigationBar = rs.getBoolean(id);
		}
		try {
		Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
		Method m = systemPropertiesClass.getMethod("get", String.class);
		String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
		if ("1".equals(navBarOverride)) {
		hasNavigationBar = false;
		} else if ("0".equals(navBarOverride)) {
		hasNavigationBar = true;
		}
		} catch (Exception e) {
		Log.w(TAG, e);
		}
		return hasNavigationBar;
	}   
	
	
	/**
	 * These two only forward to the render view.
	 */
	public void stopRender()
	{	
		mView.stopRender();
	}

	public void canRender()
	{	
		mView.canRender();
	}

	public static  void InstallApk(final String apkFileName) {
		Log.i(TAG, apkFileName);
		Log.i(TAG, "Android Install Apk");
		mBackKeyHandler.post(new Runnable() {
			public void run() {
				Intent intent;
				if (apkFileName.indexOf("http://") >= 0 || apkFileName.indexOf("market://") >= 0) {
					intent = new Intent(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setData(Uri.parse(apkFileName));
					instance.startActivity(intent);
				}
				else {
					intent = new Intent(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(Uri.fromFile(new File(apkFileName)),
							"application/vnd.android.package-archive");
					instance.startActivity(intent);
				}
				oldFinish();
			}
		});
	}

	/**
	 * Builds the expected expansion file path as <external
	 * storage>/Android/obb/<package>/main.<versionCode>.<package>.obb and hands it to native code.
	 * Example: package pkg at version 12 gives .../Android/obb/pkg/main.12.pkg.obb. If the package
	 * lookup throws, the exception is swallowed and no path is sent.
	 */
	public static void generateOBBPath() {
		String storageName = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		Log.i(TAG, "storageName is :" + storageName);

		if (instance.getApplicationContext() != null) {
			try {
				String packageName = instance.getApplicationContext().getPackageName();
				PackageInfo pi = instance.getApplicationContext().getPackageManager()
						.getPackageInfo(packageName, 0);
				int versionCode = pi.versionCode;
				storageName += "/Android/obb/" + packageName + "/";
				String obbFileName = "main." + versionCode + "." + packageName
						+ ".obb";
				storageName += obbFileName;
				Log.i(TAG, "ObbPath  is :" + storageName);
				OgreJNILib.setOBBPath(storageName);
			} catch (Exception e) {
			}
		} else {
			Log.i(TAG, "storageName getApplicationContext was null");
		}

	}

	/**
	 * Request code shared by every startup permission request made through dealHenDuoPerssion.
	 */
	public static final int HENDUO_PERMISSION = 50;
	/**
	 * instance and g_context are set together, to the same object, in initViewData; the static
	 * helpers dereference them, so they must run after that point.
	 */
	public static OgreInstanceActivity instance;
	public static OgreInstanceActivity g_context = null;
	protected View mRootView;
	protected static String TAG = "Ogre";
	public OgreInstanceView mView;
	private DisplayMetrics dm;
	String languageName = "";
	String platform = "";
	private SensorManager mSensorManager;
	private Sensor mAccelerometer;

	String m_phonenumber = "";
	String m_imei = "";
	String m_imsi = "";
	String m_macaddress = "";
	public String channel;
	TextView tvPoints;
	Button btnShowOffers;
	/**
	 * Total and free bytes of the volume chosen by updateExternalStorageState, sent to native code
	 * together with its path.
	 */
	public static long g_CardSize;
	public static long g_FreeSize;
	public static final int MSG_EXIT_APP = 8000;

	public static final int REQUEST_READ_PHONE_STATE = 100;
	public static final int REQUEST_SEND_SMS = 101;
	public static final int REQUEST_READ_PHONE_NUMBERS = 102;

	
	public static boolean m_bBackKeyPressed = false;

	public static Intent intent;
	
	/**
	 * Set true once initViewData has configured the view, and back to false when MSG_EXIT_APP is
	 * handled.
	 */
	public static boolean m_bInited = false;

	/**
	 * The last input type and length limit requested, kept so that onRestart can reopen the
	 * keyboard the same way.
	 */
	private static int _inputType  = 0;
	
	private static String netType = "unknow";

	/**
	 * Created in the static initialiser without a looper argument, so it posts to the looper of
	 * the thread that first loads the class. Static helpers post their UI work here. MSG_EXIT_APP
	 * marks the activity as not initialised and finishes it for real.
	 */
	public static Handler mBackKeyHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case MSG_EXIT_APP:
				m_bInited = false;
				OgreInstanceActivity.oldFinish();
				break;
			}
		}
	};

	PowerManager.WakeLock mWakeLock;
	/**
	 * When true, the window keeps the screen on and no wake lock exists. When false, initViewData
	 * creates a partial wake lock that onResume acquires and onPause releases.
	 */
	static boolean m_bEnableKeepScreenOn = true;

	
	
	/**
	 * onStart sets only one of these two, picked by API level; saveClipBoard uses the matching one
	 * and does nothing while it is still null.
	 */
	static ClipboardManager clipboard = null;
	static android.text.ClipboardManager clipboardOld = null;

	
	/**
	 * Hidden container holding the text field and button used for the game's text input; its
	 * visibility is the keyboard's open state for openIMEKeyboard and closeIMEKeyboard.
	 */
	public static LinearLayout mLinearLayoutView;

	static Button mButton;
	static EditText mEditText;
	/**
	 * The field's key listener as inflated, saved so that openIMEKeyboard can restore it whenever
	 * it sets an input type.
	 */
	static KeyListener mEditTextOldKeyListener;
	static VideoView mVideoView;

	String digits = "abcdef";
	String tmp = "";
	/**
	 * Set by updateExternalStorageState from the chosen volume's state; mSDCard holds the last
	 * path sent to native code.
	 */
	boolean mExternalStorageAvailable = false;
	boolean mExternalStorageWriteable = false;
	String mSDCard = "/mnt/sdcard";

	private BroadcastReceiver mExternalStorageReceiver;

	/**
	 * Shared by every dialog in this class. Only the positive button finishes the app; any other
	 * button just lets the dialog close.
	 */
	static DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

		public void onClick(DialogInterface dialog, int which) {
			switch (which) {

			case AlertDialog.BUTTON_POSITIVE:// "确认"按钮退出程序
				oldFinish();
			}
		}

	};
	/**
	 * Input type codes for openIMEKeyboard. Password, phone number and English-number each get
	 * their own branch; every other value gets plain text.
	 */
	public  static int INPUTTYPE_TEXT = 0;
	public  static int INPUTTYPE_PASSWORD = 1;
	public  static int INPUTTYPE_PHONENUMBER = 2;
	public  static int INPUTTYPE_NUMBER = 3;
	public  static int INPUTTYPE_EMAILADDRESS = 4;
	public  static int INPUTTYPE_URI = 5;
	public  static int INPUTTYPE_DATETIME = 6;
	public  static int INPUTTYPE_IDENTIFY = 7;  //身份证号码
	public  static int INPUTTYPE_ENGLISHNUMBER_ONLY = 8;  //only english and nuber
	
	/**
	 * isShowKeyboard is set as soon as opening is requested, before the posted task runs.
	 * isKeyboardUsed records, at pause, whether the keyboard was open.
	 */
	public static boolean isShowKeyboard = false,isKeyboardUsed=false;

	private static int _inputMaxValueOrMaxNum = 200;

	/**
	 * 查询手机当前网络名称
	 */
	private void getNetState() {
		// Reset first, so the name stays "unknow" when there is no active network or it is not
		// available.
		netType = "unknow";
		ConnectivityManager connMgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = connMgr.getActiveNetworkInfo();
		if (ni != null) {
			if(ni.isAvailable()){
				netType = ni.getTypeName();
			}
		}
	}

	public static String R_raw_logo;
	public static String R_raw_nvidia_logo = "";
	public static String R_piantou_donghua = "";

	public static int m_iVedioIndex = 0;
	public static String m_sVedioName = "";

	/**
	 * Permissions to request at start; with the default empty array, dealHenDuoPerssion makes no
	 * requests.
	 */
	public static String [] permissions = new String[]{};

	/**
	 * The order of steps matters. instance is set first because the permission helpers and the
	 * static notch checks use it. Native code gets device info and the storage path before the
	 * view exists, and the layout is inflated before any findViewById. R_raw_logo must be non-null
	 * by this point, since it becomes the first clip and is searched with lastIndexOf.
	 */
	protected void initViewData(final int R_layout_main,final int R_id_button1, int R_id_editText1, int R_id_ogre_view, final int R_id_hidecontainer,int R_id_videoView1) {
		instance = this;
		g_context = this;
		OgreInstanceActivity.dealHenDuoPerssion(permissions, OgreInstanceActivity.HENDUO_PERMISSION);
		if (m_bEnableKeepScreenOn) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

			if (mWakeLock != null) {
				mWakeLock.release();
				mWakeLock = null;
			}
		} else {
			PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
			mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wohuclwakelock");
		}

		 // Sends device data to native code, and through startWatchingExternalStorage the chosen
		 // storage path, before the render view is looked up below.
		 getDeviceInfoMation();
		 Cocos2dxHelper.InitForOgreActivity(this);
		 startWatchingExternalStorage();
		 
		 Log.i(TAG, "Create OgreInstanceActivity");
		while (isFinishing()) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// full screen, hide the system bars.

		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The same flags are applied to the decor view, root view, render view, container and
		// video view. The listener re-applies them whenever the system shows the bars again.
		int uiHideFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					 | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					 | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					 | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					 | View.SYSTEM_UI_FLAG_FULLSCREEN
					 | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                 
		 getWindow().getDecorView().setSystemUiVisibility(uiHideFlags);
		 View.OnSystemUiVisibilityChangeListener uiVisibilityListener = new View.OnSystemUiVisibilityChangeListener(){
			@Override
				public void onSystemUiVisibilityChange(int visibility) {
					getWindow().getDecorView().setSystemUiVisibility(uiHideFlags);
				}
		 };

		 getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(uiVisibilityListener);
		 
		 // Needs instance, which is set at the top of this method.
		 generateOBBPath();

		 dm = new DisplayMetrics();
		   getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		  // Inflated without a parent, then made the content view, so the ids below resolve inside
		  // it.
		  mRootView = getLayoutInflater().inflate(R_layout_main,null,false);
		  mRootView.setSystemUiVisibility(uiHideFlags);
		 setContentView(mRootView);
		  
		  mView = (OgreInstanceView) findViewById(R_id_ogre_view);
	        
	        int barH = getNavigationBarHeight(g_context);
			Log.i(TAG, "youxi kuan gao dm.widthPixels" + dm.widthPixels);
			Log.i(TAG, "youxi kuan gao dm.heightPixels" + dm.heightPixels);
			Log.i(TAG, "youxi kuan gao bar.heightPixels" + barH);
			Log.i(TAG, "youxi kuan gao brand:" + Build.BRAND);
			
			// realHeight starts as the real screen size, and for some brands the notch height is
			// taken off. Example: a HUAWEI screen of 2340 with a notch of 80 gives 2260.
			int realHeight = getScreentHeight();
			final String brand = Build.BRAND.trim().toUpperCase();
                
			if (brand.contains("HUAWEI")) {
				Log.d("device brand", "HUAWEI");
				if (OgreInstanceActivity.hasNotchInHuawei(g_context))
				{
					// Index 1 of the vendor array is taken as the notch height; with the {0, 0}
					// fallback nothing is subtracted.
					int huaweiH = OgreInstanceActivity.getNotchSize(g_context)[1];
					realHeight = realHeight - huaweiH;
					Log.d("device brand", "HUAWEI " + "hasNotchInHuawei realHeight: " + realHeight);
				}
			} else if (brand.contains("HONOR")) {
				Log.d("device brand", "HONOR");
				if (OgreInstanceActivity.hasNotchInHuawei(g_context)) {
					int huaweiH = OgreInstanceActivity.getNotchSize(g_context)[1];
					realHeight = realHeight - huaweiH;
					Log.d("device brand", "HONOR " + "hasNotchInHuawei realHeight: " + realHeight);
				}
			} else if (brand.contains("XIAOMI")) {
				// The subtraction always runs, because getLiuhaiHeight returns 0 when the device
				// reports no notch.
				int xiaomiH = getLiuhaiHeight(g_context);
				realHeight = realHeight - xiaomiH;
				Log.d("device brand", "XIAOMI liuhai realHeight:" + realHeight);

			} else if (brand.contains("OPPO")) {
				// For OPPO and VIVO the detection result is only logged, and realHeight is left as
				// it was.
				Log.d("device brand", "OPPO");
				if (OgreInstanceActivity.hasNotchInScreenAtOppo(g_context))
				{
					Log.d("device brand", "OPPO " + "hasNotchInScreenAtOppo realHeight-80: " + realHeight);
				}

			} else if (brand.contains("VIVO")) {
				Log.d("device brand", "VIVO");
				if (OgreInstanceActivity.hasNotchInScreenAtVoio(g_context))
				{
					Log.d("hasNotchInScreenAtVoio yes", "VIVO " + "height-80: " + realHeight);
				} else {
					Log.d("hasNotchInScreenAtVoio no", "VIVO");
				}
			}
			Log.i(TAG, "youxi kuan gao realHeight" + realHeight);
			int widthWithNavigationBar = 0;
			if(OgreInstanceActivity.checkDeviceHasNavigationBar(this))
			{
				 widthWithNavigationBar = dm.widthPixels + barH;
			}
			else
			{
				widthWithNavigationBar =  dm.widthPixels;
			}
			Log.i(TAG, "youxi kuan gao checkDeviceHasNavigationBar" + widthWithNavigationBar);
	        // Receives the notch-adjusted size and the plain metrics height; the arguments 24 and
	        // 8 are passed as they stand.
	        mView.init(true, 24, 8,realHeight, dm.heightPixels);
	        
	        mView.setSystemUiVisibility(uiHideFlags);
	        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
	        // Whatever the launch orientation was, we want landscape.
	        m_bInited = true;
			
		    mSensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
		    mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		    mLinearLayoutView = (LinearLayout) findViewById(R_id_hidecontainer);
		    mLinearLayoutView.setVisibility(View.GONE);//不显示键盘
		    mLinearLayoutView.setSystemUiVisibility(uiHideFlags);

		    // There are four ways to end input: a tap on the container, an Enter, Back or Menu key
		    // up, the IME Done action and the button. All four queue the same work on the render
		    // view: send the field's text to native code, then close the keyboard.
		    mLinearLayoutView.setOnClickListener(new Button.OnClickListener(){

				@Override
				public void onClick(View v) {
					System.out.println("---mLinearLayoutView--OnClickListener--");
					mView.queueEvent(new Runnable() {
						public void run() {
	                    	String txt = mEditText.getText().toString();
							Log.i(TAG, "mLinearLayoutView  setOnClickListener");
							OgreJNILib.keyBordInputFinsh(txt);
							closeIMEKeyboard();                   
						}
					});
				}
				
		    });
			
			mButton = (Button) mLinearLayoutView.findViewById(R_id_button1);
			mEditText = (EditText) mLinearLayoutView.findViewById(R_id_editText1);
			// limit one line
			mEditText.setMaxLines(1);
			mEditTextOldKeyListener = mEditText.getKeyListener();
			
			// This limit holds until openIMEKeyboard replaces it with the caller's limit.
			mEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(200) });
			mEditText.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					System.out.println("onKey actionId=" + keyCode + " KeyEvent=" + event);
					// BACK and MENU are already matched here, so the branch below is never
					// reached. All three keys submit the text and close the input, once per
					// press: on key up. Key down is consumed.
					if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_BACK
							|| keyCode == KeyEvent.KEYCODE_MENU) {
						if (event.getAction() == KeyEvent.ACTION_UP)
						mView.queueEvent(new Runnable() {
							public void run() {
		                    	String txt = mEditText.getText().toString();
								Log.i(TAG, "mEditText  setOnClickListener  key back | menu | enter");
								OgreJNILib.keyBordInputFinsh(txt);
								closeIMEKeyboard();
							}
						});
					} else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
						mView.queueEvent(new Runnable() {
							public void run() {

								Log.i(TAG, "mEditText  setOnClickListener key back | Menu");
								closeIMEKeyboard();
							}
						});
					} else {
						return false;
					}
					return true;
				}
			});
			
			mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					if (actionId == EditorInfo.IME_ACTION_DONE) {
						mView.queueEvent(new Runnable() {
							public void run() {
		                    	String txt = mEditText.getText().toString();
								Log.i(TAG, "mEditText  setOnEditorActionListener");
								OgreJNILib.keyBordInputFinsh(txt);
								closeIMEKeyboard();
							}
						});
					}
					// Returning false lets the field's default Done handling run as well.
					return false;
				}

			});
		    

			mButton.setOnClickListener(new Button.OnClickListener() {

				@Override
				public void onClick(View v) {
					mView.queueEvent(new Runnable() {
						public void run() {
	                    	String txt = mEditText.getText().toString();
							Log.i(TAG, "mButton  setOnClickListener");
							OgreJNILib.keyBordInputFinsh(txt);
							
							closeIMEKeyboard();
						}
					});

				}
			});

			// The video view starts hidden; it reports completion to onCompletion and taps to
			// onClick.
			mVideoView = (VideoView) findViewById(R_id_videoView1);
    		mVideoView.setSystemUiVisibility(uiHideFlags);
    		mVideoView.setVisibility(View.GONE);
    		mVideoView.setOnCompletionListener(this);
    		mVideoView.setOnClickListener(this);

			// The intro chain always begins at index 0 with the logo clip.
			m_iVedioIndex = 0;
			m_sVedioName = R_raw_logo;
			// Started once the activity has resumed, so onResume does not take it for a clip that
			// was stopped at pause.
			mBackKeyHandler.post(new Runnable() {
				public void run() {
					playVedio();
				}
			});

			int index = R_raw_logo.lastIndexOf("/");
			String head = R_raw_logo.substring(0, index + 1);

			// Music plays at 0.1 and effects at 0.5 of full volume.
			Cocos2dxHelper.setBackgroundMusicVolume(0.1f);
			Cocos2dxHelper.setEffectsVolume(0.5f);

			
	}

		/**
		 * Reads the whole channel.txt asset into channel, sizing the buffer from available() and
		 * decoding with the platform charset. An IO error only prints a trace and leaves channel
		 * unchanged.
		 */
		public void readChannelTxT() {

			try {
				InputStream fis = getAssets().open("channel.txt");

				int len = fis.available();
				byte[] buffer = new byte[len];
				fis.read(buffer);
				fis.close();
				channel = new String(buffer);
				System.out.println(channel);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Collects the phone number, device id, subscriber id, Wi-Fi MAC and BSSID, and the
		 * network type name, and passes them with Build.MODEL to native code. Each value stays
		 * empty when its service returns null. When the device id is empty, a UUID is used in its
		 * place.
		 */
		@SuppressWarnings("deprecation")
		private void getDeviceInfoMation() {
			m_macaddress = "";

			Log.i(TAG, "start getDeviceInfoMation");
			TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
			if (null != tm) {
				String s = tm.getLine1Number();
				if (null != s)
					m_phonenumber = s;

				s = tm.getDeviceId();
				if (null != s)
					m_imei = s;

				s = tm.getSubscriberId();
				if (null != s)
					m_imsi = s;
			}

			WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			if (null != wifi) {
				WifiInfo info = wifi.getConnectionInfo();
				if (null != info) {
					String s = info.getMacAddress();
					if (null != s)
						m_macaddress= s;
					// The BSSID is appended even when it is null, which string concatenation turns
					// into "null".
					m_macaddress+="@BSSID=" + info.getBSSID();
				}
			}

			getNetState();

			// Falls back to a stable id in this order: the one saved in preferences; else a
			// name-based UUID made from ANDROID_ID; else, when ANDROID_ID is null or the one
			// excluded value, a random UUID. A newly made id is committed, so later launches read
			// the same value.
			if (m_imei.length() < 1) {
				

				if (uuid == null) {
					final SharedPreferences prefs = this.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
					final String id = prefs.getString(PREFS_DEVICE_ID, null);

					if (id != null) {
						// Use the ids previously computed and stored in the
						// prefs file
						uuid = UUID.fromString(id);

					} else {

						final String androidId = Settings.Secure.getString(this.getContentResolver(),
								Settings.Secure.ANDROID_ID);

						// Use the Android ID unless it's broken, in which case
						// fall back on a random UUID which we store to a prefs file
						try {
							if (androidId != null&&!androidId.equals("9774d56d682e549c")) {
								uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
							} else {
								uuid = UUID.randomUUID();
							}
						} catch (UnsupportedEncodingException e) {
							throw new RuntimeException(e);
						}
						// Write the value out to the prefs file
						prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).commit();
					}
				}
				if (uuid != null) {
					// uuid is static, so within one process the id is built only once.
					m_imei = uuid.toString();
				}
			}
			String handset=Build.MODEL;
			System.out.println("mieshi uuid or imei ="+ m_imei + ",imsi=" + m_imsi + ",phonenum=" + m_phonenumber+",net="+netType+",hw="+handset+",mac="+m_macaddress);
			// The argument order differs from the field order above: network type comes first and
			// the model last.
			OgreJNILib.nativeSetDeviceInfomation(netType,m_imei, m_imsi, m_macaddress, m_phonenumber,handset);
		}

	
	
	public static Object getInstance() {
		return instance;
	}

	
	/**
	 * Scans every installed application in order; the first exact package-name match ends the
	 * scan.
	 */
	public boolean isApplicationInstalledByPackageName(String packageName) {
		boolean res = false;
		List<ApplicationInfo> applicationInfos = instance
				.getPackageManager().getInstalledApplications(0);
		Iterator<ApplicationInfo> iterator = applicationInfos.iterator();
		while (iterator.hasNext()) {
			ApplicationInfo applicationInfo = iterator.next();
			if (packageName.equals(applicationInfo.packageName)) {
				res = true;
				break;
			}
		}

		return res;
	}

	public void openURL(String url) {
		Uri uri = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		instance.startActivity(it);
	}

	/**
	 * Starts the named activity of another package explicitly, with one string extra;
	 * startActivity throws if that activity cannot be found.
	 */
	public void runApplicationByPackageName(String packageName,
			String activeName, String key1, String value1) {
		System.out.println("runApplicationByPackageName packageName:"
				+ packageName + "  activeName:" + activeName + "   key1:"
				+ key1 + "   value1:" + value1);
		Intent it = new Intent();
		it.setClassName(packageName, activeName);
		it.putExtra(key1, value1);
		instance.startActivity(it);
	}

	public void myFinishInput(View view) {
		Log.i(TAG, "myFinishInput");

	}
	
    /**
     * Because finish is overridden, this is the path that really finishes the activity; rendering
     * is stopped first.
     */
    public static void oldFinish()
    {
    	instance.mView.stopRender();
    	instance.superfinish();
    }
    
	public void superfinish() {
		super.finish();
	}

	/**
	 * Callers of finish only send the task to the background.
	 */
	@Override
	public void finish() {

		// keep the activity alive, only move the task to the background
		moveTaskToBack(true);
	}

	/**
	 * Stops rendering and tears down native state, then kills its own process, so nothing after
	 * that call runs.
	 */
	@Override
    protected void onDestroy()
    {
      Log.i(TAG,"OgreInstanceActivity onDestroy()");
      mView.stopRender();
      OgreJNILib.destroy();
      android.os.Process.killProcess(android.os.Process.myPid());
     }
	
	/**
	 * A keyboard that is open at pause is closed and remembered, so that onRestart can reopen it.
	 * An intro clip that is showing is stopped.
	 */
	@Override
	protected void onPause() {
		Log.i(TAG, "OgreInstanceActivity onPause()");

		mSensorManager.unregisterListener(this);
		if (isShowKeyboard) {
			closeIMEKeyboard();
			isKeyboardUsed = true;
		}
		else {
			isKeyboardUsed = false;
		}
		mView.onPause();


		if (mVideoView.getVisibility() == View.VISIBLE) 
		{
			mVideoView.stopPlayback();
			Log.i(TAG, "Ogre Activity onPause stop video ");
		}

		if (mWakeLock != null)
			mWakeLock.release();
		super.onPause();
	}

	/**
	 * Re-applies the immersive flags and the listener that keeps them. If an intro clip was still
	 * showing, it is dropped and the game view is shown, so a pause skips the rest of the intro.
	 */
	@Override
	protected void onResume() {
		Log.i(TAG, "OgreInstanceActivity onResume()");
		mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
		mView.onResume();

		mView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				   | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				   | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				   | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				   | View.SYSTEM_UI_FLAG_FULLSCREEN
				   | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

		if (mVideoView.getVisibility() == View.VISIBLE) 
		{
			Log.i(TAG, "Ogre Activity onResume setVisibility ");
			mVideoView.setVisibility(View.GONE);
			instance.mView.setVisibility(View.VISIBLE);
		}

		int uiHideFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				 | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				 | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				 | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				 | View.SYSTEM_UI_FLAG_FULLSCREEN
				 | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		 
		 View.OnSystemUiVisibilityChangeListener uiVisibilityListener = new View.OnSystemUiVisibilityChangeListener(){
			@Override
				public void onSystemUiVisibilityChange(int visibility) {
					getWindow().getDecorView().setSystemUiVisibility(uiHideFlags);
				}
		 };

		 getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(uiVisibilityListener);

		// The wake lock only exists when keep-screen-on is disabled.
		if (mWakeLock != null)
		{
			mWakeLock.acquire();
		}
		super.onResume();
	}

	@Override
	protected void onRestart() {
		Log.i(TAG, "OgreInstanceActivity onRestart()");
		super.onRestart();

		
		// Reopens with the field's current text and with the last type and limit given to
		// openIMEKeyboard.
		if(isKeyboardUsed)
		{
			openIMEKeyboard(mEditText.getText().toString(), _inputType, _inputMaxValueOrMaxNum);
		}
	}

	@Override
	protected void onStart() {
		Log.i(TAG, "OgreInstanceActivity onStart()");
		super.onStart();

		// Chooses the clipboard service type by API level for saveClipBoard.
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// use new clipboardManager.
				Log.i(TAG, "OgreInstanceActivity onStart() HONEYCOMB");
				clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
			} else {
				// use old clipboardManager.
				Log.i(TAG, "OgreInstanceActivity onStart() else");
				clipboardOld = (android.text.ClipboardManager) this
						.getSystemService(Context.CLIPBOARD_SERVICE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		Log.i(TAG, "OgreInstanceActivity onStop()");
		super.onStop();
	}

	/**
	 * Sensor events arrive while the activity is resumed but are ignored.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	
	/**
	 * Gesture-style callbacks with no effect; each one that returns a value returns false.
	 */
	public boolean onDown(MotionEvent e) {
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
		return false;
	}

	public void onLongPress(MotionEvent e) {
	}

	
	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Exit confirmation dialog: the positive button ends the app through oldFinish, and the
	 * negative button only closes the dialog.
	 */
	public static void callBack() {
		AlertDialog isExit = new AlertDialog.Builder(instance).create(); // 创建对话框
		isExit.setTitle("系统提示");
		isExit.setMessage("确定要退出卧虎藏龙吗，大侠您再玩一会呗");
		isExit.setButton(AlertDialog.BUTTON_POSITIVE, "退出", listener);// 设置"确定"按钮,
																		// 点击后退出游戏
		isExit.setButton(AlertDialog.BUTTON_NEGATIVE, "再玩一会", listener);
		isExit.show();
	}
	
	
    /**
     * Back reaching the activity always shows the exit confirmation instead of leaving. Returning
     * false without calling super skips the superclass's handling of this key-down.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
           Log.i(TAG, "OgreInstanceActivity onpushBackButton()");
           callBack();

           return false;
        }
        return super.onKeyDown(keyCode, event);
     }


	
	/**
	 * Sets a plain-text clip with a fixed label; any exception is only printed.
	 */
	public static void saveClipBoard(String text) {
		Log.i(TAG, "saveClipBoard() text:" + text);
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// use new clipboardManager.
				if (clipboard != null) {
					ClipData clip = ClipData.newPlainText("label", text);
					clipboard.setPrimaryClip(clip);
				}
			} else {
				// use old clipboardManager.
				if (clipboardOld != null)
					clipboardOld.setText(text);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the type and limit for onRestart and marks the keyboard as shown. Only if the
	 * container is hidden does it post the work that shows the container, fills the field and
	 * shows the soft keyboard. When the container is already visible, only the stored values
	 * change.
	 */
	public static void openIMEKeyboard(final String lastText,int inputType,int inputMaxValueOrMaxNum)
	{
		_inputType = inputType;
		_inputMaxValueOrMaxNum = inputMaxValueOrMaxNum;
		
		Log.i(TAG, "openIMEKeyboard() inputType:" + inputType);

		isShowKeyboard = true;
		if (mLinearLayoutView.getVisibility() == View.GONE) {
			mBackKeyHandler.post(new Runnable() {
				public void run() {
					mLinearLayoutView.setVisibility(View.VISIBLE);
					
					// This replaces the fixed 200-character filter set in initViewData, before the
					// text is set, so the last call's limit does not cut it. A caller's limit of 0
					// would block all input.
					mEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(_inputMaxValueOrMaxNum) });
					mEditText.setText(lastText);
					
					// INPUTTYPE_NUMBER, INPUTTYPE_IDENTIFY and the other remaining codes fall
					// through to plain text.
					if(_inputType == INPUTTYPE_PASSWORD)
					{
						mEditText.setKeyListener(mEditTextOldKeyListener);
						// The key listener is restored before or after setting the type so the field
						// accepts typing again.
						mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					}
					else if(_inputType == INPUTTYPE_PHONENUMBER )
					{
						mEditText.setKeyListener(mEditTextOldKeyListener);
						mEditText.setInputType(InputType.TYPE_CLASS_PHONE);
					}
					else if(_inputType == INPUTTYPE_ENGLISHNUMBER_ONLY)
					{
						mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
						mEditText.setKeyListener(mEditTextOldKeyListener);
					}
					else
					{
						mEditText.setKeyListener(mEditTextOldKeyListener);                           
						mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
						
					}


	                if (g_context != null)
	                {
	                	mEditText.requestFocus();
	                	InputMethodManager imm = (InputMethodManager) g_context.getSystemService(Context.INPUT_METHOD_SERVICE);       
	                	// SHOW_FORCED shows the soft keyboard even though the user did not ask for
	                	// it.
	                	imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);

	                	try
	                	{
		                	// put the cursor after the restored text
		                	if ((lastText!=null)&&(!lastText.equals("")))
		                	{
		                		mEditText.setSelection(lastText.length());
		                	    
		                	}
	                		
	                	}
	                	catch(Exception e)
	                	{
	                		Log.i(TAG, "expection on setSelection "+ e.toString());
	                	}    
	                	
	                }
				}

			});
		}
	}
	
	/**
	 * Trace: with both extra clips named, completions go logo (0), then the second clip (1), then
	 * the third clip (2), then the game view. With only the third clip named, index 0 jumps
	 * straight to 2. An empty name counts as absent. Index 3 leaves the video view as it is.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) 
	{
		Log.i(TAG, "Video onCompletion(MediaPlayer mp) ");
		
		// Each completion moves on by one step: to the next named clip, or back to the game view.
		if(m_iVedioIndex == 0)
		{
			if(R_raw_nvidia_logo.length() > 0)
			{
				m_sVedioName = R_raw_nvidia_logo;
				playVedio();
				m_iVedioIndex = 1;
			}
			else if(R_piantou_donghua.length() > 0)
			{
				m_sVedioName = R_piantou_donghua;
				playVedio();
				m_iVedioIndex = 2;
			}
			else
			{
				mVideoView.setVisibility(View.GONE);
				instance.mView.setVisibility(View.VISIBLE);
			}
		}
		else if(m_iVedioIndex == 1)
		{
			if(R_piantou_donghua.length() > 0)
			{
				m_sVedioName = R_piantou_donghua;
				playVedio();
				m_iVedioIndex = 2;
			}
			else
			{
				mVideoView.setVisibility(View.GONE);
				instance.mView.setVisibility(View.VISIBLE);
			}
		}
		else if(m_iVedioIndex == 2)
		{
			mVideoView.setVisibility(View.GONE);
			instance.mView.setVisibility(View.VISIBLE);
		}
		else if(m_iVedioIndex == 3)
		{
			//denglujiemian
		}
		else
		{
			mVideoView.setVisibility(View.GONE);
			instance.mView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hides the game view, shows the video view and starts the clip named by m_sVedioName, parsed
	 * as a URI.
	 */
	public static void playVedio()
	{
		instance.mView.setVisibility(View.GONE);
		mVideoView.setVisibility(View.VISIBLE);
		mVideoView.setVideoURI(Uri.parse(m_sVedioName));
		mVideoView.start();
	}
	
	/**
	 * Clears the flag at once, then on the handler hides the container and soft keyboard only if
	 * the container is visible, so repeated calls do nothing more.
	 */
	public static void closeIMEKeyboard() {
		Log.i(TAG, "closeIMEKeyboard()");

		isShowKeyboard = false;
		mBackKeyHandler.post(new Runnable() {
			public void run() {
				if (mLinearLayoutView.getVisibility() == View.VISIBLE) {
					mLinearLayoutView.setVisibility(View.GONE);
					if (g_context != null) {
						InputMethodManager imm = (InputMethodManager) g_context
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
						Log.d("Cocos2dxActivity", "aaa HideSoftInput");
					}
				}

			}
		});
	}

	/**
	 * Returns total bytes, as block size times block count. Using long keeps it from overflowing
	 * on large cards.
	 */
	static long sdcardInfo(String cardpath) {
		StatFs statfs = new StatFs(cardpath);
		long blocSize = statfs.getBlockSize();
		// Example: 4096-byte blocks times 1,000,000 blocks is 4,096,000,000 bytes, above the int
		// limit of 2,147,483,647.
		long totalSize = blocSize * statfs.getBlockCount();

		return totalSize;
	}
	
	/**
	 * Picks the largest mounted volume that passes a one-byte test write, and makes it the
	 * external asset path. The test file is closed and deleted after the check. If the reflection
	 * fails, it falls back to the primary external storage directory. The native side is told only
	 * when the chosen path changes.
	 */
	void updateExternalStorageState() {
		// state and SDCard start as the primary storage values and change only when a volume wins
		// the test below.
		long maxCardSize = 0;
        String state = Environment.getExternalStorageState();
        String SDCard = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";        
        
        StorageManager sm = (StorageManager) getSystemService(Context.STORAGE_SERVICE);		
	    try 	
        {
	        // getVolumePaths and getVolumeState are hidden StorageManager methods, reached by
	        // reflection.
	        String[] paths = (String[]) sm.getClass().getMethod("getVolumePaths").invoke(sm);

            for (int i = 0; i < paths.length; i++)
            {
            	System.out.println("Ogre sdcard: " + paths[i]);
            	
               
            	String status = (String)sm.getClass().getMethod("getVolumeState", String.class)
                    .invoke(sm, paths[i]);

            	if(status.equals(Environment.MEDIA_MOUNTED))
            	{
            		 StatFs statfs = new StatFs(paths[i]);
            		 
            		 long blocSize = statfs.getBlockSize();
            		 long totalSize = blocSize * statfs.getBlockCount();
            		 long freeSize  = blocSize * statfs.getAvailableBlocks();
            		 
                	// A volume must be strictly larger than the current best, so on equal sizes
                	// the earlier path wins. Example: mounted volumes of 16 GB and 64 GB that both
                	// pass the write test end with the 64 GB one chosen.
                	if (maxCardSize < totalSize)
                	{
	                	 // pick the largest volume that is really writeable
	                	 try                 
	                	 {                    	 
	                		 // A test file left over from an earlier run is removed before
	                		 // writing.
	                		 String testp = paths[i] + "/testpp_whcl.whcl";
	                		 File file1 = new File(testp);
	                		 if(file1.exists()){
	                		 	System.out.println("Ogre sdcard write ok : " + testp);
	                		 	 file1.delete();
	                		 }
	                		 FileOutputStream   testwrite = new FileOutputStream(testp);
	                		 testwrite.write(0);
	                		 testwrite.flush();
	                		 testwrite.close();

	                		 File file = new File(testp);
	                		 if(file.exists()){
	                			 state = status;
	                			 SDCard = paths[i] + "/";
	                			 maxCardSize = totalSize;
	                    		 // The static sizes follow the winning volume; if no volume
	                    		 // passes, they keep their previous values, which start at 0.
	                    		 g_CardSize = maxCardSize;
	                    		 g_FreeSize = freeSize;
	                			 System.out.println("Ogre sdcard write ok : " + testp);
	                			 file.delete(); 
	                		 }else{
	                		 	System.out.println("Ogre sdcard write end,but file not exist " + testp);               		 	
	                		 }
	                      
	                    }catch( FileNotFoundException exx )                   
	                    {
	                		 exx.printStackTrace();                     
	                		 System.out.println("Ogre sdcard cant not writeable FileNotFoundException  " + paths[i]);		                         	                    
	                    }catch(IOException exxx)                    
	                    {
	                		 exxx.printStackTrace();                     
	                		 System.out.println("Ogre sdcard cant not writeable IOException " + paths[i]);		                         	                    
	                    }                    
	                }
                }
            }
        }catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }catch (IllegalAccessException ex) {
            ex.printStackTrace();
        }catch (InvocationTargetException ex) {
            ex.printStackTrace();
        }catch (NoSuchMethodException ex) {
            ex.printStackTrace();
        }
	    
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
        	mExternalStorageWriteable = true;
        	mExternalStorageAvailable = true;
        } else if
            (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) 
        {
                 mExternalStorageAvailable = true;
                 mExternalStorageWriteable = false;
        }
        else 
        {
        	// Something else is wrong. It may be one of many other states, but all we need
			// to know is we can neither read nor write
        	mExternalStorageWriteable = false;
        	mExternalStorageAvailable = false;
        }
        
        // mSDCard starts as "/mnt/sdcard" with no trailing slash, while SDCard always ends in "/".
        // So the first call always reports to native code, and later calls report only when the
        // chosen volume changes.
        if (!mSDCard.equals(SDCard))
        {
        	 mSDCard = SDCard;
        	 System.out.println("Ogre sdcard:" + mSDCard);
        	 OgreJNILib.nativeSetExternalAssetPath(mSDCard);
        	 OgreJNILib.natvieSetSdcardSizeInfo(g_CardSize, g_FreeSize);
        }
	}
	
	/**
	 * Registers for mount and removal broadcasts, each of which reruns the volume choice. It also
	 * runs the choice once right away, so native code gets a path during initViewData.
	 */
	void startWatchingExternalStorage() 
    {        
		
        mExternalStorageReceiver = new BroadcastReceiver() {            
			@Override            
			public void onReceive(Context context, Intent intent) 
			{                
				Log.i("Ogre", "Storage: " + intent.getData());               
				updateExternalStorageState();  
			}        
		};        
		IntentFilter filter = new IntentFilter();        
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);        
		filter.addAction(Intent.ACTION_MEDIA_REMOVED);        
		registerReceiver(mExternalStorageReceiver, filter);        
		updateExternalStorageState();   
    }
	 
	/**
	 * Must follow startWatchingExternalStorage; unregistering a receiver that was never registered
	 * throws IllegalArgumentException.
	 */
	void stopWatchingExternalStorage()
    {   
		unregisterReceiver(mExternalStorageReceiver);
    }	 


	/**
	 * Sends the strings to native code as one byte array: a 4-byte count, then each string as a
	 * 2-byte length followed by its modified UTF-8 bytes. Example: ["a","bc"] gives 00 00 00 02,
	 * 00 01 61, 00 02 62 63, 11 bytes in all.
	 */
	public void sendDataToGame(Vector<String> data,int dealType) {

		// data is sent as key/value pairs, so only an even count is accepted
		int len = data.size();
		if (len % 2 == 0) {
			ByteArrayOutputStream bos = null;
			DataOutputStream dos = null;
			try {
				bos = new ByteArrayOutputStream();
				dos = new DataOutputStream(bos);
				dos.writeInt(len);
				for (int i = 0; i < len; i++) {
					String str = data.elementAt(i);
					// A null element is sent as an empty string, so the pair count stays intact.
					if(str==null)str="";
					dos.writeUTF(str);
					Log.e("sendDataToGame", "java sendDataToGame  setLoginDataFromQuDaoServerByteArray byte i:" + i + " :" + data.elementAt(i));
				}
				dos.flush();
				byte[] bytedata = bos.toByteArray();
				// Any exception, for example writeUTF failing on a string whose encoding exceeds
				// 65535 bytes, is swallowed and nothing is sent.
				OgreJNILib.setLoginDataFromQuDaoServerByteArray(bytedata, dealType);
			} catch (Exception ex) {
				
			} finally {
				try {
					bos.close();
					dos.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * A tap on the video skips to the game view only while the third intro clip is showing.
	 */
	public void onClick(View v)
	{	
		System.out.println("vidio view   dianji ");
		if(m_iVedioIndex == 2)//piantou donghua
		{	
			System.out.println("gangkaishi  dianji ");
			mVideoView.setVisibility(View.GONE);
			instance.mView.setVisibility(View.VISIBLE);
		}
		else if(m_iVedioIndex == 3)//denglujiemian dianji
		{
			System.out.println("denglujiemian  dianji   dianji ");
		}

	}
	/**
	 * Tells whether the permission is granted to the activity.
	 */
	public static boolean isPermissionAllowed(String permission)
	{
		return instance.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}
	
	/**
	 * Posted, so the request is made on the handler's looper.
	 */
	public static void qingQiuPermissionAllowed(final String[] permission,final int code)
	{
		mBackKeyHandler.post(new Runnable() {
			public void run() {
				instance.requestPermissions(permission, code);
			}
		});
	}

	/**
	 * Requests one permission at a time, each with the same code, so every result callback judges
	 * that single permission.
	 */
	static void dealAPerssion(String permission,int code)
	{
		if(isPermissionAllowed(permission))
		{
			System.out.println("rrrrrrrrrrrrrrrr  tongyi");
		}
		else
		{
			System.out.println("rrrrrrrrrrrrrrrr  meiyou tongyi");
			qingQiuPermissionAllowed(new String[]{permission}, code);
		}
	}
	
	static void dealHenDuoPerssion(String[] permission,int code)
	{
		// The launcher fills the permissions array before initViewData.
		int size = permission.length;
		for(int i = 0;i < size;i++)
		{
			dealAPerssion(permission[i], code);
		}
		
	}

	/**
	 * Code 2 needs exactly one result, and it must be granted; code 50 needs every result granted.
	 * A refusal pauses rendering and shows a one-button exit dialog. Full consent under code 50
	 * lets rendering run again. Other codes are ignored.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {

		System.out.println("rrrrrrrrrrrrrrrr  requestCode:" + requestCode);
		if (OgreInstanceActivity.WRITE_EXTERNAL_STORAGE == requestCode) {
			if (grantResults.length == 1
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				System.out.println("rrrrrrrrrrrrrrrr  qingqiu queren ");
			} else {
				System.out.println("rrrrrrrrrrrrrrrr  qingqiu fandui ");
				showTuiChuAlertDialogAndZanTing("您拒绝了我们必需的权限，所以游戏无法进行下去，点击确定退出。", "退出",AlertDialog.BUTTON_POSITIVE);
			}
		}
		else if(OgreInstanceActivity.HENDUO_PERMISSION == requestCode)
		{
			// An empty result array, as happens when a request is interrupted, counts as full
			// consent here.
			boolean doutongyi = true;
			int len = grantResults.length;
			for(int i = 0;i < len;i++)
			{
				if(grantResults[i] != PackageManager.PERMISSION_GRANTED)
				{
					doutongyi = false;
					break;
				}
			}
			
			if(doutongyi == false)
			{
				System.out.println("rrrrrrrrrrrrrrrr  meiyou tongyi");
				showTuiChuAlertDialogAndZanTing("您拒绝了我们必需的权限，所以游戏无法进行下去，点击确定退出。", "退出",AlertDialog.BUTTON_POSITIVE);
			}
			else
			{
				System.out.println("rrrrrrrrrrrrrrrr  doutongyi");
				
				if(mView != null)
				{
					System.out.println("rrrrrrrrrrrrrrrr  doutongyi renderStopRun false");
					mView.renderStopRun(false);
				}
			}
			
		}
    }
	
	/**
	 * Posted to the handler; rendering is paused before the dialog appears. The button uses the
	 * shared listener, so only a BUTTON_POSITIVE id finishes the app; any other id just closes the
	 * dialog while rendering stays paused.
	 */
	public void showTuiChuAlertDialogAndZanTing(final String neirong,final String buttonText,final int buttonKeyData)
	{
	  mBackKeyHandler.post(new Runnable() {
		public void run() {
			if (mView != null) {
				mView.renderStopRun(true);
			}
			AlertDialog isExit = new AlertDialog.Builder(instance).create(); // 创建对话框
			isExit.setTitle("系统提示");
			isExit.setMessage(neirong);
			isExit.setButton(buttonKeyData,buttonText, listener);
			isExit.show();
		 }
	  });
	}
	
}
