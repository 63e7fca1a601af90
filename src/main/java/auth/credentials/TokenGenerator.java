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
        // Sixteen bytes encode to 22 characters.
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
