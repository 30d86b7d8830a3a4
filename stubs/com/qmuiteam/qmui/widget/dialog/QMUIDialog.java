/* Stand-in for QMUI Android 1.x (support-library era; not served on Maven Central): the members the app calls. */
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** A dialog with a title, a body and a row of action buttons. */
public class QMUIDialog extends Dialog {

    /**
     * Uses the platform's default dialog theme, whereas QMUI's QMUIDialog(Context) applies QMUI's
     * own dialog style.
     */
    public QMUIDialog(Context context) {
        super(context);
    }

    /** A dialog asking for one line of text. */
    public static class EditTextDialogBuilder {
        private final Context context;
        private final EditText editText;
        private final List<QMUIDialogAction> actions = new ArrayList<>();
        private CharSequence title;

        public EditTextDialogBuilder(Context context) {
            this.context = context;
            editText = new EditText(context);
        }

        public EditTextDialogBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public EditTextDialogBuilder setPlaceholder(CharSequence placeholder) {
            editText.setHint(placeholder);
            return this;
        }

        public EditTextDialogBuilder setInputType(int inputType) {
            editText.setInputType(inputType);
            return this;
        }

        public EditTextDialogBuilder addAction(CharSequence text, QMUIDialogAction.ActionListener listener) {
            actions.add(new QMUIDialogAction(text, listener));
            return this;
        }

        public EditText getEditText() {
            return editText;
        }

        /**
         * Builds a plain vertical layout holding the title, the field and one stock Button per
         * action, with no QMUI styling, whereas QMUI lays these out with its own themed views.
         */
        public QMUIDialog create() {
            QMUIDialog dialog = new QMUIDialog(context);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            root.setPadding(padding, padding, padding, padding);
            if (title != null) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                root.addView(titleView);
            }
            if (editText.getParent() != null) ((ViewGroup) editText.getParent()).removeView(editText);
            root.addView(editText);
            LinearLayout buttons = new LinearLayout(context);
            for (int i = 0; i < actions.size(); i++) {
                final int index = i;
                final QMUIDialogAction action = actions.get(i);
                Button button = new Button(context);
                button.setText(action.getText());
                button.setOnClickListener(v -> {
                    if (action.getListener() != null) action.getListener().onClick(dialog, index);
                });
                buttons.addView(button);
            }
            root.addView(buttons);
            dialog.setContentView(root);
            return dialog;
        }

        public QMUIDialog show() {
            QMUIDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
