/* Stand-in for QMUI Android 1.x (support-library era; not served on Maven Central): the members the app calls. */
package com.qmuiteam.qmui.widget.dialog;

/** A button of a QMUIDialog. */
public class QMUIDialogAction {
    public interface ActionListener {
        void onClick(QMUIDialog dialog, int index);
    }

    private final CharSequence text;
    private final ActionListener listener;

    public QMUIDialogAction(CharSequence text, ActionListener listener) {
        this.text = text;
        this.listener = listener;
    }

    public CharSequence getText() {
        return text;
    }

    public ActionListener getListener() {
        return listener;
    }
}
