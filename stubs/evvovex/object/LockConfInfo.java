/* Stand-in for a type of the data-conference parameter codec (evvovex); a small replacement. */
package evvovex.object;

/**
 * Result of locking or unlocking a meeting.
 */
public class LockConfInfo {
    private int operateType;
    private int result;
    private int reason;

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getReason() {
        return reason;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }
}
