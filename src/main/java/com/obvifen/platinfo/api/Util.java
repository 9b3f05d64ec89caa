/*
 * Hashes a string with MD5 and returns 32 lowercase hex digits, or an empty string for null or
 * empty input or when MD5 is unavailable.
 */
package com.obvifen.platinfo.api;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Util {

    public static String md5(String str) {
        if (TextUtils.isEmpty(str))
            return "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(str.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking turns a signed byte into 0 to 255, so -1 becomes ff; values below 16 are
                // then padded, so 10 gives 0a.
                String temp = Integer.toHexString(b & 0xff);// 0~f
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                sb.append(temp);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }
}
