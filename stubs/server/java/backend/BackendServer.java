// Local stand-in for the app's backend: a small HTTP server on a local port that answers the endpoints the app calls.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The server: one table of "METHOD path" -> handler. A key ending in "/" matches every path under it.
 * Every answer is the envelope the app's BaseResponse reads, except the served files.
 */
public final class BackendServer {

    static final String APP_PATH = "/yellowpage_v3/matrix_general/crazy_vegas";

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService executor;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Set<String> refused = ConcurrentHashMap.newKeySet();

    private BackendServer(HttpServer http, Catalogue catalogue) {
        this.http = http;
        Users users = new Users();
        routes.put("POST /auth/guest", new GuestSignIn(users));
        routes.put("POST /auth/login", new SignIn(users, true));
        routes.put("POST /auth/logout", new SignIn(users, false));
        routes.put("GET " + APP_PATH + "/user_profile", new Profile(users, catalogue));
        routes.put("GET " + APP_PATH + "/home_page/tab_config", new TabConfig(users, catalogue));
        routes.put("GET " + APP_PATH + "/home_page/recommend_tab", new RecommendTab(users, catalogue));
        routes.put("POST " + APP_PATH + "/user_extra", new PlayTime(users));
        routes.put("POST " + APP_PATH + "/btn_log", new TouchLog(users));
        routes.put("POST /a/fw" + APP_PATH + "/game_reward", new GameReward(users, catalogue));
        routes.put("GET /ezalter/diversions", new Diversions(users, catalogue));
        routes.put("GET " + APP_PATH + "/cp_game_info", new GameInfo(users, catalogue));
        routes.put("GET /ezdist/upgrade", new UpgradeOffer(users, catalogue));
        UpgradeReward upgradeReward = new UpgradeReward(users, catalogue);
        routes.put("GET " + APP_PATH + "/ezupgrade_withdraw_coupon", upgradeReward);
        routes.put("POST " + APP_PATH + "/send_coins", upgradeReward);
        routes.put("POST " + APP_PATH + "/send_coupon", upgradeReward);
        routes.put("GET /files/packages/", new Packages(catalogue));
        routes.put("GET /files/", new StaticFiles());
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. */
    public static BackendServer start(int port) {
        try {
            Catalogue catalogue = Catalogue.load();
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            BackendServer server = new BackendServer(http, catalogue);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The root the app's service paths and the served file paths are resolved against, ending in "/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** While refused, the route ("METHOD path") answers a server error, as a failing backend would. */
    public void refuse(String route, boolean refuse) {
        if (refuse) {
            refused.add(route);
        } else {
            refused.remove(route);
        }
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            Request request = new Request(exchange, baseUrl(), body);
            // A HEAD request is answered as its GET would be, without the body.
            String method = "HEAD".equals(request.method()) ? "GET" : request.method();
            Handler handler = route(method + " " + request.path());
            Reply reply;
            try {
                reply = handler == null ? Reply.notFound()
                        : refused.contains(method + " " + request.path()) ? Reply.serverError() : handler.handle(request);
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = Reply.serverError();
            }
            reply.send(exchange);
        } finally {
            exchange.close();
        }
    }

    private Handler route(String key) {
        Handler handler = routes.get(key);
        if (handler != null) {
            return handler;
        }
        for (Map.Entry<String, Handler> entry : routes.entrySet()) {
            if (entry.getKey().endsWith("/") && key.startsWith(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }

    /** Starts on the port given as the first argument (default 0), prints the base URL and keeps running. */
    public static void main(String[] args) throws InterruptedException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
        Thread.currentThread().join();
    }
}
