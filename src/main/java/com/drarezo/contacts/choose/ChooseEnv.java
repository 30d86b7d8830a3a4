package com.drarezo.contacts.choose;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.drarezo.base.BaseActivity;
import com.drarezo.contacts.choose.handler.SelectHandler;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.contacts.choose.item.UserSelectedItem;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.widget.McCheckBox;

import java.util.Set;

/**
 * What the pages of a chooser (ChooseActivity, the search screen in select mode) ask of the screen
 * that hosts them: the picks so far, the rules for picking, and where the result goes.
 */
public interface ChooseEnv {
    /** The screen, an activity of the app. */
    BaseActivity context();

    boolean isMultiple();

    Set<SelectedItem> getSelectedItemSet();

    /** The picks the screen started with, or null. */
    @Nullable
    Set<SelectedItem> getOriginalSelectedItemSet();

    /** Whether the item may be picked (or unpicked) now; tells the user why not. */
    boolean checkSelected(SelectedItem item);

    /** A single pick ends the choice. */
    void setResult(SelectedItem item);

    /** The picks of the multiple choice are confirmed. */
    void setResultForMulti();

    boolean canRemoveOrigin();

    void notifyItemChange(SelectedItem item);

    void showSelected();

    void clearSelected();

    boolean canChooseOwn();

    int minSelectedCount();

    int maxSelectedCount();

    /** How many people the picks stand for. */
    int totalCount();

    boolean onlySelectUser();

    default void addSelected(SelectedItem item) {
        getViewModel().getSelectedItems().add(item);
    }

    default void removeSelected(SelectedItem item) {
        getViewModel().getSelectedItems().remove(item);
    }

    /** The kind of choice (forward, new group, add members, share...), from the start intent. */
    default int getActionType() {
        return context().getIntent().getIntExtra(ChooseActivity.ACTION_TYPE_EXTRA, 0);
    }

    /** The handler of the kind of choice; each call makes a new one. */
    @NonNull
    default SelectHandler getSelectHandler() {
        return SelectHandler.create(this);
    }

    /** The picks shared with the screen that started the choice. */
    default SelectedViewModel getViewModel() {
        return SelectedViewModel.Companion.attachViewModelProvider(context());
    }

    default boolean supportFileTransfer() {
        return getSelectHandler().supportFileTransfer();
    }

    default boolean supportCustomTitle() {
        return true;
    }

    /** Switches to multiple choice where the screen allows it. */
    default void forceMultiple() {
    }

    /** Shows a further page of the chooser. */
    default void addFragment(McChooseFragment fragment) {
    }

    default boolean isEnableConfirm() {
        return !getSelectedItemSet().isEmpty() && totalCount() >= minSelectedCount();
    }

    /**
     * Shows on the check box whether the item is picked. Oneself (unless allowed) and the picks
     * the screen started with (unless they may be removed) can't be changed.
     */
    default void setCheckBoxCanChooseOwn(McCheckBox checkBox, SelectedItem item) {
        if (item == null) {
            checkBox.setChecked(false);
            return;
        }
        boolean own = item instanceof UserSelectedItem
                && (TextUtils.equals(item.uniqueKey(), MucSdk.uid()) || TextUtils.equals(item.uniqueKey(), MucSdk.empId()));
        Set<SelectedItem> origin = getOriginalSelectedItemSet();
        boolean fixed = !canRemoveOrigin() && origin != null && origin.contains(item);
        checkBox.setEnabled(!(own && !canChooseOwn()) && !fixed);
        checkBox.setChecked(fixed || getSelectedItemSet().contains(item));
    }
}
