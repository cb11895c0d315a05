// Stand-in for RxHttp's cache mode (not served by any registry): the one mode the app uses.
package h.f.b;

public enum b {
    /** Ask the network; when it fails, answer with the last good body from the cache. */
    REQUEST_NETWORK_FAILED_READ_CACHE
}
