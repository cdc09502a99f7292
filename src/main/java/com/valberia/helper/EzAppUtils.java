/*
 * Bridges the game's native code to Android and third-party SDKs through one class of static
 * methods. The native declarations let Java hand purchase, ad, share, conversion and config
 * results back to native code. The other public static methods expose platform and SDK work
 * through plain calls. Many of them wrap their work in a Runnable posted with runOnUiThread on
 * GameActivity.instance or GameApp.app, so they can be called from any thread. The ad and
 * remote-config methods instead call BillingManager.instance or FirebaseHelper.instance directly
 * on the caller's thread. Sharing chains asset loading, a cache-file write, content URI creation
 * and a chooser intent.
 */
package com.valberia.helper;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.valberia.render.GameActivity;
import com.valberia.service.GameService;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.kudo.fishmania.GameApp;
import com.tenjin.android.TenjinSDK;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import billing.BillingManager;

import device.DeviceInfo;

public class EzAppUtils {
	/**
	 * Methods declared native have no Java body and are bound at run time through JNI, so each
	 * name and signature here must match its native implementation exactly, or the first call
	 * throws UnsatisfiedLinkError.
	 */
	public static native void onInputMessageDone(String message);
	public static native void onRewardVideoDone(String placement);
	public static native void onRewardVideoClosed(String placement);

	public static native void onSUBSPaied(String productId, String orderId);
	public static native void onGetAllSubscribed(String subscribedIDs);

	public static native void onIAPPaied(String productId, String orderId);
	public static native void onIAPShipped(String productId, String orderId);
	public static native boolean onIAPSuccess(int orderOgrId, int quantity);
	public static native void onGiftCardKey(String key);

	public static native void onSharedOurGameSuccess(int shareChannelId, String subject, String desc);
	public static native void onSharedOurGameFailed(int shareChannelId, String subject, String desc);

	public static native String getGameLocalID(String localID);
	public static native String getGameClientLocalID();

	public static native float getIAPPriceBySku(String sku);
	public static native void onFetchRemoteConfigDone(boolean succ);
	public static native void onInterstitialAdMessage(int msgCode);

	public static native void onAppOpenByOnelink(String deep, String newInstall, String mediaSource, String campaign, String affiliate);
	public static native void onInstallConversion(String mediaSource, String campaign, String affiliate);
	public static native void onInstallConversionFromShare(String mediaSource, String campaign, String affiliate);

	public static native void onInstallByOnelink(String deep, String newInstall, String mediaSource, String campaign, String affiliate);
	public static native void onStartConversionFromShare(String mediaSource, String campaign, String affiliate);
	public static native boolean isInterstitialAdSupported();

	public static native void onConversionStart(String conversionName);
	public static native void onConversionSuccess(String conversionName);


	/**
	 * Sentinel returned by getLocalPackageVerCode when the package manager cannot find a package.
	 * isGameInstalled and isGoogleMarketExisted compare against it, and real version codes are
	 * never negative.
	 */
	public static final int PACKAGE_NOT_EXISTED = -1;
	/**
	 * Package name that invokeURLOnMarket looks for among URL handlers and that
	 * isGoogleMarketExisted probes.
	 */
	private static final String PACKAGE_GOOGLE_MARKET = "com.android.vending";

    /**
     * Key passed to TenjinSDK.getInstance each time umengMsg sends a Tenjin event.
     */
    private final static String TENJIN_APP_KEY = "YOUR_TENJIN_API_KEY";

