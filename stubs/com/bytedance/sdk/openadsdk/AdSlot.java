// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk, not served by any registry): its
// ad request.
package com.bytedance.sdk.openadsdk;

/**
 * Every request fills with the same placeholder, so the builder only accepts what the callers set.
 */
public class AdSlot {

    public static class Builder {
        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
            return this;
        }

        public Builder setImageAcceptedSize(int widthPx, int heightPx) {
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType type) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}
