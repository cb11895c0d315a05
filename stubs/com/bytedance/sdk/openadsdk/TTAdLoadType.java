// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk, not served by any registry): its
// load type.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD
}
