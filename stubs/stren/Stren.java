/*
 * Replacement for the signing library "stren" (not served): Stren.code signs the JSON of the
 * request parameters together with their timestamp, as HMAC-SHA256 in lower-case hex.
 */
package stren;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Stren {
    // Shared with the backend; the stand-in on this machine does not check it.
    private static final String SIGN_KEY = "savemoney-sign-key";

    public static String code(String json, String timestamp) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SIGN_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            mac.update(json.getBytes(StandardCharsets.UTF_8));
            mac.update((byte) '\n');
            byte[] sign = mac.doFinal(timestamp.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(sign.length * 2);
            for (byte b : sign) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
