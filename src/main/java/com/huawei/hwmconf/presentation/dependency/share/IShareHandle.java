/*
 * Contract for producing the list of share options offered for a given conference and context.
 */
package com.huawei.hwmconf.presentation.dependency.share;

import android.content.Context;

import com.huawei.hwmcommonui.ui.dependency.IShareModel;
import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;

import java.util.List;

public interface IShareHandle {

    List<IShareModel> buildShareItems(Context context, ConfInfo confInfo);
}
