package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;

import java.util.function.BooleanSupplier;

/**
 * One backend stand-in for the whole test run, with the app's backend host pointed at it before
 * the app starts; and a wait that keeps the main looper running while the app talks to it.
 */
public final class Backend {
    public static final BackendServer SERVER = BackendServer.start(0);

    static {
        System.setProperty(NetHandler.HOST_PROPERTY, SERVER.baseUrl());
    }

    private Backend() {
    }

    /** Starts the stand-in: call from @BeforeClass, before the app is created. */
    public static void start() {
        SERVER.port();
    }

    /** Runs the main looper until the condition holds, for at most thirty seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the guest token the app asks for when it starts. */
    public static String awaitToken() {
        await(() -> !AccountUtil.getAuthToken().isEmpty());
        return AccountUtil.getAuthToken();
    }
}
