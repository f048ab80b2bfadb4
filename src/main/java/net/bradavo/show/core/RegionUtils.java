/*
 * Region and hashing helpers. getCountryCode picks a lowercase two-letter country code from
 * telephony or the default locale, checks it against the fixed list in isCountrySupported and
 * falls back to "cn". md5Hex turns a string into 32 lowercase hex digits, and scaleByRatio and
 * scaleToInt multiply by a positive ratio. logTag is the shared tag that DeviceInfo passes to its
 * log calls.
 */
package net.bradavo.show.core;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

public class RegionUtils {

    
    public static String logTag = "MainLoadCavas";
    
    /**
     * Multiplies only when ratio is positive; a zero or negative ratio returns value unchanged, so
     * (10, 0) gives 10.
     */
    public static double scaleByRatio(double value, double ratio) {
        if (ratio > 0)
            value *= ratio;
        return value;
    }
    
    /**
     * Scales, then truncates toward zero: (10, 1.5) gives 15, and (3, 0.5) gives 1.5 and then 1.
     */
    public static int scaleToInt(int value, double ratio) {
        return (int) scaleByRatio(value, ratio);
    }
    
    public static String getCountryCode(Context context) {
        String countryCode = "";
        // A valid code is exactly two lowercase letters; each candidate is lowercased before
        // matching, so a locale's "US" passes as "us", while an empty country fails.
        Pattern pattern = Pattern.compile("[a-z][a-z]");
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = null;
        // Without phone-state permission getDeviceId throws SecurityException, which leaves
        // deviceId null and sends the lookup to the locale branch.
        try {
            deviceId = tm.getDeviceId();
        } catch (SecurityException e) {
        }
        // With no device ID, or the fifteen-zero value, telephony is skipped. The default locale's
        // country is used, e.g. "de" for a German locale, and an empty, malformed or unlisted code
        // becomes "cn".
        if (deviceId == null || deviceId.equals("000000000000000")) {
            countryCode = Locale.getDefault().getCountry().toLowerCase();
            if (pattern.matcher(countryCode).matches()) {
                if (!isCountrySupported(countryCode)) {
                    countryCode = "cn";
                }
            } else {
                countryCode = "cn";
            }
        } else {
            // With a device ID, the network country ISO comes first. A supported code is kept, and
            // a well-formed but unlisted one becomes "cn" without consulting the locale. Only a
            // malformed or empty ISO falls through to the locale below.
            countryCode = tm.getNetworkCountryIso().toLowerCase();
            if (pattern.matcher(countryCode).matches()) {
                if (!isCountrySupported(countryCode)) {
                    countryCode = "cn";
                }
            } else {
                countryCode = Locale.getDefault().getCountry().toLowerCase();
                if (pattern.matcher(countryCode).matches()) {
                    if (!isCountrySupported(countryCode)) {
                        countryCode = "cn";
                    }
                } else {
                    countryCode = "cn";
                }
            }
        }
        return countryCode;
    }
    
