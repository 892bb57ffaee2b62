// Local stand-in for the app's backend: the users it knows, in memory.
package backend;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/** Users by token and by device; lives as long as the server. */
final class Users {
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> byToken = new HashMap<>();
    private final Map<String, User> byDevice = new HashMap<>();

    /** The device's user, made with a new random token the first time the device signs in. */
    synchronized User guest(String deviceId) {
        User user = byDevice.get(deviceId);
        if (user == null) {
            String token;
            do {
                token = newToken();
            } while (byToken.containsKey(token));
            user = new User(token, deviceId, System.currentTimeMillis() / 1000L);
            byDevice.put(deviceId, user);
            byToken.put(token, user);
        }
        return user;
    }

    /** The token's user, or null for a missing or unknown token. */
    synchronized User byToken(String token) {
        return token == null ? null : byToken.get(token);
    }

    private String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder(32);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
