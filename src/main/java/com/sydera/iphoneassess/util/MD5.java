/*
 * MD5 of a string's UTF-8 bytes as lowercase hex; any exception, a null input included, returns
 * null.
 */
package com.sydera.iphoneassess.util;

import java.security.MessageDigest;

/**
 * MD5 摘要
 */
public class MD5 {

    /** 字符串的 MD5（32 位小写十六进制） */
    public static String md5sum(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff stops negative bytes from sign-extending, so each byte prints
                // as exactly two digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
