// Stand-in for RxHttp's cache settings (not served by any registry): keeps the last good body of
// each request in a folder and serves it when the network fails.
package h;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import h.f.b.b;
import okhttp3.Cache;
import okhttp3.HttpUrl;

public class e_2 {
    private static File dir;
    private static long maxBytes;
    private static b mode;
    private static final Set<String> ignoredParams = new HashSet<>();

    public static void h(File cacheDir, long maxSize, b cacheMode) {
        dir = cacheDir;
        maxBytes = maxSize;
        mode = cacheMode;
    }

    /** Query parameters left out of the cache key. */
    public static void j(String... keys) {
        ignoredParams.addAll(Arrays.asList(keys));
    }

    /** The cached body for url, or null when there is none or the cache is off. */
    public static synchronized String read(HttpUrl url) {
        if (mode != b.REQUEST_NETWORK_FAILED_READ_CACHE) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file(url).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static synchronized void write(HttpUrl url, String body) {
        if (dir == null) {
            return;
        }
        try {
            dir.mkdirs();
            Files.write(file(url).toPath(), body.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            return;
        }
        // The oldest bodies go first until the folder fits in maxBytes.
        File[] files = dir.listFiles();
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        for (int i = 0; total > maxBytes && i < files.length; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }

    private static File file(HttpUrl url) {
        HttpUrl.Builder key = url.newBuilder();
        for (String name : ignoredParams) {
            key.removeAllQueryParameters(name);
        }
        return new File(dir, Cache.key(key.build()));
    }
}
