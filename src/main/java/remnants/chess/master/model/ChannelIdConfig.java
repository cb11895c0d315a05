package remnants.chess.master.model;

/**
 * This build's distribution channel. It must equal the channel_name string, one of the channel
 * keys of the remote config (huawei, vivo, xiaomi, oppo, three).
 */
public class ChannelIdConfig {
    private static final String VALUE = "huawei";

    public static String getValue() {
        return VALUE;
    }
}
