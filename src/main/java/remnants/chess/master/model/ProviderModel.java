package remnants.chess.master.model;

import java.util.Map;

/**
 * A filing lookup's answer: data holds the record's entries.
 */
public class ProviderModel {
    private int code;
    private Map<String, String> data;

    public int getCode() {
        return code;
    }

    public Map<String, String> getData() {
        return data;
    }
}
