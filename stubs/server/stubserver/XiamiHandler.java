package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

/**
 * The files of the music catalogue (the Xiami SDK stand-in's, stubs/lib/com/xiami/sdk/XiamiSDK):
 * /xiami/listen/{id}.wav is a song's listen file, made here as one second of a plain tone (8 kHz,
 * 16-bit mono WAV) whose pitch tells the songs apart; /xiami/cover/{id}.png its cover, a square of
 * one colour that the id picks.
 */
final class XiamiHandler {

    private static final int RATE = 8000;

    private final StubServer server;

    XiamiHandler(StubServer server) {
        this.server = server;
    }

    void register() {
        server.prefixRoute("/xiami/listen/", false, call -> new StubServer.Raw(200, "audio/wav", wav(id(call, ".wav"))));
        server.prefixRoute("/xiami/cover/", false, call -> new StubServer.Raw(200, "image/png", png(id(call, ".png"))));
    }

    private static long id(Call call, String ext) throws ApiError {
        String name = call.path.substring(call.path.lastIndexOf('/') + 1);
        try {
            return Long.parseLong(name.substring(0, name.length() - ext.length()));
        } catch (RuntimeException e) {
            throw new ApiError(ApiError.NOT_FOUND, "no such song file: " + call.path);
        }
    }

    private static byte[] wav(long id) {
        double pitch = 220 + (id % 12) * 40;
        int samples = RATE;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write('R'); out.write('I'); out.write('F'); out.write('F');
        le(out, 36 + samples * 2, 4);
        out.write('W'); out.write('A'); out.write('V'); out.write('E');
        out.write('f'); out.write('m'); out.write('t'); out.write(' ');
        le(out, 16, 4);
        le(out, 1, 2); // PCM
        le(out, 1, 2); // mono
        le(out, RATE, 4);
        le(out, RATE * 2, 4);
        le(out, 2, 2);
        le(out, 16, 2);
        out.write('d'); out.write('a'); out.write('t'); out.write('a');
        le(out, samples * 2, 4);
        for (int i = 0; i < samples; i++) {
            le(out, (int) (Math.sin(2 * Math.PI * pitch * i / RATE) * 8000), 2);
        }
        return out.toByteArray();
    }

    private static void le(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write(value >> (8 * i) & 0xff);
        }
    }

    private static byte[] png(long id) {
        BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        int rgb = java.awt.Color.HSBtoRGB((id % 12) / 12f, 0.6f, 0.8f);
        for (int y = 0; y < 120; y++) {
            for (int x = 0; x < 120; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        return StubServer.png(image);
    }
}
