/* Stand-in for the JSON kit shipped with the vendor IM SDK (com.huawei.ecs.mtk): a small working replacement. */
package com.huawei.ecs.mtk.util;

public interface Dumpable {
    void dump(Dumper dumper);
}
