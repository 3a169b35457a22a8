package stubserver;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads and downloads of the replacement server. The app posts a file (multipart field "file1",
 * or the raw body) to {uploadUrl}/upload.do (image), /vupload.do (voice), /video/upload.do (video),
 * /aupload.do (avatar) or /tupload.do (talkback) and gets d={url:"/p/..."}; the bytes are kept and
 * served back under that path on the download host (a ".size" before the extension is ignored).
 * A resumable upload names itself with "key": /getprocess.do?key= answers d={offset} with the bytes
 * already held, and the next upload sends "offset" and the rest.
 */
final class UploadHandler {

    static final class StoredFile {
        final String contentType;
        final byte[] bytes;

        StoredFile(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private final StubServer server;
    private final Map<String, StoredFile> stored = new HashMap<>();
    /** Bytes of interrupted uploads, by key. */
    private final Map<String, byte[]> partial = new HashMap<>();
    private long nextId = 1;

    UploadHandler(StubServer server) {
        this.server = server;
    }

    void register() {
        server.route("/upload/upload.do", true, call -> upload(call, "/p/", "jpg"));
        server.route("/upload/vupload.do", true, call -> upload(call, "/v/", "amr"));
        server.route("/upload/video/upload.do", true, call -> upload(call, "/vd/", "mp4"));
        server.route("/upload/aupload.do", true, call -> upload(call, "/a/", "jpg"));
        server.route("/upload/tupload.do", true, call -> upload(call, "/v/", "amr"));
        server.route("/upload/getprocess.do", true, this::process);
        for (String prefix : new String[]{"/p/", "/a/", "/v/", "/vd/", "/i/"}) {
            server.prefixRoute(prefix, false, this::download);
        }
    }

    /** Keeps bytes the server itself holds (a package, a pack) and gives their download path. */
    String keep(String prefix, String ext, String contentType, byte[] bytes) {
        String path = prefix + Long.toString(System.currentTimeMillis(), 36) + (nextId++) + "." + ext;
        stored.put(path, new StoredFile(contentType, bytes));
        return path;
    }

    /** The file held under a server path, or null. */
    StoredFile get(String path) {
        return stored.get(path);
    }

    private Object upload(Call call, String prefix, String defaultExt) throws ApiError {
        Call.Part part = call.files.get("file1");
        if (part == null && !call.files.isEmpty()) {
            part = call.files.values().iterator().next();
        }
        byte[] bytes = part != null ? part.bytes : call.body;
        String contentType = part != null ? part.contentType : call.header("Content-Type");
        String fileName = part != null ? part.fileName : "";
        String key = call.str("key", call.header("key"));
        long offset = call.num("offset", parse(call.header("X-Offset")));
        if (key != null && !key.isEmpty()) {
            byte[] held = partial.get(key);
            if (held != null && offset > 0) {
                ByteArrayOutputStream joined = new ByteArrayOutputStream();
                joined.write(held, 0, (int) Math.min(offset, held.length));
                joined.write(bytes, 0, bytes.length);
                bytes = joined.toByteArray();
            }
            if (!call.complete) {
                partial.put(key, bytes);
                throw new ApiError(ApiError.BAD_REQUEST, "upload interrupted at " + bytes.length);
            }
            partial.remove(key);
        } else if (!call.complete) {
            throw new ApiError(ApiError.BAD_REQUEST, "upload interrupted");
        }
        if (bytes.length == 0) {
            throw new ApiError(ApiError.BAD_REQUEST, "no file1");
        }
        String ext = defaultExt;
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        if (dot >= 0 && dot < fileName.length() - 1) {
            ext = fileName.substring(dot + 1).toLowerCase();
        }
        String path = prefix + Long.toString(System.currentTimeMillis(), 36) + (nextId++) + "." + ext;
        stored.put(path, new StoredFile(contentType == null || contentType.startsWith("multipart")
                ? "application/octet-stream" : contentType, bytes));
        return Json.map("url", path);
    }

    private Object process(Call call) {
        byte[] held = partial.get(call.str("key", call.header("key")));
        return Json.map("offset", held == null ? 0 : held.length);
    }

    private Object download(Call call) {
        StoredFile file = stored.get(call.path);
        if (file == null) {
            // "/p/x.200.jpg" asks the original "/p/x.jpg" at a size
            String p = call.path;
            int ext = p.lastIndexOf('.');
            int size = ext > 0 ? p.lastIndexOf('.', ext - 1) : -1;
            if (size > 0 && p.substring(size + 1, ext).matches("\\d+")) {
                file = stored.get(p.substring(0, size) + p.substring(ext));
            }
        }
        if (file == null) {
            return new StubServer.Raw(404, "text/plain", new byte[0]);
        }
        return new StubServer.Raw(200, file.contentType, file.bytes);
    }

    private static long parse(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
