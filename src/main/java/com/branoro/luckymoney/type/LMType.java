package com.branoro.luckymoney.type;

import com.branoro.luckymoney.R;

/**
 * Kinds of red packet, by the number the server uses: Lucky (1) splits the total at random,
 * Common (2) gives each one the same amount, Direct (3) goes to chosen members of a group.
 */
public enum LMType {
    Lucky(1, R.string.lm_fightluck_luckymoney),
    Common(2, R.string.lm_common_luckymoney),
    Direct(3, R.string.lm_directional_luckymoney);

    private final int type;
    private final int nameRes;

    LMType(int type, int nameRes) {
        this.type = type;
        this.nameRes = nameRes;
    }

    public int getType() {
        return type;
    }

    /** The kind of the number; Common for an unknown one. */
    public static LMType getLmType(int type) {
        for (LMType value : values()) {
            if (value.type == type) {
                return value;
            }
        }
        return Common;
    }

    /** The string resource naming the kind of the number. */
    public static int getLmTypeName(int type) {
        return getLmType(type).nameRes;
    }
}
