// Stand-in for RxHttp's GET request (not served by any registry): runs the call with OkHttp and
// falls back to the cache of h.e_2 when the network fails.
package h.f.i;

import android.util.Log;

import com.rxjava.rxlife.f_2;

import java.io.IOException;

import h.e_2;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public class r extends p {

    r(String url) {
        super(url);
    }

    /** The call whose JSON body Gson turns into a model of the given class. */
    public <T> f_2<T> b(Class<T> type) {
        return new f_2<>(this, type);
    }

    /**
     * Runs the request on the calling thread and returns the body. When the network fails, the
     * last good body of this request is returned instead, if the cache holds one.
     */
    public String body() throws IOException {
        HttpUrl url = url();
        if (debug) {
            Log.d("RxHttp", "GET " + url);
        }
        Response response;
        try {
            response = client.newCall(new Request.Builder().url(url).build()).execute();
        } catch (IOException e) {
            String cached = e_2.read(url);
            if (cached == null) {
                throw e;
            }
            return cached;
        }
        try (Response res = response) {
            if (!res.isSuccessful()) {
                throw new IOException("HTTP " + res.code() + " " + url);
            }
            String body = res.body().string();
            if (debug) {
                Log.d("RxHttp", body);
            }
            e_2.write(url, body);
            return body;
        }
    }
}
