/*
 * Hands the downloader base class its licence public key through getPublicKey, which the base
 * class reads when the service receives a start command.
 */
package jp.co.renrero.sumioni_thd;

import com.google.android.vending.expansion.downloader.DownloaderService;

/**
 * Downloads the expansion files; started by SumiAlarmReceiver when they are missing.
 */
public class SumiDownloaderService extends DownloaderService {
	/** The app's Google Play licence public key (Base64). */
	public static final String BASE64_PUBLIC_KEY = "YOUR_LVL_PUBLIC_KEY";
	
	@Override
	public String getPublicKey() {
		return BASE64_PUBLIC_KEY;
	}
}
