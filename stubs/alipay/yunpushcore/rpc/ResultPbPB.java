/*
 * Stand-in for the mPaaS push server's result of a bind or unbind call.
 */
package alipay.yunpushcore.rpc;

public class ResultPbPB {
    public Boolean success;
    public String code;

    public ResultPbPB(boolean success, String code) {
        this.success = success;
        this.code = code;
    }
}
