// Stand-in for QMUI's QMUIDialog: a message dialog with a title, a message and one button per action.
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class QMUIDialog extends Dialog {

    public QMUIDialog(Context context) {
        super(context);
    }

    public static class MessageDialogBuilder {
        private final Context context;
        private String title;
        private CharSequence message;
        private final List<CharSequence> actionTexts = new ArrayList<>();
        private final List<QMUIDialogAction.ActionListener> listeners = new ArrayList<>();

        public MessageDialogBuilder(Context context) {
            this.context = context;
        }

        public MessageDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public MessageDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public MessageDialogBuilder addAction(CharSequence text, QMUIDialogAction.ActionListener listener) {
            actionTexts.add(text);
            listeners.add(listener);
            return this;
        }

        public QMUIDialog show() {
            final QMUIDialog dialog = new QMUIDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setPadding(pad, pad, pad, pad / 2);
            box.setBackgroundColor(Color.WHITE);
            if (title != null) {
                TextView t = new TextView(context);
                t.setText(title);
                t.setTextSize(17);
                t.setTypeface(Typeface.DEFAULT_BOLD);
                t.setTextColor(Color.BLACK);
                box.addView(t);
            }
            if (message != null) {
                TextView m = new TextView(context);
                m.setText(message);
                m.setTextColor(0xFF666666);
                m.setPadding(0, pad / 2, 0, pad / 2);
                box.addView(m);
            }
            LinearLayout actions = new LinearLayout(context);
            actions.setGravity(Gravity.END);
            for (int i = 0; i < actionTexts.size(); i++) {
                final int index = i;
                final QMUIDialogAction.ActionListener listener = listeners.get(i);
                Button b = new Button(context);
                b.setText(actionTexts.get(i));
                b.setBackgroundColor(Color.TRANSPARENT);
                b.setTextColor(0xFF3F7FFC);
                b.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onClick(dialog, index);
                    }
                });
                actions.addView(b);
            }
            box.addView(actions);
            dialog.setContentView(box);
            dialog.show();
            return dialog;
        }
    }
}
