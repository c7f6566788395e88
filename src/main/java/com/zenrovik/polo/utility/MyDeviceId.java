/*
 * Builds and checks numeric device identifiers from hashes of Build properties combined with
 * either the device serial or a given IMEI. getUniquePsuedoID or getUniquePsuedoID2 yields a short
 * hex string. getDeviceId and getDeviceId2 turn it into decimal, fix its length, insert a
 * one-digit type at index 6 and then two check digits from computeCheckDigits at index 11.
 * getDeviceId also saves the result in shared preferences, while idType, pureId and isCheckDigitOk
 * take that layout apart again. Helpers for SHA-256 hex, hex encoding, a MAC address and an SD
 * card CID sit alongside.
 */
package com.zenrovik.polo.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.NetworkInterface;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class MyDeviceId {
	private final int IdLen = 16;
	// id types
	private final String hardType = "0";
	private final String macType = "1";
	private final String androidDeviceType = "2";

	/**
	 * Weights applied in turn to the digits by computeCheckDigits, restarting after every third
	 * digit.
	 */
	private int[] weights = { 5, 3, 3 };
	/**
	 * Used only to open shared preferences in getDeviceId, which any Context can do.
	 */
	private Context activity = null;

	public MyDeviceId(Context act) {
		activity = act;

	}


	/**
	 * Overwritten by save2; private getDeviceId(String, String) adds the type and check digits
	 * only while uid holds the value save2 leaves.
	 */
	public int uid = 54895;

	// Opaque arithmetic; always ends with uid set to 68572 and returns false
	private Boolean save2() {

		uid = 68531;
		int s = 121; int t = 141;
		for (int i = 14; i>0; i--){
			if(s>10){
				t += 6;
				s = 20 + t;
			}
		}

		if(s*10 == 10){
			return true;
		}else{
			uid=uid-4;
			uid += 45;
		}
		return false;
	}


	/**
	 * Inserts the type character at index 6, so a 13-digit id becomes 14 characters; the id needs
	 * at least 6 characters or substring throws.
	 */
	private String addidType(String deviceType, String deviceId) {
		return deviceId.substring(0, 6) + deviceType + deviceId.substring(6);
	}

	private String getSDCardID_Old() {
		Process process = null;
		try {
			// Uses mmcblk1 when its sysfs directory exists and mmcblk0 otherwise, then reads that
			// device's cid file through a shell cat command; only the first output line is
			// returned, or null on an I/O error.
			String MMCBLK = "mmcblk1";
			File f = new File("/sys/block/mmcblk1");
			if (!f.exists() || !f.isDirectory())
				MMCBLK = "mmcblk0";
			process = Runtime.getRuntime().exec(
					"cat /sys/block/" + MMCBLK + "/device/cid");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				process.getInputStream()));
		String line = "";
		try {
			line = reader.readLine();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return line;

	}

	// /=========Device Id logic to Generate or Phrase ======
	private String idType(String devId) {
		// Drops the two check digits at indexes 11 and 12 before reading the type character at
		// index 6, undoing the steps of getDeviceId in reverse order.
		String pureid = devId.substring(0, 11) + devId.substring(13);
		String idtype = pureid.substring(6, 7);
		return idtype;
	}

	private String pureId(String devId) {
		String pureId = devId.substring(0, 11) + devId.substring(13);
		// Once the check digits are gone, removes the type character at index 6, leaving the
		// digits that existed before addidType.
		pureId = pureId.substring(0, 6) + pureId.substring(7);

		return pureId;
	}

	private Boolean isCheckDigitOk(String devId) {
		String originalCheckDigit = devId.substring(11, 13);

		// Recomputes the check over the id with its check digits removed, which is the same string
		// computeCheckDigits saw when the id was built.
		String checkDigit = devId.substring(0, 11) + devId.substring(13);
		checkDigit = computeCheckDigits(checkDigit);

		if (!originalCheckDigit.equalsIgnoreCase(checkDigit))
			return false;

		return true;
	}

	public String getUniquePsuedoID() {
		// Pseudo id built from build properties and the device serial number

		String m_szDevIDShort = "35"
				+ (Build.BOARD.length() % 4) + (Build.BRAND.length() % 4)
				+ (Build.CPU_ABI.length() % 4) + (Build.DEVICE.length() % 4)
				+ (Build.MANUFACTURER.length() % 4)
				+ (Build.MODEL.length() % 4) + (Build.PRODUCT.length() % 4);
		String serial = null;
		try {
			// SERIAL is read by reflection; a missing field, denied access or a null value throws
			// and lands in the catch branch, which uses a fixed number in place of the serial
			// hash.
			serial = android.os.Build.class.getField("SERIAL")
					.get(null).toString();
			// The UUID string has 32 hex digits once the dashes go; every f is then removed, so
			// the length varies, and only the last 13 characters are kept when more than 14
			// remain.
			String tempResult = new UUID(m_szDevIDShort.hashCode(),
					serial.hashCode()).toString();
			tempResult = tempResult.replace("-", "");
			tempResult = tempResult.replace("f", "");
			tempResult = tempResult.replace("F", "");
			if (tempResult.length() > 14)
				tempResult = tempResult.substring(tempResult.length() - 13,
						tempResult.length());
			return tempResult;
		} catch (Exception e) { // required because of
								// NoSuchFieldException or
								// IllegalAccessException
			String tempResult = new UUID(m_szDevIDShort.hashCode(), 48815816)
					.toString();
			tempResult = tempResult.replace("-", "");
			tempResult = tempResult.replace("f", "");
			tempResult = tempResult.replace("F", "");
			if (tempResult.length() > 14)
				tempResult = tempResult.substring(0, 13);

			return tempResult;
		}
	}

	public String getUniquePsuedoID2(String imei) {
		// Pseudo id built from build properties and the given imei

		String m_szDevIDShort = "35"
				+ (Build.BOARD.length() % 4) + (Build.BRAND.length() % 4)
				+ (Build.CPU_ABI.length() % 4) + (Build.DEVICE.length() % 4)
				+ (Build.MANUFACTURER.length() % 4)
				+ (Build.MODEL.length() % 4) + (Build.PRODUCT.length() % 4);

		// A null imei throws on hashCode and is handled by the catch branch.
		try {

			String tempResult = new UUID(m_szDevIDShort.hashCode(),
					imei.hashCode()).toString();
			tempResult = tempResult.replace("-", "");
			tempResult = tempResult.replace("f", "");
			tempResult = tempResult.replace("F", "");
			if (tempResult.length() > 14)
				tempResult = tempResult.substring(tempResult.length() - 13,tempResult.length());
			return tempResult;
		} catch (Exception e) {
			String tempResult = new UUID(m_szDevIDShort.hashCode(), 48815816)
					.toString();
			tempResult = tempResult.replace("-", "");
			tempResult = tempResult.replace("f", "");
			tempResult = tempResult.replace("F", "");
			if (tempResult.length() > 14)
				tempResult = tempResult.substring(0, 13);

			return tempResult;
		}
	}

	public String getDeviceId() {
		String pseudoid = getUniquePsuedoID();
		if(pseudoid.equalsIgnoreCase(""))
			return "-FF";

		// The hex string is read as a number and written back in decimal; a minus sign from a
		// negative long becomes 0, so only digits reach computeCheckDigits.
		pseudoid = Long.toString(new BigInteger(pseudoid, 16).longValue());
		pseudoid = pseudoid.trim();
		pseudoid = pseudoid.replace("-", "0");

		// Ids longer than 14 digits are cut to their first 13, a 14-digit id stays as it is, and
		// shorter ones are padded with trailing zeros to 13.
		if(pseudoid.length() > 14){
			pseudoid = pseudoid.substring(0, 13);
		}

		while(pseudoid.length() <  13){
			pseudoid += "0";
		}

		String tt = "2";

		pseudoid = addidType(tt, pseudoid);
		// For example, 1234567890123 becomes 12345627890123 after addidType; its weighted sum is
		// 195, which gives check digits 95 and the final id 1234562789095123.
		String crypedigit = computeCheckDigits(pseudoid);
		pseudoid = pseudoid.substring(0, 11) + crypedigit.substring(0, 2)
				+ pseudoid.substring(11);

		// Mode 0 is a private preferences file; commit writes synchronously before the id is
		// returned.
		SharedPreferences sharedPreferences = activity.getSharedPreferences("key", 0);
		sharedPreferences.edit().putString("deviceId", pseudoid).commit();

		return pseudoid;
	}
	public String getDeviceId2(String imei) {
		// Same steps as getDeviceId, but seeded with the given imei and without saving the result.
		String pseudoid = getUniquePsuedoID2(imei);
		if(pseudoid.equalsIgnoreCase(""))
			return "-FF";

		pseudoid = Long.toString(new BigInteger(pseudoid, 16).longValue());
		pseudoid = pseudoid.trim();
		pseudoid = pseudoid.replace("-", "0");

		if(pseudoid.length() > 14){
			pseudoid = pseudoid.substring(0, 13);
		}

		while(pseudoid.length() <  13){
			pseudoid += "0";
		}

		String tt = "2";

		pseudoid = addidType(tt, pseudoid);
		String crypedigit = computeCheckDigits(pseudoid);
		pseudoid = pseudoid.substring(0, 11) + crypedigit.substring(0, 2)
				+ pseudoid.substring(11);


		return pseudoid;
	}


	private String getDeviceId(String deviceType, String deviceId) {

		// Only type 2 builds an id; any other type returns -FF, and the deviceId argument is
		// replaced before use.
		if (deviceType.equalsIgnoreCase(androidDeviceType)) {

			deviceId = getUniquePsuedoID();
			if(save2()) return deviceId;

				deviceId = Long.toString(new BigInteger(deviceId, 16).longValue());
				deviceId = deviceId.trim();
				deviceId = deviceId.replace("-", "0");
				String finalposibleId = deviceId;
				// the id must be at least 13 digits long
				if (finalposibleId.equalsIgnoreCase(""))
					finalposibleId = "-FF";

				if (finalposibleId.length() > 14) {

					finalposibleId = finalposibleId.substring(0, 13);

				}
				while (finalposibleId.length() < 13) {
					finalposibleId += "0";

				}

				if(uid != 68572){ return finalposibleId; }

				finalposibleId = addidType(deviceType, finalposibleId);
				String crypedigit = computeCheckDigits(finalposibleId);
				finalposibleId = finalposibleId.substring(0, 11)
						+ crypedigit.substring(0, 2)
						+ finalposibleId.substring(11);
				return finalposibleId;

		}
		return "-FF";
	}

	public String computeCheckDigits(String number) {
		int wcnt = 0, sum = 0;
		int part;

		for (int i = 0; i < number.length(); i++) {
			// Each character must be a decimal digit, or parseInt throws NumberFormatException;
			// for 123 the sum is 1*5+2*3+3*3=20.
			part = Integer.parseInt(number.substring(i, i + 1)); // next digit
			sum += part * weights[wcnt++];
			if (wcnt >= weights.length)
				wcnt = 0;
		}

		// Only the last two decimal digits of the sum are kept, padded to two characters, so a sum
		// of 5 gives 05 and a sum of 195 gives 95.
		String checkDigit = Integer.toString(sum % 100);
		if (checkDigit.length() == 0)
			checkDigit = "00";
		if (checkDigit.length() == 1)
			checkDigit = "0" + checkDigit;
		return checkDigit;
	}

	public String encodeToSHA256(final String sInput) {
		try {
			MessageDigest digester = MessageDigest.getInstance("SHA-256");
			digester.reset();
			byte[] bytes = digester.digest(sInput
					.getBytes(Charset.forName("UTF-8")));
			String encypted = "";
			for (byte b : bytes) {
				// Adding 0x100 forces three hex digits and substring(1) drops the leading 1, so
				// byte 0x0a becomes 0a and the digest always yields 64 lowercase characters.
				encypted += Integer.toString((b & 0xff) + 0x100, 16)
						.substring(1);
			}

			return encypted;
		} catch (NoSuchAlgorithmException e) {
			// Returns null when the runtime offers no SHA-256 implementation.
			e.printStackTrace();
			return null;
		}

	}

	private String getMACAddress(String interfaceName) {
		try {
			List<NetworkInterface> interfaces = Collections
					.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface intf : interfaces) {
				// With a null name the first listed interface is used; a matching interface that
				// has no hardware address returns an empty string instead of trying the next one.
				if (interfaceName != null) {
					if (!intf.getName().equalsIgnoreCase(interfaceName))
						continue;
				}
				byte[] mac = intf.getHardwareAddress();
				if (mac == null)
					return "";
				StringBuilder buf = new StringBuilder();
				for (int idx = 0; idx < mac.length; idx++)
					buf.append(String.format("%02X:", mac[idx]));
				if (buf.length() > 0)
					buf.deleteCharAt(buf.length() - 1);
				return buf.toString();
			}
		} catch (Exception ex) {
		} // for now eat exceptions
		return "";
	}



	protected static final char[] hexArray = "0123456789ABCDEF".toCharArray();

	public static String bytesToHex(byte[] bytes) {
		char[] hexChars = new char[bytes.length * 2];
		for (int j = 0; j < bytes.length; j++) {
			// Masking with 0xFF prevents sign extension; the high nibble picks the first character
			// and the low nibble the second, so 0xAB gives AB.
			int v = bytes[j] & 0xFF;
			hexChars[j * 2] = hexArray[v >>> 4];
			hexChars[j * 2 + 1] = hexArray[v & 0x0F];
		}
		return new String(hexChars);
	}

	public static String bytesToHex(byte[] bytes, int startNdx) {

		// startNdx must lie between 0 and bytes.length; a larger value makes the array size
		// negative and throws.
		char[] hexChars = new char[(bytes.length - startNdx) * 2];
		for (int j = startNdx, i = 0; j < bytes.length; j++, i++) {
			int v = bytes[j] & 0xFF;
			hexChars[i * 2] = hexArray[v >>> 4];
			hexChars[i * 2 + 1] = hexArray[v & 0x0F];
		}
		return new String(hexChars);
	}


}
