// Local stand-in for the app's backend: the game packages, made from the catalogue.
package backend;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * GET /files/packages/<code>.apk -> a zip holding plugin.json {"package", "version", "activity"}
 * of that game: what the plugin-framework stand-ins install and start.
 */
final class Packages implements Handler {
    private final Catalogue catalogue;

    Packages(Catalogue catalogue) {
        this.catalogue = catalogue;
    }

    @Override
    public Reply handle(Request request) {
        String name = request.path().substring("/files/packages/".length());
        JsonObject game = name.endsWith(".apk") ? catalogue.game(name.substring(0, name.length() - 4), request.baseUrl()) : null;
        if (game == null || !game.has("apk_url")) {
            return Reply.notFound();
        }
        JsonObject plugin = new JsonObject();
        plugin.add("package", game.get("package_name"));
        plugin.add("version", game.get("current_version"));
        plugin.add("activity", game.get("launch_mode"));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("plugin.json"));
            zip.write(plugin.toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return Reply.file(bytes.toByteArray(), "application/vnd.android.package-archive");
    }
}
