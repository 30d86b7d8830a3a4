/* Stand-in for a type of the data-conference parameter codec (evvovex); a small replacement. */
package evvovex.object;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of meeting halls.
 */
public class ConfHall {
    private int confNum;
    private int isLastPack;
    private List<ConfHallList> confHallLists = new ArrayList<>();

    public int getConfNum() {
        return confNum;
    }

    public void setConfNum(int confNum) {
        this.confNum = confNum;
    }

    public int getIsLastPack() {
        return isLastPack;
    }

    public void setIsLastPack(int isLastPack) {
        this.isLastPack = isLastPack;
    }

    public List<ConfHallList> getConfHallLists() {
        return confHallLists;
    }
}
