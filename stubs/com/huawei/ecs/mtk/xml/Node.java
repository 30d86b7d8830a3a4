/* Stand-in for the JSON kit shipped with the vendor IM SDK (com.huawei.ecs.mtk): a small working replacement. */
package com.huawei.ecs.mtk.xml;

public class Node {
    private Node() {
    }

    /**
     * What a secret of that length is logged as: its length only.
     */
    public static String protectedString(int length) {
        return "******(" + length + ")";
    }
}
