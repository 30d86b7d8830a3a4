/*
 * What the audience list's presenter needs from its screen: a bottom sheet of actions with a
 * heading, toasts, and a new list of participants to show.
 */
package com.huawei.hwmconf.presentation.view;

import com.huawei.hwmcommonui.ui.popup.popupwindows.PopWindowItem;
import com.huawei.hwmcommonui.ui.popup.popupwindows.PopupWindowItemCallBack;
import com.huawei.hwmconf.presentation.model.ParticipantModel;
import java.util.List;

/**
 * The webinar audience list as its presenter drives it.
 */
public interface AudienceView {
    void showParticipantBottomSheet(List<PopWindowItem> itemList, String headStr, PopupWindowItemCallBack callBack);

    void showToast(String text, int duration, int gravity);

    void updateAudienceList(List<ParticipantModel> list);
}
