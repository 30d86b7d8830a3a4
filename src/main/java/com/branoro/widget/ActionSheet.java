/*
 * Bottom-anchored dialog fragment that lists one button per configured item, plus a cancel button
 * at the end. The Builder collects titles, icons and options and pairs titles with icons by
 * position in build. show uses the fragment manager given to the Builder. A tapped item button
 * reports its index and item to the listener, and then dismisses the sheet. Every dismissal,
 * including the cancel button, an outside tap or back, reaches onDismiss, which tells the listener
 * whether the sheet was cancelled.
 */
package com.branoro.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/** A sheet of buttons from the bottom of the screen, with a cancel button under them. */
public class ActionSheet extends DialogFragment {

    /** Hears a button of the sheet and the sheet closing. */
    public interface ActionSheetListener {
        void onOtherButtonClick(ActionSheet actionSheet, int index, ActionItem item);

        void onDismiss(ActionSheet actionSheet, boolean isCancel);
    }

    /** A button of the sheet: its title and icon (0 for none). */
    public static class ActionItem {
        public final String title;
        public final int drawable;

        public ActionItem(String title, int drawable) {
            this.title = title;
            this.drawable = drawable;
        }
    }

    /**
     * Filled only by Builder.build; onCreateDialog makes one button per entry in this order.
     */
    private final List<ActionItem> items = new ArrayList<>();
    private FragmentManager fragmentManager;
    private int cancelTitle = android.R.string.cancel;
    private boolean cancelableOnTouchOutside = true;
    private ActionSheetListener listener;
    /**
     * Starts true and is cleared only by an item button, so dismissal by the cancel button, an
     * outside tap or back reports isCancel true.
     */
    private boolean cancelled = true;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }

    public void show() {
        // Needs the fragment manager set by the Builder; a sheet created otherwise has none.
        show(fragmentManager, "ActionSheet");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        // The grey background shows through the 1-pixel top margin of each white button, drawing
        // the dividers.
        sheet.setBackgroundColor(Color.rgb(0xF2, 0xF2, 0xF2));
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            Button button = button(context, items.get(i).title);
            // Icon resource 0 leaves the left drawable empty.
            button.setCompoundDrawablesWithIntrinsicBounds(items.get(i).drawable, 0, 0, 0);
            button.setOnClickListener(v -> {
                // Set before dismiss, because dismissal runs onDismiss, which reads this flag.
                cancelled = false;
                if (listener != null) listener.onOtherButtonClick(this, index, items.get(index));
                dismiss();
            });
            sheet.addView(button);
        }
        // Added after the items, so it is always the bottom button. It only dismisses, leaving
        // cancelled true.
        Button cancel = button(context, context.getString(cancelTitle));
        cancel.setOnClickListener(v -> dismiss());
        sheet.addView(cancel);
        dialog.setContentView(sheet);
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            // Pins the window to the bottom edge at full width, with height wrapping the buttons.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    private static Button button(Context context, String title) {
        Button button = new Button(context);
        button.setText(title);
        button.setAllCaps(false);
        button.setBackgroundColor(Color.WHITE);
        button.setTextColor(Color.rgb(0x21, 0x21, 0x21));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // One-pixel gap above every button, which forms the divider lines.
        params.topMargin = 1;
        button.setLayoutParams(params);
        return button;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs for every way the sheet closes; isCancel is false only after an item button.
        if (listener != null) listener.onDismiss(this, cancelled);
    }

    public static class Builder {
        private final ActionSheet sheet = new ActionSheet();
        /**
         * Empty by default, so a sheet built without titles shows only the cancel button.
         */
        private String[] titles = new String[0];
        private List<Integer> drawables = new ArrayList<>();

        Builder(FragmentManager fragmentManager) {
            sheet.fragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(int title) {
            sheet.cancelTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            this.titles = titles;
            return this;
        }

        /** Icons of the buttons, by position. */
        public Builder setOtherButtonDrawables(List<Integer> drawables) {
            this.drawables = drawables;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            sheet.cancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            sheet.listener = listener;
            return this;
        }

        public ActionSheet build() {
            for (int i = 0; i < titles.length; i++) {
                // Icons are matched to titles by index, and missing ones become 0. With titles A,
                // B and C and a one-element icon list, A gets that icon while B and C get none.
                sheet.items.add(new ActionItem(titles[i], i < drawables.size() ? drawables.get(i) : 0));
            }
            return sheet;
        }
    }
}
