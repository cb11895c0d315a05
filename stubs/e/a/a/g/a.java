// Stand-in for the RxJava observer the app subclasses (not served by any registry under this
// name): the callbacks that com.rxjava.rxlife.f_2 delivers on the main thread.
package e.a.a.g;

public abstract class a<T> {

    /** The model the response was turned into. onComplete follows. */
    public abstract void e(T model);

    /** A network failure, an HTTP error status or unreadable JSON. */
    public abstract void onError(Throwable e);

    public abstract void onComplete();
}
