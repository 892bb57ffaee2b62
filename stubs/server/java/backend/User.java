// Local stand-in for the app's backend: the state it keeps for one user.
package backend;

/** One user, known by a token. Later endpoints add their counters here. */
final class User {
    final String token;
    final String deviceId;
    /** Sign-up time in whole seconds. */
    final long createdAt;

    User(String token, String deviceId, long createdAt) {
        this.token = token;
        this.deviceId = deviceId;
        this.createdAt = createdAt;
    }
}
