// Local stand-in for the app's backend: the users it knows, in memory.
package backend;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/** Users by token, the guest of each device, and the accounts by phone or WeChat openid; lives as long as the server. */
final class Users {
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> byToken = new HashMap<>();
    private final Map<String, User> byDevice = new HashMap<>();
    private final Map<String, User> byAccount = new HashMap<>();

    /** The device's guest, made with a new random token the first time the device asks. */
    synchronized User guest(String deviceId) {
        User user = byDevice.get(deviceId);
        if (user == null) {
            user = newUser(deviceId);
            byDevice.put(deviceId, user);
        }
        return user;
    }

    /**
     * Signs the token's guest in to the account (a phone or an openid): the account's user when it
     * exists, else the guest becomes it. Either way the device gets a new guest next time.
     */
    synchronized User signIn(User guest, String account) {
        User user = byAccount.get(account);
        if (user == null) {
            user = guest;
            byAccount.put(account, user);
        }
        byDevice.remove(guest.deviceId);
        user.ticket = newToken();
        return user;
    }

    /** Ends the user's sign-in and gives the device a new guest. */
    synchronized User signOut(User user) {
        user.ticket = null;
        byDevice.remove(user.deviceId);
        return guest(user.deviceId);
    }

    /** The token's user, or null for a missing or unknown token. */
    synchronized User byToken(String token) {
        return token == null ? null : byToken.get(token);
    }

    private User newUser(String deviceId) {
        String token;
        do {
            token = newToken();
        } while (byToken.containsKey(token));
        User user = new User(token, deviceId, System.currentTimeMillis() / 1000L);
        byToken.put(token, user);
        return user;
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
