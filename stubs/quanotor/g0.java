// Stand-in for the JD pay SDK's verify answer, read from the server's JSON:
// {"success": true, "errorCode": "", "resultData": {"jumpApp": "jdmall", "switchApp": true, ...}}.
package quanotor;

public class g0 {
    private boolean success;
    private String errorCode;
    private ResultData resultData;

    public boolean isSuccessful() {
        return success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public ResultData getResultData() {
        return resultData;
    }

    public static class ResultData {
        private String jumpUrl;
        private String downGradUrl;
        private String jumpApp;
        private boolean switchApp;

        public String getJumpUrl() {
            return jumpUrl;
        }

        public String getDownGradUrl() {
            return downGradUrl;
        }

        public String getJumpApp() {
            return jumpApp;
        }

        public boolean isSwitchApp() {
            return switchApp;
        }
    }
}
