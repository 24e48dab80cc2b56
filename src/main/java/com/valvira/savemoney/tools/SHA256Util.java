/*
 * Hashes a string with SHA-256 and returns the digest as 64 lower-case hex characters.
 */
package com.valvira.savemoney.tools;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SHA256Util {

    /**
     * Lower-case hex SHA-256 of the UTF-8 bytes of str.
     */
    public static String getSHA256String(String str) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // The mask gives 0 to 255 and %02x pads to two digits, so the byte -1 prints as ff
                // and 10 as 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
