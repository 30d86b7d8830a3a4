/*
 * Lazily creates one shared manager that launches GalaxyHybridActivity with a GHConfigModel as the
 * config_model extra, after URI-encoding the model's request URL in place.
 */
package com.huawei.hwmclink.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.huawei.hwmclink.R;
import com.huawei.hwmclink.jsbridge.model.GHConfigModel;
import com.huawei.hwmclink.jsbridge.view.GalaxyHybridActivity;
import com.huawei.hwmfoundation.utils.StringUtil;

public class GalaxyHybridManager {
    private static GalaxyHybridManager instance = null;

    private GalaxyHybridManager() {}

    public static GalaxyHybridManager getInstance() {
        if (instance == null) {
            instance = new GalaxyHybridManager();
        }
        return instance;
    }

    public void startH5Container(Activity activity, GHConfigModel configModel) {
        // A null model or an empty request URL launches nothing.
        if (configModel == null || StringUtil.isEmpty(configModel.getRequestURL())) {
            return;
        }

        // Rewrites the caller's model object itself, so passing the same model again encodes
        // twice; for example a space becomes %20, then %2520.
        configModel.setRequestURL(Uri.encode(configModel.getRequestURL()));

        Intent intent = new Intent(activity,GalaxyHybridActivity.class);
        intent.putExtra("config_model", configModel);
        activity.startActivity(intent);

        // Called right after startActivity so the enter and exit animations apply to this
        // transition.
        activity.overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
    }
}
