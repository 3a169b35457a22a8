// Stand-in for the outside video transcoder, which the app calls under its shipped short name
// com.c.a.a.d and no registry serves: a(source, target) writes the recorded file as it is to the
// target and answers 0, or -1 when it cannot; nothing is re-encoded. Written from the app's one
// caller (FeedPublishUploadRunnable).
package com.c.a.a;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class d {

    private static final d INSTANCE = new d();

    public static d a() {
        return INSTANCE;
    }

    public int a(String source, File target) {
        try {
            Files.copy(Paths.get(source), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return 0;
        } catch (IOException | RuntimeException e) {
            return -1;
        }
    }
}
