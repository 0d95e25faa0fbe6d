/*
 * Fills the URL template's placeholders with device and app details. It also derives a per-install
 * ID that is built once and then read back from SharedPreferences. prepareURL gets that ID from
 * getAppid and hashes it into the signature.
 */
package com.cyrevex.android.communication;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import com.cyrevex.android.AppController;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.TimeZone;
import java.util.UUID;

public class CommUtil {
	private static final String PREF_UNIQUE_ID = "PREF_UNIQUE_ID_METEORVPN";
	
	public static String prepareURL(String url) {
		String appId = CommUtil.getAppid(AppController.getInstance().getMainActivity());
		url = url.replace("<APP_ID>",appId);
		// The signature is the lowercase hex SHA-1 of the app ID plus a fixed suffix, so it
		// changes only when the ID does.
		String signature = toSHA1(appId + "@\"NSString\"");
		url = url.replace("<SIGNATURE>",signature);
		url = url.replace("<APP_VER>",AppController.getInstance().getAppVersion());
		url = url.replace("<TYPE>",getPhoneType());
		url = url.replace("<OSVER>",android.os.Build.VERSION.RELEASE);
		// If encoding fails, the <MODEL> placeholder stays in the URL.
		try {
			url = url.replace("<MODEL>",URLEncoder.encode(getDeviceName(),"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		TimeZone tz = TimeZone.getDefault();
		// Integer division turns the raw offset in milliseconds into whole hours, truncating
		// toward zero and ignoring daylight saving: +5:30 gives 19800000 / 3600 = 5500, then /
		// 1000 = 5.
		url = url.replace("<TZ>", Integer.valueOf(tz.getRawOffset() / 3600 / 1000).toString());
		url = url.replace("<SERVICE>", "meteor");
		return url;
	}
	
	private static String toSHA1(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] array = md.digest(text.getBytes());
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < array.length; ++i) {
              // Adding 0x100 forces three hex digits and substring(1) drops the leading 1, giving
              // two zero-padded digits per byte: 0x0A becomes "10a", then "0a".
              sb.append(Integer.toString((array[i] & 0xFF) + 0x100, 16).substring(1));
           }
            text = sb.toString();
        } catch (Exception e) {
        	text = null;
        	e.printStackTrace();
        } 
        return text;
    }

	private static String getPhoneType() {
		
		if(AppController.getInstance().getUserAgent().contains("Mobile"))
			return "Phone";
		else
			return "Tablet";
	}
	
	public static String getDeviceName() {
		  String manufacturer = Build.MANUFACTURER;
		  String model = Build.MODEL;
		  // The maker is not repeated when the model already starts with it: maker "abc" with
		  // model "Z1" gives "Abc Z1", and model "abc Z1" also gives "Abc Z1".
		  if (model.startsWith(manufacturer)) {
		    return capitalize(model);
		  } else {
		    return capitalize(manufacturer) + " " + model;
		  }
		}


		private static String capitalize(String s) {
		  if (s == null || s.length() == 0) {
		    return "";
		  }
		  char first = s.charAt(0);
		  if (Character.isUpperCase(first)) {
		    return s;
		  } else {
		    return Character.toUpperCase(first) + s.substring(1);
		  }
		} 
		static public long SimpleLongHash(String orig) throws NoSuchAlgorithmException {
			MessageDigest messageDigest = null;
	
			messageDigest = MessageDigest.getInstance("MD5");
	
			messageDigest.reset();
			byte[] resultByte = messageDigest.digest(orig.getBytes());
			long result1 = 0;
			long result2 = 0;
			
			// Packs MD5 bytes 0-7 and 8-15 big-endian into two longs and XORs them, folding 16
			// bytes into 64 bits.
			for(int i = 0; i < 8 ; i++) {
				result1 = result1 << 8;
				result1 |= (resultByte[i+0] & 0xff);
	
				result2 = result2 << 8;
				result2 |= (resultByte[i+8] & 0xff);
			}
			return result1 ^ result2;
		} 

		synchronized static public String getAppid(Context context) {
						
			final SharedPreferences prefs = context.getSharedPreferences( PREF_UNIQUE_ID, Context.MODE_PRIVATE);
			String id = prefs.getString(PREF_UNIQUE_ID, null);
			// The ID is generated only when none is stored; the method is synchronized so that
			// concurrent first calls cannot both generate one.
			if (id == null) {
				String device_id = Settings.Secure.getString(context.getContentResolver(),
								Settings.Secure.ANDROID_ID);
				UUID deviceUuid = null;
				
				// Without an ANDROID_ID the ID is random; otherwise it is derived from the
				// ANDROID_ID and the device name, so the same device yields it again.
				if (device_id == null) {
					deviceUuid = UUID.randomUUID();
				} else {
					try {
						deviceUuid = new UUID(
								SimpleLongHash(device_id),
								SimpleLongHash(getDeviceName()));
					} catch (Exception e) {
						throw new RuntimeException("No such algo");
					}
				}

				id = deviceUuid.toString();
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString(PREF_UNIQUE_ID, id);
				editor.apply();
			}
			
			return id;
		}
}
