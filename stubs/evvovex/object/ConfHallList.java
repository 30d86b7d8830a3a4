/* Stand-in for a type of the data-conference parameter codec (evvovex); a small replacement. */
package evvovex.object;

/**
 * A meeting hall: its name and number.
 */
public class ConfHallList {
    private String confName;
    private String confNum;

    public String getConfName() {
        return confName;
    }

    public void setConfName(String confName) {
        this.confName = confName;
    }

    public String getConfNum() {
        return confNum;
    }

    public void setConfNum(String confNum) {
        this.confNum = confNum;
    }
}
