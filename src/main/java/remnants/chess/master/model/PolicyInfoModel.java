package remnants.chess.master.model;

/**
 * The server's policy page: obj.pageUrl is the page under the /m/ path.
 */
public class PolicyInfoModel {
    private int code;
    private ObjBean obj;

    public int getCode() {
        return code;
    }

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {
        private String pageUrl;

        public String getPageUrl() {
            return pageUrl;
        }
    }
}
