// Stand-in for Android-PickerView's OptionsPickerView: a bottom dialog with three linked lists and a confirm button.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.Collections;
import java.util.List;

/**
 * Each column is a ListView in a bottom Dialog, where Android-PickerView uses scrolling wheels, so
 * a row is chosen by tapping it rather than by scrolling it to the centre.
 */
public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final String title;
    private final int dividerColor;
    private final int textColorCenter;
    private final int textSize;
    private List<T> items1;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;
    private final Column[] columns = new Column[3];
    private Dialog dialog;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String title,
                             int dividerColor, int textColorCenter, int textSize) {
        this.context = context;
        this.listener = listener;
        this.title = title;
        this.dividerColor = dividerColor;
        this.textColorCenter = textColorCenter;
        this.textSize = textSize;
    }

    /**
     * A null second or third list still leaves its column on screen, empty, whereas the library
     * hides that wheel.
     */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
        if (dialog != null) {
            select(0, 0);
        }
    }

    public void show() {
        if (dialog == null) {
            dialog = createDialog();
            select(0, 0);
        }
        dialog.show();
    }

    private List<?> level2(int o1) {
        return items2 != null && o1 < items2.size() && items2.get(o1) != null ? items2.get(o1) : Collections.emptyList();
    }

    private List<?> level3(int o1, int o2) {
        if (items3 == null || o1 >= items3.size() || items3.get(o1) == null || o2 >= items3.get(o1).size()
                || items3.get(o1).get(o2) == null) {
            return Collections.emptyList();
        }
        return items3.get(o1).get(o2);
    }

    private void select(int column, int position) {
        columns[column].selected = position;
        if (column == 0) {
            columns[0].items = items1 == null ? Collections.emptyList() : items1;
            columns[1].items = level2(position);
            columns[1].selected = 0;
        }
        if (column <= 1) {
            columns[2].items = level3(columns[0].selected, columns[1].selected);
            columns[2].selected = 0;
        }
        for (Column c : columns) {
            c.notifyDataSetChanged();
        }
    }

    /**
     * The picker is always a Dialog here, while the library by default adds its picker to the
     * activity's decor view.
     */
    private Dialog createDialog() {
        final Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xFFF5F5F5);
        TextView cancel = barText("取消", pad);
        cancel.setOnClickListener(v -> d.dismiss());
        TextView titleView = barText(title, pad);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.BLACK);
        TextView submit = barText("确定", pad);
        submit.setOnClickListener(v -> {
            d.dismiss();
            if (listener != null) {
                listener.onOptionsSelect(columns[0].selected, columns[1].selected, columns[2].selected, v);
            }
        });
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);

        LinearLayout lists = new LinearLayout(context);
        for (int i = 0; i < 3; i++) {
            final int column = i;
            columns[i] = new Column(this);
            ListView listView = new ListView(context);
            listView.setAdapter(columns[i]);
            listView.setDivider(new ColorDrawable(dividerColor));
            listView.setDividerHeight(1);
            listView.setOnItemClickListener((parent, view, position, id) -> select(column, position));
            lists.addView(listView, new LinearLayout.LayoutParams(0, (int) (220 * density), 1));
        }
        root.addView(lists);
        d.setContentView(root);
        Window window = d.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return d;
    }

    private TextView barText(String text, int pad) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(16);
        tv.setTextColor(0xFF3F7FFC);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    private static class Column extends BaseAdapter {
        final OptionsPickerView<?> owner;
        List<?> items = Collections.emptyList();
        int selected;

        Column(OptionsPickerView<?> owner) {
            this.owner = owner;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            int textSize = owner.textSize;
            Object item = items.get(position);
            tv.setText(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
            tv.setTextSize(textSize);
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine(true);
            tv.setPadding(0, textSize / 2 * 3, 0, textSize / 2 * 3);
            tv.setTextColor(position == selected ? owner.textColorCenter : 0xFFA8A8A8);
            tv.setBackgroundColor(position == selected ? 0xFFEEEEEE : Color.TRANSPARENT);
            return tv;
        }
    }
}
