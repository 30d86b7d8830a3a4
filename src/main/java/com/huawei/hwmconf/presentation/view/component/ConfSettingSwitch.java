package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.huawei.hwmconf.presentation.dependency.menu.IConfMenu;

/**
 * One on/off row of the settings screen: its title and a switch. The view id is the menu id, so
 * the listener tells the rows apart by getId(). Only a user's tap reports the change; setChecked
 * (used to undo a refused change) reports nothing.
 */
public class ConfSettingSwitch extends LinearLayout implements IConfMenu {
    private final IConfMenu menu;

    private final Switch mSwitch;

    public ConfSettingSwitch(Context context, IConfMenu menu, boolean checked, ConfSetting.Listener listener) {
        super(context);
        this.menu = menu;
        setId(menu.getId());
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(context);
        title.setText(menu.getTextRes());
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mSwitch = new Switch(context);
        mSwitch.setChecked(checked);
        mSwitch.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSwitchCheckedChanged(this, mSwitch.isChecked());
            }
        });
        addView(mSwitch);
    }

    public void setChecked(boolean checked) {
        mSwitch.setChecked(checked);
    }

    public boolean isChecked() {
        return mSwitch.isChecked();
    }

    public CompoundButton getSwitch() {
        return mSwitch;
    }

    @Override
    public int getImage() {
        return menu.getImage();
    }

    @Override
    public int getTextRes() {
        return menu.getTextRes();
    }

    @Override
    public int getCheckedText() {
        return menu.getCheckedText();
    }

    @Override
    public int getUnCheckedText() {
        return menu.getUnCheckedText();
    }
}
