// Stand-in for Android-PickerView (com.bigkoo.pickerview.view.TimePickerView).
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

/**
 * A picker with one wheel per shown field (year, month, day, hours, minutes, seconds) under a
 * title bar with 取消 and 确定. 确定 hands the chosen time to the listener and closes the picker.
 * Shown as a dialog when built with isDialog(true); otherwise as a panel at the bottom of the
 * activity's window over a dimmed background (a tap outside closes it), and getDialog() is null.
 */
public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final TimePickerBuilder options;
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];
    private final View content;
    private final Calendar date = Calendar.getInstance();
    private Dialog dialog;
    private FrameLayout overlay;

    public TimePickerView(TimePickerBuilder options) {
        this.options = options;
        this.content = createContent(options.context);
        if (options.isDialog) {
            dialog = new Dialog(options.context);
            dialog.setContentView(content);
            dialog.setCancelable(true);
        }
        setDate(date);
    }

    private View createContent(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setClickable(true);

        LinearLayout title = new LinearLayout(context);
        title.setBackgroundColor(options.titleBgColor);
        int pad = (int) (12 * density);
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setPadding(pad, pad, pad, pad);
        cancel.setOnClickListener(v -> dismiss());
        TextView submit = new TextView(context);
        submit.setText("确定");
        submit.setPadding(pad, pad, pad, pad);
        submit.setOnClickListener(v -> {
            if (options.listener != null) {
                options.listener.onTimeSelect(getTime().getTime(), v);
            }
            dismiss();
        });
        title.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        submit.setGravity(Gravity.END);
        title.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(title);

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        for (int i = 0; i < FIELDS.length; i++) {
            NumberPicker wheel = new NumberPicker(context);
            wheels[i] = wheel;
            wheel.setVisibility(i < options.type.length && options.type[i] ? View.VISIBLE : View.GONE);
            final int field = i;
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> onWheel(field, newVal));
            row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(row);
        return root;
    }

    private void onWheel(int index, int value) {
        // Unlike the library, which clamps the day to the new month's last day, this stub rolls
        // the date over because Calendar is lenient. The month wheel is 1-based and Calendar
        // months are 0-based, so moving the month from January to 2 on the 31st gives 3 March, or
        // 2 March in a leap year, and the wheels jump there.
        date.set(FIELDS[index], index == 1 ? value - 1 : value);
        setDate(date);
    }

    private Calendar getTime() {
        return (Calendar) date.clone();
    }

    /** Puts the wheels on this time. */
    public void setDate(Calendar calendar) {
        date.setTimeInMillis(calendar.getTimeInMillis());
        int[][] ranges = {{1900, 2100}, {1, 12}, {1, date.getActualMaximum(Calendar.DAY_OF_MONTH)}, {0, 23}, {0, 59}, {0, 59}};
        for (int i = 0; i < FIELDS.length; i++) {
            NumberPicker wheel = wheels[i];
            wheel.setMinValue(ranges[i][0]);
            wheel.setMaxValue(ranges[i][1]);
            int value = date.get(FIELDS[i]) + (i == 1 ? 1 : 0);
            wheel.setValue(value);
        }
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
            return;
        }
        Activity activity = findActivity(options.context);
        // With no Activity behind the context, this stub's show() does nothing, whereas the
        // library casts the context straight to Activity.
        if (activity == null || overlay != null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(Color.parseColor("#60000000"));
        overlay.setOnClickListener(v -> dismiss());
        overlay.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        decor.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Unlike the library's panel, which slides out with an animation before it is removed, this
     * stub removes the panel at once.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        } else if (overlay != null) {
            overlay.removeView(content);
            ((ViewGroup) overlay.getParent()).removeView(overlay);
            overlay = null;
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
