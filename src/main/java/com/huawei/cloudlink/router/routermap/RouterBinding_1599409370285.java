/*
 * Returns a new map holding one route: the galaxy path to GalaxyHybridActivity.
 */
package com.huawei.cloudlink.router.routermap;

import java.util.HashMap;

public class RouterBinding_1599409370285 {

    public HashMap bind() {

        HashMap router = new HashMap<String, String>();

        router.put("cloudlink://hwmeeting/galaxy", "com.huawei.hwmclink.jsbridge.view.GalaxyHybridActivity");
        return router;

    }

}
