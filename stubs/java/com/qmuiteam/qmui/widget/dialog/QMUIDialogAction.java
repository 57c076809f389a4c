// Stand-in for QMUI's QMUIDialogAction: the action listener of QMUIDialog buttons.
package com.qmuiteam.qmui.widget.dialog;

public class QMUIDialogAction {
    public interface ActionListener {
        void onClick(QMUIDialog dialog, int index);
    }
}
