/*
 * Reads the floating reminders from the database once when the screen opens and shows each as a
 * checkbox through FloatAdapter. Each toggle changes the shared RemindBean in place, saves the
 * whole bean through RemindBeanSqlUtil.add, and then asks MyApp to refresh the float view.
 */
package com.alvenor.mlobjofftime.Activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.alvenor.mlobjofftime.AD.MyApp;
import com.alvenor.mlobjofftime.Bean.RemindBean;
import com.alvenor.mlobjofftime.Bean.RemindBeanSqlUtil;
import com.alvenor.mlobjofftime.R;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.util.List;

/**
 * Opened by the float view's close button when several reminders float: each floating reminder
 * has a check; unchecking one clears its isFloat flag and rebuilds the float view.
 */
public class CloseFloatListActivity extends BaseActivity {

    /**
     * Filled once in onCreate and never reloaded, so an unchecked reminder stays in the list and
     * can be checked again while the screen is open.
     */
    private List<RemindBean> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_close_float_list);
        TitleBarView titleBar = findViewById(R.id.id_title_bar);
        setBackTitleBar(titleBar);
        // Lists only the reminders whose isFloat flag was set when the screen opened.
        mList = RemindBeanSqlUtil.getInstance().searchAllFloatList(true);
        ((ListView) findViewById(R.id.id_listview)).setAdapter(new FloatAdapter());
    }

    private class FloatAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final RemindBean bean = mList.get(position);
            // 12dp converted to pixels for the current screen density, e.g. 36px at density 3.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
            // Builds a new CheckBox on every call and never reuses convertView, so each row is
            // rebuilt as it scrolls into view.
            CheckBox checkBox = new CheckBox(CloseFloatListActivity.this);
            checkBox.setPadding(pad, pad, pad, pad);
            checkBox.setText(bean.getRemindName() + "\n过期时间：" + bean.getDateEnd());
            // The checked state is set before the listener is attached, so restoring it does not
            // write to the database.
            checkBox.setChecked(bean.getIsFloat());
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    bean.setIsFloat(isChecked);
                    // add updates the row that has this remindID, so this rewrites the existing
                    // reminder with the new flag instead of inserting a copy.
                    RemindBeanSqlUtil.getInstance().add(bean);
                    // Called after the write, so the new flag is already stored when the float
                    // view is rebuilt.
                    MyApp.getInstance().checkFloatList();
                }
            });
            return checkBox;
        }
    }
}
