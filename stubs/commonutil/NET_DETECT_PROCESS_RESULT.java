/* Stand-in for the vendor native utility SDK (commonutil: user tracking, network detection); the native SDK is not rebuilt. */
package commonutil;

/**
 * Outcome of one stage of a network check (1 internet, 2 meeting servers).
 */
public class NET_DETECT_PROCESS_RESULT {
    private int current_state;
    private int total_state;
    private int average_delay;
    private int max_delay;
    private int min_delay;
    private int discard;
    private int is_proxy;
    private int is_return;
    private int sn;
    private NET_DETECT_E_QOS result;

    public int getCurrent_state() {
        return current_state;
    }

    public void setCurrent_state(int current_state) {
        this.current_state = current_state;
    }

    public int getTotal_state() {
        return total_state;
    }

    public void setTotal_state(int total_state) {
        this.total_state = total_state;
    }

    public int getAverage_delay() {
        return average_delay;
    }

    public void setAverage_delay(int average_delay) {
        this.average_delay = average_delay;
    }

    public int getMax_delay() {
        return max_delay;
    }

    public void setMax_delay(int max_delay) {
        this.max_delay = max_delay;
    }

    public int getMin_delay() {
        return min_delay;
    }

    public void setMin_delay(int min_delay) {
        this.min_delay = min_delay;
    }

    public int getDiscard() {
        return discard;
    }

    public void setDiscard(int discard) {
        this.discard = discard;
    }

    public int getIs_proxy() {
        return is_proxy;
    }

    public void setIs_proxy(int is_proxy) {
        this.is_proxy = is_proxy;
    }

    public int getIs_return() {
        return is_return;
    }

    public void setIs_return(int is_return) {
        this.is_return = is_return;
    }

    public int getSn() {
        return sn;
    }

    public void setSn(int sn) {
        this.sn = sn;
    }

    public NET_DETECT_E_QOS getResult() {
        return result;
    }

    public void setResult(NET_DETECT_E_QOS result) {
        this.result = result;
    }
}