    public static String md5Hex(String str) {
        MessageDigest md5 = null;
        String finalstr = "";
        try {
            // Null or empty input returns an empty string, and a NoSuchAlgorithmException also
            // leaves the result empty.
            if (!TextUtils.isEmpty(str)) {
                if (!str.equals("000000000000000")) {
                    // getBytes uses the platform default charset, so non-ASCII input is hashed in
                    // whatever encoding that charset gives.
                    byte[] bs = str.getBytes();
                    md5 = MessageDigest.getInstance("MD5");
                    byte[] digest = md5.digest(bs);
                    StringBuffer hexString = new StringBuffer();
                    for (int i = 0; i < digest.length; i++) {
                        // Java bytes are signed, so adding 256 maps for example -1 to 255, which
                        // is printed as "ff".
                        int value = digest[i];
                        if (value < 0) {
                            value += 256;
                        }
                        // Values below 16 get a leading zero so that each byte is two hex digits,
                        // e.g. 10 becomes "0a". The 16-byte digest therefore always gives 32
                        // characters.
                        if (value < 16) {
                            hexString.append("0");
                        }
                        hexString.append(Integer.toHexString(value));
                    }
                    finalstr = hexString.toString();
                } else {
                    // The fifteen '0's that getImei returns without permission are not hashed.
                    // They are doubled and "00" is appended, giving 32 '0's, the same length as a
                    // hash.
                    finalstr = str + "" + str + "00";
                }
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return finalstr;
    }
    
    /**
     * Builds a fresh map on every call and reports whether the upper-cased argument is a key: "us"
     * becomes "US" and is found, while "xx" is not. Only the keys matter, since every value is
     * true. A null argument throws.
     */
    public static boolean isCountrySupported(String in_countryCode) {
        HashMap<String, Boolean> countryCodes = new HashMap<String, Boolean>();
        countryCodes.put("AO", true);
        countryCodes.put("AF", true);
        countryCodes.put("AL", true);
        countryCodes.put("DZ", true);
        countryCodes.put("AD", true);
        countryCodes.put("AI", true);
        countryCodes.put("AG", true);
        countryCodes.put("AR", true);
        countryCodes.put("AM", true);
        countryCodes.put("AU", true);
        countryCodes.put("AT", true);
        countryCodes.put("AZ", true);
        countryCodes.put("BS", true);
        countryCodes.put("BH", true);
        countryCodes.put("BD", true);
        countryCodes.put("BB", true);
        countryCodes.put("BY", true);
        countryCodes.put("BE", true);
        countryCodes.put("BZ", true);
        countryCodes.put("BJ", true);
        countryCodes.put("BM", true);
        countryCodes.put("BO", true);
        countryCodes.put("BW", true);
        countryCodes.put("BR", true);
        countryCodes.put("BN", true);
        countryCodes.put("BG", true);
        countryCodes.put("BF", true);
        countryCodes.put("MM", true);
        countryCodes.put("BI", true);
        countryCodes.put("CM", true);
        countryCodes.put("CA", true);
        countryCodes.put("CF", true);
        countryCodes.put("TD", true);
        countryCodes.put("CL", true);
        countryCodes.put("CN", true);
        countryCodes.put("CO", true);
        countryCodes.put("CG", true);
        countryCodes.put("CK", true);
        countryCodes.put("CR", true);
        countryCodes.put("CU", true);
        countryCodes.put("CY", true);
        countryCodes.put("CZ", true);
        countryCodes.put("DK", true);
        countryCodes.put("DJ", true);
        countryCodes.put("DO", true);
        countryCodes.put("EC", true);
        countryCodes.put("EG", true);
        countryCodes.put("SV", true);
        countryCodes.put("EE", true);
        countryCodes.put("ET", true);
        countryCodes.put("FJ", true);
        countryCodes.put("FI", true);
        countryCodes.put("FR", true);
        countryCodes.put("GF", true);
        countryCodes.put("GA", true);
        countryCodes.put("GM", true);
        countryCodes.put("GE", true);
        countryCodes.put("DE", true);
        countryCodes.put("GH", true);
        countryCodes.put("GI", true);
        countryCodes.put("GR", true);
        countryCodes.put("GD", true);
        countryCodes.put("GU", true);
        countryCodes.put("GT", true);
        countryCodes.put("GN", true);
        countryCodes.put("GY", true);
        countryCodes.put("HT", true);
        countryCodes.put("HN", true);
        countryCodes.put("HK", true);
        countryCodes.put("HU", true);
        countryCodes.put("IS", true);
        countryCodes.put("IN", true);
        countryCodes.put("ID", true);
        countryCodes.put("IR", true);
        countryCodes.put("IQ", true);
        countryCodes.put("IE", true);
        countryCodes.put("IL", true);
        countryCodes.put("IT", true);
        countryCodes.put("JM", true);
        countryCodes.put("JP", true);
        countryCodes.put("JO", true);
        countryCodes.put("KH", true);
        countryCodes.put("KZ", true);
        countryCodes.put("KE", true);
        countryCodes.put("KR", true);
        countryCodes.put("KW", true);
        countryCodes.put("KG", true);
        countryCodes.put("LA", true);
        countryCodes.put("LV", true);
        countryCodes.put("LB", true);
        countryCodes.put("LS", true);
        countryCodes.put("LR", true);
        countryCodes.put("LY", true);
        countryCodes.put("LI", true);
        countryCodes.put("LT", true);
        countryCodes.put("LU", true);
        countryCodes.put("MO", true);
        countryCodes.put("MG", true);
        countryCodes.put("MW", true);
        countryCodes.put("MY", true);
        countryCodes.put("MV", true);
        countryCodes.put("ML", true);
        countryCodes.put("MT", true);
        countryCodes.put("MU", true);
        countryCodes.put("MX", true);
        countryCodes.put("MD", true);
        countryCodes.put("MC", true);
        countryCodes.put("MN", true);
        countryCodes.put("MS", true);
        countryCodes.put("MA", true);
        countryCodes.put("MZ", true);
        countryCodes.put("NA", true);
        countryCodes.put("NR", true);
        countryCodes.put("NP", true);
        countryCodes.put("NL", true);
        countryCodes.put("NZ", true);
        countryCodes.put("NI", true);
        countryCodes.put("NE", true);
        countryCodes.put("NG", true);
        countryCodes.put("KP", true);
        countryCodes.put("NO", true);
        countryCodes.put("OM", true);
        countryCodes.put("PK", true);
        countryCodes.put("PA", true);
        countryCodes.put("PG", true);
        countryCodes.put("PY", true);
        countryCodes.put("PE", true);
        countryCodes.put("PH", true);
        countryCodes.put("PL", true);
        countryCodes.put("PF", true);
        countryCodes.put("PT", true);
        countryCodes.put("PR", true);
        countryCodes.put("QA", true);
        countryCodes.put("RO", true);
        countryCodes.put("RU", true);
        countryCodes.put("LC", true);
        countryCodes.put("VC", true);
        countryCodes.put("SM", true);
        countryCodes.put("ST", true);
        countryCodes.put("SA", true);
        countryCodes.put("SN", true);
        countryCodes.put("SC", true);
        countryCodes.put("SL", true);
        countryCodes.put("SG", true);
        countryCodes.put("SK", true);
        countryCodes.put("SI", true);
        countryCodes.put("SB", true);
        countryCodes.put("SO", true);
        countryCodes.put("ZA", true);
        countryCodes.put("ES", true);
        countryCodes.put("LK", true);
        countryCodes.put("LC", true);
        countryCodes.put("VC", true);
        countryCodes.put("SD", true);
        countryCodes.put("SR", true);
        countryCodes.put("SZ", true);
        countryCodes.put("SE", true);
        countryCodes.put("CH", true);
        countryCodes.put("SY", true);
        countryCodes.put("TW", true);
        countryCodes.put("TJ", true);
        countryCodes.put("TZ", true);
        countryCodes.put("TH", true);
        countryCodes.put("TG", true);
        countryCodes.put("TO", true);
        countryCodes.put("TT", true);
        countryCodes.put("TN", true);
        countryCodes.put("TR", true);
        countryCodes.put("TM", true);
        countryCodes.put("UG", true);
        countryCodes.put("UA", true);
        countryCodes.put("AE", true);
        countryCodes.put("GB", true);
        countryCodes.put("US", true);
        countryCodes.put("UY", true);
        countryCodes.put("UZ", true);
        countryCodes.put("VE", true);
        countryCodes.put("VN", true);
        countryCodes.put("YE", true);
        countryCodes.put("YU", true);
        countryCodes.put("ZA", true);
        countryCodes.put("ZW", true);
        countryCodes.put("ZR", true);
        countryCodes.put("ZM", true);
        // Lookup is by key alone, so an entry put twice above behaves exactly like one put once.
        return countryCodes.containsKey(in_countryCode.toUpperCase());
    }
    
}