	//get the package version code
	public static int getLocalPackageVerCode(String pkgName) {
		// Starts at the sentinel so that a NameNotFoundException leaves -1: a package that is not
		// installed returns -1, while an installed one returns its versionCode.
		int versionCode = PACKAGE_NOT_EXISTED;
		try {
			versionCode = GameActivity.instance.getPackageManager().getPackageInfo(
						pkgName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionCode;
	}
    /**
     * Reads the UMENG_CHANNEL entry from this app's manifest meta-data. The empty-string default
     * survives only when the package lookup throws; an absent key yields the Bundle's null
     * instead.
     */
    public static String getGameChannel(){
        String channel = "";
        try {
            String packageName = GameActivity.instance.getApplication().getPackageName();
            ApplicationInfo appInfo = GameActivity.instance.getPackageManager()
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            channel = appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
        }
        return channel;
    }

    /**
     * Reuses getLocalPackageVerCode with this app's own package name, so callers get the same -1
     * convention.
     */
    public static int getGameVersion() {
		String packageName = GameActivity.instance.getApplication().getPackageName();
		return getLocalPackageVerCode(packageName);
	}

    /**
     * Returns the empty string instead of throwing when the package lookup fails.
     */
    public static String getGameVersionName(){
		String packageName = GameActivity.instance.getApplication().getPackageName();
        try {
            PackageInfo info = GameActivity.instance.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionName;
        }catch (PackageManager.NameNotFoundException ex){
            return "";
        }
    }

	/**
	 * Fixed answers: no cutout detection is done, and both offsets below are the constant 20.0f on
	 * every device.
	 */
	public static boolean isCutoutScreen() {
		return false;
	}

	public static float getScreenTopOffset() {
		return 20.0f;
	}

	public static float getScreenBottomOffset() {
		return 20.0f;
	}

	/**
	 * Each Crashlytics wrapper captures its arguments as final locals and posts the SDK call to
	 * the UI thread, so the wrapper may return before the value is recorded. When already on the
	 * UI thread, runOnUiThread runs it at once.
	 */
	public static void logCrashlytics(final String event) {
		GameActivity.instance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				FirebaseCrashlytics.getInstance().log(event);
			}
		});
	}

	public static void setCrashlyticsStringValue(final String key, final String value) {
		GameActivity.instance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				FirebaseCrashlytics.getInstance().setCustomKey(key, value);
			}
		});
	}

	public static void setCrashlyticsIntValue(final String key, final int value) {
		GameActivity.instance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				FirebaseCrashlytics.getInstance().setCustomKey(key, value);
			}
		});
	}

	public static void setCrashlyticsUserIdentifier(final String identifier) {
		GameActivity.instance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				FirebaseCrashlytics.getInstance().setUserId(identifier);
			}
		});
	}

	/**
	 * Every wrapper from here through customEventFA posts to GameActivity.instance's UI thread,
	 * then forwards its unchanged arguments to the same-named method on FirebaseHelper.instance.
	 * That instance must be set by the time the Runnable runs.
	 */
	public static void appOpenFA() {
		GameActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FirebaseHelper.instance.appOpenFA();
			}
		});

	}

	public static void loginFA(final String method) {
		GameActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FirebaseHelper.instance.loginFA(method);
			}
		});
	}

	public static void levelUpFA(final long level) {
		GameActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FirebaseHelper.instance.levelUpFA(level);
			}
		});
	}

	public static void postScoreFA(final long score, final long spendTime) {
		GameActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FirebaseHelper.instance.postScoreFA(score, spendTime);
			}
		});
	}

	public static void unlockAchievementFA(final String achievement) {
		GameActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FirebaseHelper.instance.unlockAchievementFA(achievement);
			}
		});
	}

	public static void earnVirtualCurrencyFA(final String currencyName, final long value) {
		GameActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FirebaseHelper.instance.earnVirtualCurrencyFA(currencyName, value);
			}
		});
	}

	public static void spendVirtualCurrencyFA(final String itemName, final String currencyName, final long value) {
		GameActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FirebaseHelper.instance.spendVirtualCurrencyFA(itemName, currencyName, value);
			}
		});
	}

	public static void levelStartFA(final long level) {
		GameActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FirebaseHelper.instance.levelStartFA(level);
			}
		});
	}

	public static void levelEndFA(final String levelName, final long success) {
		GameActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FirebaseHelper.instance.levelEndFA(levelName, success);
			}
		});
	}

	public static void shareFA(final String contentType, final String itemId, final String method) {
		GameActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FirebaseHelper.instance.shareFA(contentType, itemId, method);
			}
		});
	}

	public static void presentOfferFA(final String itemId, final String itemName, final String itemCategory, final long quantity, final float price) {
		GameActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FirebaseHelper.instance.presentOfferFA(itemId, itemName, itemCategory, quantity, price);
			}
		});
	}

	public static void addPaymentInfoFA(final String currency, final float value) {
		GameActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FirebaseHelper.instance.addPaymentInfoFA(currency, value);
			}
		});
	}

	public static void addToCarTFA(final String itemId, final String itemName, final String itemCategory, final long quantity, final float price) {
		GameActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FirebaseHelper.instance.addToCarTFA(itemId, itemName, itemCategory, quantity, price);
			}
		});
	}

	public static void customEventFA(final String eventName, final String itemName) {
		GameActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FirebaseHelper.instance.customEventFA(eventName, itemName);
			}
		});
	}

    /**
     * Only the event name is logged. itemName is accepted but not sent.
     */
    public static void customEventFB(final String eventName, final String itemName) {
        GameActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppEventsLogger logger = AppEventsLogger.newLogger(GameActivity.instance);
                logger.logEvent(eventName);
            }
        });
    }

    /**
     * Creates a new AppEventsLogger on each call and logs the float widened to the SDK's double
     * value-to-sum, on the UI thread like customEventFB.
     */
    public static void customEventWithValueFB(final String eventName, final float value) {
        GameActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppEventsLogger logger = AppEventsLogger.newLogger(GameActivity.instance);
                logger.logEvent(eventName,value);
            }
        });
    }

	/**
	 * Forwards to differently named FirebaseHelper methods, selectContent and setUserProperty
	 * below, but uses the same post-to-UI-thread pattern.
	 */
	public static void selectContentForAnalytics(final String type, final String id, final String itemName) {
		GameActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FirebaseHelper.instance.selectContent(type, id, itemName);
			}
		});
	}

	public static void setUserPropertyForAnalytics(final String name, final String value) {
		GameActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FirebaseHelper.instance.setUserProperty(name, value);
			}
		});
	}

	/**
	 * Guarantees a trailing slash so callers can append a file name directly. For example, a cache
	 * dir ending in "cache" is returned ending in "cache/", and one already ending in "/" is
	 * returned unchanged.
	 */
	public static String getCachePath() {
		String path = GameActivity.instance.getCacheDir().getAbsolutePath();
		if (!path.endsWith("/"))
			path += "/";

		return path;
	}

	/**
	 * True when the package manager returns any version code other than the -1 sentinel.
	 */
	public static boolean isGameInstalled(String packageName) {
		return getLocalPackageVerCode(packageName) != PACKAGE_NOT_EXISTED;
	}

	/**
	 * Purchase, consume, subscribe and replace requests are posted to the UI thread and passed
	 * straight to BillingManager.instance. Each returns void before the billing call has run.
	 */
	public static void onIAPBuy(final String productID, final String connector) {
		GameActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BillingManager.instance.purchaseProduct(productID, connector);
			}
		});
	}

	public static void onIAPShip(final String productID, final String receipt) {
		GameActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BillingManager.instance.consumeProduct(productID, receipt);
			}
		});
	}

	public static void onSUBSBuy(final String productID, final String connector) {
		GameActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BillingManager.instance.subscribeProduct(productID, connector);
			}
		});
	}

	public static void onSUBSReplace(final String productID, final String oldProductID, final String connector) {
		GameActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BillingManager.instance.upgradeSubscription(productID, oldProductID, connector);
			}
		});
	}

	/**
	 * Gift-card, clipboard and input-dialog calls post through GameApp.app rather than
	 * GameActivity.instance, so that instance must be set.
	 */
	public static void onGiftCardWorkDone() {
		GameApp.app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GameApp.app.onGiftCardWorkDone();
			}
		});
	}

	public static void showGiftCardDialog() {
		GameApp.app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GameApp.app.showGiftCardDialog();
			}
		});
	}

	/**
	 * Logs the text, then stores it as a plain-text clip labelled "Game ID", replacing the current
	 * primary clip. It then shows the same fixed toast whatever the text was.
	 */
	public static void copyText2Clipboard(final String text) {
		GameApp.app.runOnUiThread(new Runnable() {
			public void run() {
				Log.d("ezjoy", "EzAppUtils.copyText2Clipboard:" + text);
				final ClipboardManager clipboardManager = (ClipboardManager)GameApp.app.getSystemService(Context.CLIPBOARD_SERVICE);
				final ClipData clipData = ClipData.newPlainText("Game ID", text);
				clipboardManager.setPrimaryClip(clipData);

				Toast.makeText(GameApp.app, "Your user ID has been copied to the clipboard sucessfully!.", Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void showInputMessageDialog(final String title, final String content) {
		GameApp.app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GameApp.app.showInputMessageDialog(title, content);
			}
		});
	}

	public static void onIAP(int orderOgrId, int quantity) {
	}


	/**
	 * Unlike the billing wrappers above, the ad wrappers from here on post nothing to the UI
	 * thread; each calls BillingManager.instance on the caller's thread and returns its result as
	 * is.
	 */
	public static boolean isFullAdReady() {
		return BillingManager.instance.isAdmobAvailable();
	}

	public static boolean showFullAd() {
		return BillingManager.instance.showAdmobIfReady();
	}

	public static boolean hasBannerAvailable(String placement) {
		return BillingManager.instance.isAdEnabled(placement);
	}

	public static boolean hasBannerShown() {
		return BillingManager.instance.isAdInitialized();

	}

	public static void initAdVender(String cpFullID, String cpBannerID, String admobUnitID) {
		BillingManager.instance.initAdVendor(cpFullID, cpBannerID, admobUnitID);
	}

	public static void hideAd() {
		BillingManager.instance.onPause();
	}

	public static boolean hasInterstitialAvailable(String placement) {
		return BillingManager.instance.isAdAvailable(placement);
	}

	public static void showInterstitial(String placement) {
		BillingManager.instance.showAdIfLoaded(placement);
	}

	public static boolean hasRewardedVideoAvailable(String placement) {
		return BillingManager.instance.canShowAd(placement);
	}

	public static void showRewardedVideo(String placement) {
		BillingManager.instance.showRewardAd(placement);
	}

    /**
     * The wrapper names do not match the BillingManager methods they call (for example
     * loadRewardedVideoPlacement calls setAdValue). Check the target before changing either side.
     */
    public static void loadInterstitialPlacement(String placement) {
		BillingManager.instance.loadAd(placement);
    }
    
    public static void loadRewardedVideoPlacement(String placement,float priceValue){
    	BillingManager.instance.setAdValue(placement, priceValue);
    }
    
    public static void showRewardedVideoPlacement(String placement){
    	BillingManager.instance.showRewardedVideoPlacement(placement);
    }
    
    public static boolean isRewardedVideoPlacementLoaded(String placement){
    	return BillingManager.instance.isAdVisible(placement);
    }
    
    public static boolean isInterstitialPlacementReady(String placement){
    	return BillingManager.instance.isInterstitialPlacementReady(placement);
    }
    
    public static void showInterstitialPlacement(String placement){
    	BillingManager.instance.showInterstitialPlacement(placement);
    }
    
    public static boolean isRewardVideoPlacementReady(String placement){
    	return BillingManager.instance.isAdReady(placement);
    }

    public static boolean isInterstitialPlacementLoaded(String placement){
    	return BillingManager.instance.isInterstitialPlacementLoaded(placement);
    }

	/**
	 * Conversion events use the same post-and-forward pattern as the other FA wrappers.
	 */
	public static void conversionStartFA(final String conversionName) {
		GameActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FirebaseHelper.instance.conversionStartFA(conversionName);
			}
		});
    }
    public static void conversionSucessFA(final String conversionName) {
		GameActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FirebaseHelper.instance.conversionSucessFA(conversionName);
			}
		});
    }

	/**
	 * Preloads audio from two asset folders on the caller's thread. AssetManager.list returns
	 * names relative to the folder, so each is prefixed before the extension check; for example,
	 * "theme.mp3" becomes "music/theme.mp3" and goes to preloadBackgroundMusic. Both loops share
	 * one try, so an IOException while handling music also skips the sounds folder.
	 */
	public static void initService() {
		AssetManager am = GameActivity.instance.getAssets();
				
		try {
			for (String s: am.list("music")) {
				s = "music/" + s;
				if (s.endsWith(".mp3")) {
					GameActivity.preloadBackgroundMusic(s);
				}
			}
	
			// Only names ending in ".ogg" are preloaded as effects, and the check is
			// case-sensitive, so "hit.OGG" is skipped.
			for (String s: am.list("sounds")) {
				s = "sounds/" + s;
				if (s.endsWith(".ogg")) {
					GameActivity.preloadEffect(s);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts billing setup to the UI thread and hands BillingManager GameApp.app as its context.
	 */
	public static void initBillingService() {
		GameActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BillingManager.instance.initBilling(GameApp.app);
			}
		});

	}
    
    ///umeng
    public static void umengMsg(final String key) {
    	// Only the exact, case-sensitive key "DAU" does anything: it sends that name as a Tenjin
    	// event and logs the AppEvents viewed-content event. Any other key is ignored.
    	GameActivity.instance.runOnUiThread(new Runnable() {
			public void run() {
				if(key.equals("DAU")){
					TenjinSDK tenjin = TenjinSDK.getInstance(GameApp.app, TENJIN_APP_KEY);
					tenjin.eventWithName(key);

					AppEventsLogger logger = AppEventsLogger.newLogger(GameActivity.instance);
					logger.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT);

				}
			}
		});
	}
	
	/**
	 * Routes by eventID, ignoring case and never reading key. level_start and level_fail do
	 * nothing, level_pass logs the AppEvents achieved-level event, and any other ID is sent to
	 * Tenjin under its own name.
	 */
	public static void umengMsg(final String eventID, final String key) {
		GameActivity.instance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (eventID.equalsIgnoreCase("level_start")) {
				} else if (eventID.equalsIgnoreCase("level_pass")) {
					AppEventsLogger logger = AppEventsLogger.newLogger(GameActivity.instance);
					logger.logEvent(AppEventsConstants.EVENT_NAME_ACHIEVED_LEVEL);
				} else if (eventID.equalsIgnoreCase("level_fail")) {
				} else {
					TenjinSDK tenjin = TenjinSDK.getInstance(GameApp.app, TENJIN_APP_KEY);
					tenjin.eventWithName(eventID);
				}
				
			}
		});
	}


    public static void umengPay(double money, double coin, int paytype){
		GameActivity.instance.runOnUiThread(new Runnable() {
			public void run() {
			}
		});
	}

    public static void umengUse(String item, int amount, double price) {
    	GameActivity.instance.runOnUiThread(new Runnable() {
			public void run() {
			}
		});
	}


	public static void umengBuy(String item, int amount, double price) {
    	GameActivity.instance.runOnUiThread(new Runnable() {
			public void run() {
			}
		});
	}

	public static void freeCoins() {
		GameActivity.instance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// showOfferWall runs first. The follow-up umengMsg("offer_wall", "") matches none
				// of the level IDs, so it ends up as a Tenjin event named offer_wall.
				GameApp.app.showOfferWall();
				
				// This call posts again, so the offer_wall event runs on a later UI-thread pass.
				umengMsg("offer_wall", "");
			}
		});

	}
	
	
	
	/**
	 * Opens the asset by its path under the assets root and decodes it. Returns null when the
	 * asset cannot be opened or BitmapFactory cannot decode the stream.
	 */
	public static Bitmap getImageFromAssetsFile(String fileName) {
		Bitmap image = null;
		AssetManager am = GameApp.app.getResources().getAssets();
		try {
			InputStream is = am.open(fileName);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return image;
		
	}
	

	/**
	 * Returns the last path segment cut at its first dot. For "img/share.icon.png", start is 4 and
	 * end is 9, giving "share". With no slash, lastIndexOf gives -1, so start is 0; with no dot
	 * after start, the whole segment is returned.
	 */
	private static String getFileNameFromURL(String pathandfilename) {
		int start = pathandfilename.lastIndexOf('/') +1;
		int end = pathandfilename.indexOf('.', start);
		if (end != -1) {
			return pathandfilename.substring(start,end);		
		}
		else {
			return pathandfilename.substring(start);		
		}
	}
	
	 /**
	  * Writes the bitmap as a PNG to the cache folder's share/<image> file and returns a URI other
	  * apps can read, or null on any failure. image may contain folders, e.g. "art/icon.png"
	  * becomes share/art/icon.png, which is why parent directories are created first. An existing
	  * file is overwritten because FileOutputStream truncates it.
	  */
	 public static Uri saveBitmap(Bitmap bm, String image) {
	        Uri uri = null;
	        try {
	            String outStr = GameApp.app.getCacheDir().getAbsolutePath() + "/share/";
	            String outStrName = outStr + image;
	            File localFile = new File(outStrName);
	            if (!localFile.exists()) {
	                localFile.getParentFile().mkdirs();
	                localFile.createNewFile();
	            }

	            FileOutputStream fout = new FileOutputStream(localFile);
	            // PNG is lossless, so Bitmap.compress ignores the quality value 90.
	            bm.compress(Bitmap.CompressFormat.PNG, 90, fout);
	            fout.flush();
	            fout.close();

	            Context context = GameApp.app.getApplicationContext();
	            // A FileProvider error, such as a path outside its configured roots, is thrown
	            // here and caught by the last catch, leaving uri null.
	            uri = getUriForFile(context, localFile);

	        } catch (FileNotFoundException e) {
	            e.printStackTrace();
	        } catch (IOException e) {
	            e.printStackTrace();
	        } catch (Exception e) {

	        }
	        return uri;
	    }

	    public static Uri getUriForFile(Context context, File file) {
	        Uri fileUri;
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
	            fileUri = getUriForFile24(context, file);
	        } else
	            fileUri = Uri.fromFile(file);
	        return fileUri;
	    }

	    public static Uri getUriForFile24(Context context, File file) {
	        // The authority is the package name plus ".android7.fileprovider". It must equal the
	        // authority of a FileProvider registered for this app, or getUriForFile throws
	        // IllegalArgumentException.
	        Uri contentUri = FileProvider.getUriForFile(
	                context,
	                context.getPackageName() + ".android7.fileprovider",
	                file);
	        return contentUri;
	    }

	public static String getIMEI() {
		return DeviceInfo.getDeviceId(GameActivity.instance);
	}

	public static void shareOurGame(final int shareChannelId, final String subject, final String title, final String desc, final String photo) {
		GameActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
				Uri uri = null;
				// An empty photo means a text-only share. A photo that fails to decode or save
				// also falls back to text/plain with uri left null.
				if (photo.isEmpty()) {
					shareIntent.setType("text/plain");
				} else {
					Bitmap bm = getImageFromAssetsFile(photo);
					if (bm != null) {
						uri = saveBitmap(bm, photo);
						if (uri == null) {
							shareIntent.setType("text/plain");
						} else {
							shareIntent.setType("image/*");
						}
					} else {
						shareIntent.setType("text/plain");
					}
				}
				final PackageManager pm = GameActivity.instance.getPackageManager();
				// Nothing happens when no activity handles the base intent's type.
				List<ResolveInfo> matches = pm.queryIntentActivities(shareIntent,PackageManager.MATCH_DEFAULT_ONLY);
				if (matches.isEmpty())
					return;

				// One targeted share intent per supported app, offered together in a chooser
				List<Intent> targetIntents = new ArrayList<>();
				for (final ResolveInfo info : matches) {
					Intent targetIntent = new Intent(Intent.ACTION_SEND);
					ActivityInfo activityInfo = info.activityInfo;
					// Setting package and class pins the exact activity that matched, so each
					// entry opens that app's share screen directly.
					targetIntent.setPackage(activityInfo.packageName);
					targetIntent.setClassName(activityInfo.packageName, info.activityInfo.name);
					String packageName = activityInfo.packageName;
					// Facebook always gets a plain text share
					if (packageName.contains("com.facebook.katana")) {
						targetIntent.setType("text/plain");
						targetIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
						// Only this branch puts desc in EXTRA_TEXT; the filtered apps below
						// receive title instead.
						targetIntent.putExtra(Intent.EXTRA_TEXT, desc);
						targetIntents.add(targetIntent);
						continue;
					}
					// A package is kept when any listed fragment appears anywhere in its name, so
					// broad fragments like "email" or "message" admit many apps; a package
					// containing none of them is skipped.
					if (!packageName.contains("com.twitter.android") && !packageName.contains("com.pinterest")
							&& !packageName.contains("com.whatsapp")
							&& !packageName.contains("com.google.android.apps.plus")
							&& !packageName.contains("com.instagram")
							&& !packageName.contains("com.google.android.talk")
							&& !packageName.contains("com.slack") && !packageName.contains("com.snapchat")
							&& !packageName.contains("com.google.android.gm")
							&& !packageName.contains("com.facebook.orca") && !packageName.contains("line.android")
							&& !packageName.contains("com.yahoo.mobile")
							&& !packageName.contains("com.skype.raider") && !packageName.contains("email")
							&& !packageName.contains("com.android.mms")
							&& !packageName.contains("com.linkedin.android") && !packageName.contains("message")
							&& !packageName.contains("tencent")
							&& !packageName.contains("com.google.android.apps.messaging")) {
						continue;
					}
					// The stream is attached only when the photo was saved; a non-null uri already
					// implies photo was not empty.
					if (!photo.isEmpty() && uri != null) {
						targetIntent.setType("image/*");
						targetIntent.putExtra(Intent.EXTRA_STREAM, uri);
					} else {
						targetIntent.setType("text/plain");
					}
					targetIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
					targetIntent.putExtra(Intent.EXTRA_TEXT, title);
					targetIntents.add(targetIntent);
				}

				if (targetIntents.size() <= 0)
					return;

				// The first target becomes the chooser's main intent and the rest go in
				// EXTRA_INITIAL_INTENTS; for example, three targets give one main intent plus two
				// initial ones. remove(0) runs before toArray so the first target is not listed
				// twice.
				Intent chooser = Intent.createChooser(targetIntents.remove(0), "Share This Game!");
				if (chooser == null)
					return;
				chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetIntents.toArray(new Parcelable[0]));
				// If no activity can start the chooser, the exception is swallowed and the share
				// does nothing.
				try {
					GameActivity.instance.startActivity(chooser);
				} catch (ActivityNotFoundException e) {
				}
			}
		});
	}

	/**
	 * Runs on the caller's thread without posting and prefixes the subject; for example, title
	 * "Reef" gives "I Love This Game: Reef".
	 */
	public static void share(String title, String desc) {
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, "I Love This Game: " + title);
		shareIntent.putExtra(Intent.EXTRA_TEXT, desc);
		GameActivity.instance.startActivity(Intent.createChooser(shareIntent, "Share This Game!"));
	}

	/**
	 * Unlike invokeURLOnMarket, no handler query is made first; the system picks whatever handles
	 * ACTION_VIEW for the URL.
	 */
	public static void invokeURLOnWeb(final String url) {
		GameActivity.instance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				GameActivity.instance.startActivity(intent);
			}
		});
	}

	/**
	 * Queries handlers for the URL first and returns without action if there are none. If
	 * PACKAGE_GOOGLE_MARKET is among them, its matching activity is launched explicitly, so no app
	 * picker appears; otherwise a plain ACTION_VIEW lets the system choose.
	 */
	public static void invokeURLOnMarket(final String url) {
		GameActivity.instance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Intent intentToResolve = new Intent(Intent.ACTION_VIEW);
				intentToResolve.setData(Uri.parse(url));

				PackageManager manager = GameActivity.instance.getPackageManager();
				List<ResolveInfo> infoList = manager.queryIntentActivities(intentToResolve, 0);
				if (infoList.size() <= 0) {
					return;
				}
				else {
					for (int i = 0; i < infoList.size(); i++) {
						ResolveInfo info = infoList.get(i);
						ActivityInfo actInfo = info.activityInfo;
						if (actInfo.packageName.equals(PACKAGE_GOOGLE_MARKET)) {
							//找到了GooglePlayer，构建一个新的Intent来启动GooglePlayer
							Intent marketIntent = new Intent(Intent.ACTION_VIEW);
							marketIntent.addCategory(Intent.CATEGORY_LAUNCHER);
							marketIntent.setComponent(new ComponentName(actInfo.applicationInfo.packageName,
									actInfo.name));
							marketIntent.setData(Uri.parse(url));
							// The store intent is started from GameApp.app, while the fallback
							// below uses GameActivity.instance.
							GameApp.app.startActivity(marketIntent);
							return;
						}
					}

					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					GameActivity.instance.startActivity(intent);
				}
			}
		});
	}

	/**
	 * Posts to the UI thread, and invokeURLOnMarket posts once more, so the handler lookup runs on
	 * a later UI pass.
	 */
	public static void rate(final String url) {
		GameActivity.instance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				invokeURLOnMarket(url);
			}
		});
	}


	public static void feedbackToUs(final String to, final String subject, final String body) {
		GameActivity.instance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// A mailto: URI with ACTION_SENDTO limits the chooser to apps that handle that
				// scheme, with the to argument as the recipient.
				String uri = "mailto:" + to;
				Uri addr = Uri.parse(uri);

				Intent emailIntent = new Intent(Intent.ACTION_SENDTO, addr);
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
				emailIntent.putExtra(Intent.EXTRA_TEXT, body);

				GameActivity.instance.startActivity(Intent.createChooser(emailIntent, "Select email application."));
			}
		});
	}

	public static void registerDaysTimer() {
		GameApp.app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The current epoch milliseconds are stored with setDaysTimerStart before
				// GameService schedules the days alarm with the fixed value 518400L.
				GameApp.app.setDaysTimerStart(System.currentTimeMillis());
				GameService.scheduleDaysAlarm(GameApp.app, 518400L);
			}
		});
	}

	public static void registerTomorrowTimer(final int hour) {
		GameApp.app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GameService.scheduleTomorrowAlarm(GameApp.app, hour);
			}
		});
	}

	/**
	 * UpdateDialog is itself the Runnable, so the dialog is built on the UI thread carrying the
	 * URL and the market flag.
	 */
	public static void showUpdateDialog(final String url, final boolean isMarket) {
		GameActivity.instance.runOnUiThread(new UpdateDialog(isMarket, url));
	}

	/**
	 * Shows a long toast with the caller's text, using GameApp.app as the context.
	 */
	public static void showMsg(final String msg) {
		GameActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(GameApp.app, msg, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * True when the store package returns a version code, meaning it is installed.
	 */
	public static boolean isGoogleMarketExisted() {
		return getLocalPackageVerCode(PACKAGE_GOOGLE_MARKET) != PACKAGE_NOT_EXISTED;
	}

	/**
	 * The EEA check and the consent form call FirebaseHelper.instance directly, without a
	 * UI-thread post.
	 */
	public static boolean isEEAUser() {
		return FirebaseHelper.instance.isEEAUser();
	}

	public static void showConsentForm() {
		FirebaseHelper.instance.changeConsentForm();
	}

	public static boolean getRemoteConfigBoolean(String paramStr)
	{
		return FirebaseHelper.instance.getRemoteConfigBoolean(paramStr);
	}

	public static String getRemoteConfigString(String paramStr)
	{
		return FirebaseHelper.instance.getRemoteConfigString(paramStr);
	}

	public static byte[] getRemoteConfigByte(String paramStr)
	{
		return FirebaseHelper.instance.getRemoteConfigByteArray(paramStr);
	}

	/**
	 * Narrows the remote double to float, so only about 7 significant digits survive.
	 */
	public static float getRemoteConfigFloat(String paramStr)
	{
		return (float) FirebaseHelper.instance.getRemoteConfigDouble(paramStr);
	}

	/**
	 * Returns int although it reads a long: the cast wraps values beyond int range, so 2147483648
	 * becomes -2147483648.
	 */
	public static int getRemoteConfigLong(String paramStr)
	{
		return (int) FirebaseHelper.instance.getRemoteConfigLong(paramStr);
	}

	/**
	 * Runs on the caller's thread; showBannerAtBottom maps to showAd, and showBannerAtTop below
	 * maps to hideAd.
	 */
	public static void showBannerAtBottom(String placement) {
		BillingManager.instance.showAd(placement);

	}

	public static void showBannerAtTop(String placement) {
		BillingManager.instance.hideAd(placement);
	}

	public static void showAdTop() {
		BillingManager.instance.hideAdmob();
	}

	public static void showAdBottom() {
		BillingManager.instance.showAdmob();
	}

    public static void hideAllBanners() {
		BillingManager.instance.pauseAds();
	}

	public static boolean isAdShown() {
		return BillingManager.instance.isReady();
	}

}
