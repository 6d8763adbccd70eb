// Stand-in for the JD pay SDK's pay result, sent as JSON in "jdpay_Result".
package quanotor;

public class m {
    public String errorCode;
    public String payStatus;
}
