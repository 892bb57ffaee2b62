// Local stand-in for the app's backend: the files it serves (game icons, covers, pages, packages).
package backend;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/**
 * GET /files/PATH -> /server/files/PATH on the class path, with its content type; unknown files get 404.
 * Only names with an extension are served, so a folder is never answered.
 */
final class StaticFiles implements Handler {

    @Override
    public Reply handle(Request request) {
        String path = request.path();
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.contains("..") || name.indexOf('.') < 1) {
            return Reply.notFound();
        }
        try (InputStream in = BackendServer.class.getResourceAsStream("/server" + path)) {
            if (in == null) {
                return Reply.notFound();
            }
            return Reply.file(in.readAllBytes(), contentType(path));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String contentType(String path) {
        String name = path.toLowerCase();
        if (name.endsWith(".png")) {
            return "image/png";
        }
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (name.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        }
        if (name.endsWith(".html")) {
            return "text/html; charset=utf-8";
        }
        if (name.endsWith(".json")) {
            return "application/json; charset=utf-8";
        }
        return "application/octet-stream";
    }
}
