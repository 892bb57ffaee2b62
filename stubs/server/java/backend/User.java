// Local stand-in for the app's backend: the state it keeps for one user.
package backend;

/** One user, known by a token: a guest of one device until it signs in to an account. */
final class User {
    final String token;
    final String deviceId;
    /** Sign-up time in whole seconds. */
    final long createdAt;
    /** Set while signed in. */
    String ticket;
    /** The account: a phone number, or a WeChat openid. */
    String phone;
    String openid;
    String nickName;
    int coins;
    long beans;
    int coupons;
    /** Seconds played in all, from the play-time reports. */
    long playSeconds;
    /** Beans already paid out of those earned by play time. */
    long beansPaid;
    /** The last game the user played, and when a claim's touch was last captured (ms). */
    String lastGame;
    long lastTouchAt;
    /** Claims of today per reward type, keyed "date type". */
    final java.util.Map<String, Integer> claims = new java.util.HashMap<>();
    /** The app versions the user was paid the reward for upgrading from. */
    final java.util.Set<Integer> upgradesPaid = new java.util.HashSet<>();

    User(String token, String deviceId, long createdAt) {
        this.token = token;
        this.deviceId = deviceId;
        this.createdAt = createdAt;
    }
}
