// Stand-in for RxHttp's request (not served by any registry): a GET to a URL with query
// parameters, on OkHttp. Also holds the shared client, server address and logging switch.
package h.f.i;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class p {
    static OkHttpClient client = new OkHttpClient();
    private static String domain;
    static boolean debug;

    private final String url;
    private final Map<String, String> params = new LinkedHashMap<>();

    p(String url) {
        this.url = url;
    }

    /** Starts a GET. A relative path resolves against the server address set by setDomain. */
    public static r n(String url) {
        return new r(url);
    }

    public static void m(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    /** Turns request logging on or off. The second switch is accepted and not used here. */
    public static void p(boolean on, boolean segment) {
        debug = on;
    }

    /** The app's server address, e.g. "https://advert.example/". */
    public static void setDomain(String url) {
        domain = url;
    }

    /** Adds a query parameter. */
    public p d(String key, Object value) {
        params.put(key, String.valueOf(value));
        return this;
    }

    HttpUrl url() {
        // resolve() keeps absolute URLs as given.
        HttpUrl.Builder builder = (domain == null ? HttpUrl.get(url) : HttpUrl.get(domain).resolve(url))
                .newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.addQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build();
    }
}
