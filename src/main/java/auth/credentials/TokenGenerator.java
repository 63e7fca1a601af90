package auth.credentials;

import android.util.Base64;

import java.security.SecureRandom;

/**
 * Generates random URL-safe tokens.
 */
public abstract class TokenGenerator {

    public static final SecureRandom random = new SecureRandom();

    public static String generateToken() {
        // 16 random bytes, URL-safe Base64 without padding or line wraps.
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        // 11 is URL_SAFE (8) | NO_WRAP (2) | NO_PADDING (1). Sixteen bytes encode to 22
        // characters.
        return Base64.encodeToString(bytes, 11);
    }
}
