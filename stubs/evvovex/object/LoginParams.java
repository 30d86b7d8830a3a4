/* Stand-in for a type of the data-conference parameter codec (evvovex); a small replacement. */
package evvovex.object;

import java.util.ArrayList;
import java.util.List;

/**
 * The servers of a login: tunnel, border and media controllers.
 */
public class LoginParams {
    private int stgNum;
    private String stgName;
    private String stgPassword;
    private int sbcNum;
    private int smcNum;
    private int sbcoutNum;
    private List<ServerAddr> stgServers = new ArrayList<>();
    private List<ServerAddr> sbcServers = new ArrayList<>();
    private List<ServerAddr> smcServers = new ArrayList<>();
    private List<ServerAddr> sbcoutServers = new ArrayList<>();

    public int getStgNum() {
        return stgNum;
    }

    public void setStgNum(int stgNum) {
        this.stgNum = stgNum;
    }

    public String getStgName() {
        return stgName;
    }

    public void setStgName(String stgName) {
        this.stgName = stgName;
    }

    public String getStgPassword() {
        return stgPassword;
    }

    public void setStgPassword(String stgPassword) {
        this.stgPassword = stgPassword;
    }

    public int getSbcNum() {
        return sbcNum;
    }

    public void setSbcNum(int sbcNum) {
        this.sbcNum = sbcNum;
    }

    public int getSmcNum() {
        return smcNum;
    }

    public void setSmcNum(int smcNum) {
        this.smcNum = smcNum;
    }

    public int getSbcoutNum() {
        return sbcoutNum;
    }

    public void setSbcoutNum(int sbcoutNum) {
        this.sbcoutNum = sbcoutNum;
    }

    public List<ServerAddr> getStgServers() {
        return stgServers;
    }

    public List<ServerAddr> getSbcServers() {
        return sbcServers;
    }

    public List<ServerAddr> getSmcServers() {
        return smcServers;
    }

    public List<ServerAddr> getSbcoutServers() {
        return sbcoutServers;
    }
}
