// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk, not served by any registry): its
// ad error.
package com.bytedance.sdk.openadsdk;

/**
 * A code and a message.
 */
public class CSJAdError {
    private final int code;
    private final String msg;

    public CSJAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
