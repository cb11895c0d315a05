package remnants.chess.master.utils;

import android.app.Application;

import h.f.i.p;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpConfig {
    static {
        new OkHttpClient.Builder()
                .build();
    }


    public static void init(Application app) {
        // Cookies are stored in a file under the external cache directory, so they last across
        // restarts until the cache is cleared.
        File cookieFile = new File(app.getExternalCacheDir(), "RxHttpCookie");
        // Connect, read and write timeouts are each 10 seconds.
        p.m(new OkHttpClient.Builder()
                .cookieJar(new h.f.e.a(cookieFile))
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build());

        p.p(true, true);
        // Relative request paths such as "api/queryConfigByKey" resolve against the app's server;
        // the system property server.url points them elsewhere (a test or local run).
        p.setDomain(System.getProperty("server.url", "https://advert.example/"));

        // The cache size is 100 * 1000L, which is 100000.
        h.e_2.h(new File(app.getExternalCacheDir(), "RxHttpCache"), 100 * 1000L
                , h.f.b.b.REQUEST_NETWORK_FAILED_READ_CACHE);
        h.e_2.j("time");
    }
}
