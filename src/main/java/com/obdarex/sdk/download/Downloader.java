package com.obdarex.sdk.download;

/**
 * What a file download reports to its listeners (see sdk.loader.AsyncLoader).
 */
public class Downloader {

    public interface Callback {
        void onProgress(Task task, String url, int progress);

        void onFinish(Task task, boolean success, String url, String filePath);
    }

    /**
     * One download: the URL and the local file it is saved to.
     */
    public static class Task {
        private final String url;
        private final String filePath;

        public Task(String url, String filePath) {
            this.url = url;
            this.filePath = filePath;
        }

        public String getUrl() {
            return url;
        }

        public String getFilePath() {
            return filePath;
        }
    }
}
