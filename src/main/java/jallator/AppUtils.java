/*
 * Static helpers shared across the MIDlet: local-time day boundaries and MM/DD/YY dates, list item
 * styling, string padding and trimming, alert and info screens, a shared record store handle, and
 * license checking. The license path runs buildLicenseKey (hash mixing into digit groups), then
 * computeCheck (folding that key into a 16-bit number in SettingsStore.recordCount), then
 * initLicense (comparing the registration code against that number and setting registered,
 * licenseStatus and aboutText). openStore sets the static recordStore that closeStore later
 * closes, so the two are meant to be called in that order.
 */
package jallator;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.LocalDevice;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class AppUtils
{
	static final String adminName = "admin";
	static final String tempStoreName = "rmstemp";
	/**
	 * initLicense halves this to 8: a registration code longer than 8 characters has only its
	 * first 7 parsed.
	 */
	static final int codeLength = 16; 
	static final int timeoutMs = 500;
	static final int retryCount = 5;
	static String unitsLabel = "units";
	static String packsLabel = "packs";
	static String pesosLabel = "pesos";
	static boolean registered;
	static String aboutText;
	static String licenseStatus;
	static final String authorName = "Sam Example";
	static final String authorEmail = "(contact@mail.example)";
	static final String appVersion = "Sumada 版本 2.0.1";
	static final String companyName = "Example Works 开发";
	static final String supportPhone = "+15550100100";
	static final int pageSize = 5;
	/**
	 * Loaded lazily by setReorderIcon and reused for every list item after the first successful
	 * load.
	 */
	static Image reorderIcon;
	/**
	 * Shared handle set by openStore and closed by closeStore.
	 */
	static RecordStore recordStore;

	public static long dayStartMillis(Date date)
    {
		return startOfDay(date.getTime());
    }

	/**
	 * Uses the default-zone Calendar, so the result is local midnight: 14:35:10.250 becomes
	 * 00:00:00.000 on the same date.
	 */
	public static long startOfDay(long millis)
    {
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date(millis));
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime().getTime();
    }

	/**
	 * Expects fixed positions "MM/DD/YY": month in chars 0-1, day in 3-4, two-digit year in 6-7;
	 * the separators are never checked. "03/07/09" gives local midnight on March 7, 2009. Shorter
	 * text throws StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
	 */
	public static long parseDateMillis(String dateText)
    {
		Calendar cal = Calendar.getInstance();
		// Calendar months are zero-based, so "03" becomes 2.
		int month = Integer.parseInt(dateText.substring(0, 2)) - 1;
		int day = Integer.parseInt(dateText.substring(3, 5));
		int year = Integer.parseInt(dateText.substring(6, 8)) + 2000;
		cal.set(Calendar.MONTH, month);
		cal.set(Calendar.DAY_OF_MONTH, day);
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime().getTime();
    }

	/**
	 * Produces the same MM/DD/YY layout that parseDateMillis reads, zero-padding each part below
	 * 10; 2009-03-07 gives "03/07/09".
	 */
	public static String formatDate(Date date)
	{
		String text = "";
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int year = cal.get(Calendar.YEAR) - 2000;
		if (month < 10) text += '0';
		text += month;
		text += '/';
		if (day < 10) text += '0';
		text += day;
		text += '/';
		if (year < 10) text += '0';
		text += year;
		return text;
	}

	public static String formatMillis(long mills)
	{
		Date date = new Date();
		date.setTime(mills);
		return formatDate(date);
	}

	/**
	 * If the resource fails to load, the icon stays null and the item is re-set with its own text
	 * and no image.
	 */
	public static void setReorderIcon(List list, int index)
	{
		try
		{
			if (reorderIcon == null)
			{
				reorderIcon = Image.createImage("/jallator/reorder.png");
			}
		}
		catch (IOException e)
		{
			System.out.println(e.getMessage());
			reorderIcon = null;
		}
		list.set(index, list.getString(index), reorderIcon);
	}

	/**
	 * Builds a bold variant with the default face and size; an out-of-range index is printed
	 * rather than thrown.
	 */
	public static void setBoldFont(List list, int index)
	{
		try
		{
			Font defFont = Font.getDefaultFont();
			Font font = Font.getFont(defFont.getFace(),
					Font.STYLE_BOLD, defFont.getSize());
			list.setFont(index, font);
		}
		catch (IndexOutOfBoundsException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Text at least len long is cut to len; shorter text gets spaces on the left when padLeft is
	 * true, otherwise on the right. ("ab", 4, true) gives "  ab", and ("abcdef", 4, false) gives
	 * "abcd".
	 */
	public static String padString(String text, int len, boolean padLeft)
	{
		String str;
		if (text.length() >= len)
		{
			str = text.substring(0, len);
		}
		else
		{
			str = text;
			while (str.length() < len)
			{
				if (!padLeft) str += " ";
				else
					str = " " + str;
			}
		}
		return str;
	}

	public static void showAdminOnlyAlert(Displayable nextDisplayable)
	{
		Alert alert = new Alert("信息",
				"该功能只有管理员才能使用.",
				null, AlertType.INFO);
		// FOREVER keeps the alert up until the user dismisses it; Display then shows
		// nextDisplayable.
		alert.setTimeout(Alert.FOREVER);
		Display.getDisplay(Jallator.instance).setCurrent(alert, nextDisplayable);
	}
	/**
	 * Returns the trimmed text before the first delim, or the whole trimmed text if delim is
	 * absent: "Soap - 12" with '-' gives "Soap".
	 */
	public static String trimBefore(String text, char delim)
	{
		int pos = text.indexOf(delim);
		String source;
		if (pos < 0) source = text.trim();
		else source = text.substring(0, pos).trim(); 
		return source;
	}
	public static String getPlatformCode()
	{
		long code = Jallator.mainStore.lastSaved;
		// A zero lastSaved yields "", which initLicense tests for.
		if (code == 0) return "";
		String str = System.getProperty("microedition.platform");
		if (str != null) code += str.hashCode();
		// Radix 12 renders digits 0-9 and letters A-B after uppercasing; a negative sum keeps a
		// leading '-'.
		return Long.toString(code, 12).toUpperCase();
	}
	/**
	 * Returns null when the Bluetooth stack throws BluetoothStateException.
	 */
	public static String getBluetoothAddress2()
	{
		String id = null;
		try
		{
			LocalDevice dev = LocalDevice.getLocalDevice();
			id = dev.getBluetoothAddress();
		}
		catch (BluetoothStateException e)
		{
		}
		return id;
	}
	public static String buildLicenseKey(String imei)
	{
		StringBuffer buf = new StringBuffer();
		int hash1, hash2, hash3;
		String straddr2 = getBluetoothAddress2();
		if (straddr2 == null) hash1 = 7777777;
		else
			hash1 = straddr2.hashCode();
		hash2 = imei.hashCode();
		// Mix the hash codes of the input and the bluetooth address
		hash3 = hash1 ^ hash2;
		
		String plat = System.getProperty("microedition.platform");
		if (plat == null) hash1 = 1234567;
		else
			hash1 = plat.hashCode();
		
		// Mix the above with the hashCode of the platform
		hash3 = hash1 & hash3;
		
		// Emits the four bytes of hash3 from lowest to highest, each as three digits 000-255,
		// giving 12 digits d0..d11.
		for (int n = 0; n < 4; n++)
		{
			buf.append(AppUtils.padThreeDigits(hash3 & 0xff));
			hash3 = hash3 >> 8;
		}
		String digits = buf.toString();
		// The inserts build "d0..d5-d2d3-d6..d11-d4", 18 characters in total; computeCheck reads
		// indices 0-4 and 13-17, so it depends on this length.
		buf.insert(6, '-');
		buf.insert(7, digits.substring(2, 4));
		buf.insert(9, '-');
		buf.append('-');
		buf.append(digits.charAt(4));
		
		return buf.toString();
	}
	/**
	 * Masks to the low byte, then zero-pads to three digits: 7 gives "007", 42 gives "042", and
	 * 300 gives "044".
	 */
	public static String padThreeDigits(int val)
	{
		StringBuffer buf = new StringBuffer();
		int n = val & 0xff;
		if (n < 10) buf.append("00");
		else if (n < 100) buf.append("0");
		buf.append(n);
		return buf.toString();
	}

	/**
	 * Adds each selected char times 257 and XORs with 0xaa55 after every addition. The final mask
	 * keeps the result in 0-65535.
	 */
	public static void computeCheck()
	{
		String s = AppUtils.buildLicenseKey(SettingsStore.licenseKey);
		char[] arr = s.toCharArray();
		int num = 7778;
		for (int n = 0; n < 5; n++)
		{
			num += (arr[n] * 256 + arr[n]);
			num = num ^ 0xaa55;
		}
		for (int n = 13; n < 18; n++)
		{
			num += (arr[n] * 256 + arr[n]);
			num = num ^ 0xaa55;
		}
		SettingsStore.recordCount = num & 0xffff;
	}

	/**
	 * Calls computeCheck before comparing, so recordCount is current when the registration code is
	 * checked.
	 */
	public static void initLicense()
	{
		if (AppUtils.getPlatformCode() == "")
		{
			AppUtils.registered = false;
		}
		else
		{
			int hc = Jallator.mainStore.licenseKey.hashCode();
			String hexval, prefix;
			char ch, code;
			if (hc < 0) hc = -hc;
			prefix = Integer.toHexString(hc).toUpperCase();
			hexval = "";
			// Maps each hex digit to a letter offset by its position: '3' at position 1 gives 3 +
			// 'B' = 'E'. 'A'-'F' map to offsets 0-5, the same as '0'-'5'.
			for (int n = 0; n < prefix.length(); n++)
			{
				ch = prefix.charAt(n);
				if (ch >= '0' && ch <= '9') code = (char)(ch - '0');
				else
					code = (char)(ch - 'A');
				code += (char)('A' + n); 
				hexval += code;
			}
			AppUtils.registered = hexval.equals(Jallator.mainStore.registrationCode);
		}
		AppUtils.registered = false;
		AppUtils.computeCheck();
		int len = SettingsStore.registrationCode.length();
		int reg;
		if (len > 0)
		{
			int len2 = AppUtils.codeLength / 2;
			// "0012345ABCDEF" (13 chars) parses "0012345" as 12345; a non-numeric prefix throws
			// NumberFormatException, which is not caught here.
			if (len > len2) reg = Integer.parseInt(SettingsStore.registrationCode.substring(0, len2 - 1));
			else
				reg = Integer.parseInt(SettingsStore.registrationCode);
			if (reg == SettingsStore.recordCount) AppUtils.registered = true;
		}
		if (!AppUtils.registered)
		{
			AppUtils.licenseStatus = "评估副本";
		}
		else
		{
			AppUtils.licenseStatus = "注册为:\n" + Jallator.mainStore.licenseKey;
		}
		AppUtils.aboutText = AppUtils.appVersion + " 由 ";
		AppUtils.aboutText += (AppUtils.companyName + ". ");
		AppUtils.aboutText += "版权(c) 2005-2009. ";
		AppUtils.aboutText += ("电子邮件: " + AppUtils.authorName + ' ');
		AppUtils.aboutText += authorEmail;
	}

	public static void clearList(List list)
	{
		list.deleteAll();
	}

	/**
	 * Detects if device supports MIDP 2.0
	 * 
	 * @return true if MIDP 2.0 else returns false
	 */
	public static boolean supportsMidp2()
	{
		String profiles = System.getProperty("microedition.profiles");
		
		if (profiles.indexOf("MIDP-2") < 0)
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	/**
	 * Determines whether SMS is available.
	 * @return true if an smsc address is set in the
	 * system properties, otherwise false.
	 */
	public static boolean supportsSms()
	{
		if (System.getProperty("wireless.messaging.sms.smsc") == null)
		{
			return false;
		}
		else
		{
			return true;
		}
	}
	/**
	 * With dayRes, both times are moved to local midnight first, so 09:00 and 17:00 on the same
	 * day compare as 0.
	 */
	public static int compareDates(Date dt1, Date dt2, boolean dayRes)
	{
		long t1 = dt1.getTime();
		long t2 = dt2.getTime();
		return compareMillis(t1, t2, dayRes);
	}
	public static int compareMillis(long mills1, long mills2, boolean dayRes)
	{
		long t1 = mills1;
		long t2 = mills2;
		if (dayRes)
		{
			t1 = startOfDay(t1);
			t2 = startOfDay(t2);
		}
		if (t1 < t2) return -1;
		if (t1 > t2) return 1;
		return 0;
	}

	/**
	 * The info form's next screen is whatever is showing now, so dismissing it returns there.
	 */
	public static void showMessage(String message)
	{
		Display display = Display.getDisplay(Jallator.instance);
		showTextScreen(message, display.getCurrent());
	}

	public static void showTextScreen(String message, Displayable nextScreen)
	{
		Display display = Display.getDisplay(Jallator.instance);
		InfoForm msgForm = new InfoForm(message, nextScreen);
		display.setCurrent(msgForm);
	}
	/**
	 * Spins the CPU rather than sleeping; ms of zero or less returns at once.
	 */
	public static void busyWait(int ms)
	{
		long start = System.currentTimeMillis();
		while (System.currentTimeMillis() - start < ms) {}
	}

	public static void noOp(String dummy)
	{
	}

	/**
	 * A missing store or other RecordStoreException is ignored.
	 */
	public static void deleteStore(String name)
	{
		try
		{
			RecordStore.deleteRecordStore(name);
		}
		catch (RecordStoreException e)
		{
		}
	}
	/**
	 * Creates the store if it does not exist; on failure recordStore keeps its previous value.
	 */
	public static void openStore(String name)
	{
		try
		{
			AppUtils.recordStore = RecordStore.openRecordStore(name, true);
		}
		catch (RecordStoreException e)
		{
			System.out.println(e);
			e.printStackTrace();
		}
	}
	/**
	 * Needs a prior successful openStore, since recordStore is used without a null check; close
	 * errors are swallowed.
	 */
	public static void closeStore()
	{
		try
		{
			recordStore.closeRecordStore();
		}
		catch (RecordStoreNotOpenException e) {}
		catch (RecordStoreException e) {}
	}
	/**
	 * Gives the same result as startOfDay.
	 */
	public static long truncateToDay(long value)
	{
		Calendar cal = Calendar.getInstance();
		Date date = new Date();
		date.setTime(value);
		cal.setTime(date);
		cal.set(Calendar.MILLISECOND, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		return cal.getTime().getTime();
	}
	/**
	 * Pairs with truncateToDay, so [truncateToDay(a), endOfDay(b)] covers the whole days from a to
	 * b inclusive.
	 */
	public static long endOfDay(long value)
	{
		Calendar cal = Calendar.getInstance();
		Date date = new Date();
		date.setTime(value);
		cal.setTime(date);
		cal.set(Calendar.MILLISECOND, 999);
		cal.set(Calendar.SECOND, 59);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.HOUR_OF_DAY, 23);
		return cal.getTime().getTime();
	}
}
