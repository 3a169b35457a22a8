package stubserver;

import java.awt.image.BufferedImage;
import java.util.Arrays;

/**
 * Area "static map" of the replacement server: /v3/staticmap, asked where the app's setting
 * static_map_host points the map vendor's static-map URL (a chat location row's picture). It draws
 * no map: the answer is a PNG of the asked size ("size=W*H"; 400*300 when absent or unreadable, at
 * most 1024 a side) in one solid colour.
 */
final class MapHandler {

    private static final int PLACE_COLOUR = 0xffb0c4de;

    MapHandler(StubServer server) {
        server.route("/v3/staticmap", false, this::staticMap);
    }

    private Object staticMap(Call call) {
        int[] size = {400, 300};
        String[] parts = call.str("size").split("\\*");
        try {
            if (parts.length == 2) {
                size = new int[] {Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim())};
            }
        } catch (NumberFormatException e) {
            // keeps 400*300
        }
        BufferedImage image = new BufferedImage(Math.min(Math.max(size[0], 1), 1024),
                Math.min(Math.max(size[1], 1), 1024), BufferedImage.TYPE_INT_RGB);
        int[] row = new int[image.getWidth()];
        Arrays.fill(row, PLACE_COLOUR);
        for (int y = 0; y < image.getHeight(); y++) {
            image.setRGB(0, y, row.length, 1, row, 0, row.length);
        }
        return new StubServer.Raw(200, "image/png", StubServer.png(image));
    }
}
