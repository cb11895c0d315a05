// Stand-in for an outside switch (not served by any registry) that App sets at start-up and
// nothing reads. It keeps the flag.
package d.c.a;

public class a {
    private static boolean flag;

    public static void a(boolean on) {
        flag = on;
    }
}
