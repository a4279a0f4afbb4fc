/*
 * Lets the user add and delete categories. The categories are read from RangeBeanSqlUtil into
 * mList and shown by RangeAdapter. Adding goes through a text dialog from EditDialogUtil, and
 * deleting goes through a confirm dialog from LayoutDialogUtil. Each one writes to the database
 * first and then calls changed(), which reloads the list and notifies the rest of the app.
 */
package com.alvenor.mlobjofftime.Activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvenor.mlobjofftime.Bean.ChangPagerBean;
import com.alvenor.mlobjofftime.Bean.RangeBean;
import com.alvenor.mlobjofftime.Bean.RangeBeanSqlUtil;
import com.alvenor.mlobjofftime.R;
import com.alvenor.mlobjofftime.Util.EditDialogUtil;
import com.alvenor.mlobjofftime.Util.LayoutDialogUtil;
import com.alvenor.mlobjofftime.Util.TimeUtils;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Category list: the title menu adds one, each row's 删除 deletes one. Every change posts
 * ChangPagerBean so MainActivity rebuilds its tabs.
 */
public class FolderSetActivity extends BaseActivity {

    private TitleBarView mIdTitleBar;
    private ListView mIdListview;
    /**
     * showListView replaces this list instead of changing it, and the adapter reads the field on
     * every call, so it always sees the newest list.
     */
    private List<RangeBean> mList = new ArrayList<>();
    private BaseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_set);
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdListview = findViewById(R.id.id_listview);
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onTitleClick(View view) {
            }

            @Override
            public void onBackClick(View view) {
                finish();
            }

            @Override
            public void onMenuClick(View view) {
                addRange();
            }
        });
        // The adapter must exist before showListView runs, because showListView calls
        // notifyDataSetChanged on it.
        mAdapter = new RangeAdapter();
        mIdListview.setAdapter(mAdapter);
        showListView();
    }

    private void showListView() {
        mList = RangeBeanSqlUtil.getInstance().searchAll();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Every successful add or delete ends here. The local list is reloaded first, and then the
     * event is posted.
     */
    private void changed() {
        showListView();
        EventBus.getDefault().post(new ChangPagerBean());
    }

    private void addRange() {
        EditDialogUtil.getInstance().edit(this, InputType.TYPE_CLASS_TEXT, "新建分组", "请输入分组名称", "", new EditDialogUtil.EditMethod() {
            @Override
            public void edit(String value) {
                // A null or blank entry, e.g. three spaces, trims to empty and is rejected with a
                // warning, so nothing is stored.
                String name = value == null ? "" : value.trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.warning("分组名称不能为空！");
                    return;
                }
                // The new category's sortNum is the current count, e.g. 3 existing categories give
                // 3. searchAll lists rows by id, so this number does not affect the order shown
                // here.
                int sortNum = RangeBeanSqlUtil.getInstance().searchAll().size();
                // The id is null so SQLite assigns one. rangeID comes from TimeUtils.createID and
                // is the key that delRange deletes by.
                RangeBeanSqlUtil.getInstance().add(new RangeBean(null, name, sortNum, TimeUtils.createID()));
                ToastUtil.success("添加成功！");
                changed();
            }
        });
    }

    /**
     * Removes only the category row. Reminders still hold its name in their detail field.
     */
    private void delRange(final RangeBean bean) {
        LayoutDialogUtil.showSureDialog(this, true, "温馨提示", "确定要删除分组：" + bean.getRangeName() + "？", true, true, "取消", "删除", new LayoutDialogUtil.OnResultClickListener() {
            @Override
            public void result(boolean sure) {
                // The delete runs only when the dialog reports the confirm button.
                if (sure) {
                    // Deletes by rangeID, so every row that shares this rangeID is removed with
                    // it.
                    RangeBeanSqlUtil.getInstance().delByID(bean.getRangeID());
                    ToastUtil.success("删除成功！");
                    changed();
                }
            }
        });
    }

    private class RangeAdapter extends BaseAdapter {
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
            final RangeBean bean = mList.get(position);
            // 15dp converted to pixels, e.g. 45px at density 3.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
            LinearLayout row = new LinearLayout(FolderSetActivity.this);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            TextView name = new TextView(FolderSetActivity.this);
            name.setText(bean.getRangeName());
            name.setTextSize(16);
            // Width 0 with weight 1 lets the name fill the space left by the 删除 label, which
            // pushes the label to the right end of the row.
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView del = new TextView(FolderSetActivity.this);
            del.setText("删除");
            del.setTextColor(0xFFFF4444);
            // bean is captured separately for each row, so each label deletes its own category.
            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    delRange(bean);
                }
            });
            row.addView(del);
            return row;
        }
    }
}
