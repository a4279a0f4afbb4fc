/*
 * Lists stored reminders, either all of them or those of one range, with a live name filter and a
 * menu for adding new ones. onCreateView binds the views, registers on EventBus and builds the
 * search listener and the add menu. onResume and both EventBus handlers call showListView, which
 * reloads from RemindBeanSqlUtil, sorts by the saved mode and installs a new adapter. The search
 * listener filters mRemindBeanList into that adapter, and getView highlights the same mSearchName
 * in each row. The EventBus registration made in onCreateView is undone in onDestroyView.
 */
package com.alvenor.mlobjofftime.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alvenor.mlobjofftime.AD.ADSDK;
import com.alvenor.mlobjofftime.AD.MyApp;
import com.alvenor.mlobjofftime.App.AddMenuEnum;
import com.alvenor.mlobjofftime.App.AlarmUtil;
import com.alvenor.mlobjofftime.Bean.ChangDataBean;
import com.alvenor.mlobjofftime.Bean.ChangPagerBean;
import com.alvenor.mlobjofftime.Bean.RangeBean;
import com.alvenor.mlobjofftime.Bean.RemindBean;
import com.alvenor.mlobjofftime.Bean.RemindBeanSqlUtil;
import com.alvenor.mlobjofftime.R;
import com.alvenor.mlobjofftime.Util.DataUtil;
import com.alvenor.mlobjofftime.Util.LayoutDialogUtil;
import com.alvenor.mlobjofftime.Util.RandomUtil;
import com.alvenor.mlobjofftime.Util.TimeUtils;
import com.alvenor.mlobjofftime.wxapi.YYPaySDK;
import com.nightonke.boommenu.BoomButtons.HamButton;
import com.nightonke.boommenu.BoomButtons.OnBMClickListener;
import com.nightonke.boommenu.BoomMenuButton;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.MySearchView;
import com.youyi.yyviewsdklibrary.View.YYConerTextView;
import com.youyi.yyviewsdklibrary.View.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OjbFragment extends Fragment {
    private static final String TAG = "OjbFragment";
    /**
     * Reused by both add-menu actions to build the Intent for the screen they open.
     */
    private Intent mIntent;
    private Context mContext;
    /**
     * Null means the page shows every reminder; otherwise only reminders stored under this range's
     * name are shown.
     */
    private RangeBean mRangeBean;
    private BoomMenuButton mBtAdd;

    public OjbFragment() {

    }

    /**
     * The range is also put into the arguments bundle so that onAttach can restore it when the
     * system recreates the fragment through the empty constructor.
     */
    public OjbFragment(Context context, RangeBean bean) {
        mContext = context;
        mRangeBean = bean;
        Bundle args = new Bundle();
        args.putSerializable("rangeBean", bean);
        setArguments(args);
    }

    /**
     * The system recreates a fragment with the empty constructor (after rotation or a process
     * restore), so the context and the range are taken again from here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        if (getArguments() != null) {
            mRangeBean = (RangeBean) getArguments().getSerializable("rangeBean");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_obj, null);
        // EventBus rejects a second registration of the same subscriber, so the check keeps a
        // rebuilt view from failing here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mIdEmpty = view.findViewById(R.id.id_empty);
        mIdSearchView = view.findViewById(R.id.id_search_view);
        mIdListview = view.findViewById(R.id.id_listview);
        mBtAdd = view.findViewById(R.id.bt_add);

        // The listener reads mMyAdapter and mRemindBeanList, which exist only after showListView
        // has run in onResume, so it relies on no text change arriving before that.
        setSearchView();

        setAddMenu();

        return view;
    }

    //------------------------------------------------设置列表数据---------------------------------------------------------
    private List<RemindBean> mRemindBeanList;
    private LinearLayout mIdEmpty;
    private MySearchView mIdSearchView;
    private ListView mIdListview;
    /**
     * Shared between the filter and getView, so rows highlight exactly the text the list was
     * filtered by.
     */
    private String mSearchName;
    private MyAdapter mMyAdapter;

    private void setSearchView() {
        mIdSearchView.setOnTextChangeListener(new MySearchView.OnTextChangeListener() {
            @Override
            public void change(String text) {
                mSearchName = text;
                // Empty text restores the full list instead of filtering.
                if (TextUtils.isEmpty(mSearchName)) {
                    mMyAdapter.setData(mRemindBeanList);
                } else {
                    List<RemindBean> tempList = new ArrayList<>();
                    for (RemindBean remindBean : mRemindBeanList) {
                        // A reminder matches when its name contains the text with case ignored;
                        // for example "mil" matches "Milk".
                        String detailLower = remindBean.getRemindName().toLowerCase();
                        String contentLower = mSearchName.toLowerCase();
                        if (detailLower.equals(contentLower) || detailLower.contains(contentLower)) {
                            tempList.add(remindBean);
                        }
                    }
                    mMyAdapter.setData(tempList);
                }
            }

            @Override
            public void onclick(String text) {
            }
        });
    }

    //------------------------------------------------菜单设置---------------------------------------------------------
    private void setAddMenu() {
        // One button is built per piece of the menu layout, taking AddMenuEnum constants in
        // declaration order, so the enum needs at least as many constants as the layout has
        // pieces.
        final AddMenuEnum[] types = AddMenuEnum.values();
        for (int i = 0; i < mBtAdd.getPiecePlaceEnum().pieceNumber(); i++) {
            final AddMenuEnum addMenuEnum = types[i];
            HamButton.Builder builder = new HamButton.Builder()
                    .listener(new OnBMClickListener() {
                        @Override
                        public void onBoomButtonClick(int index) {
                            // Users without VIP are stopped once 10 or more reminders are stored
                            // in total, counted across all ranges rather than only this page's
                            // range.
                            if (!YYPaySDK.getVip(MyApp.getContext())) {
                                if (RemindBeanSqlUtil.getInstance().searchAll().size() >= 10) {
                                    YYPaySDK.checkVIP(mContext, "普通用户目前只能添加10个提醒哦！");
                                    return;
                                }
                            }
                            // The clicked index selects the constant in the same order the
                            // builders were added, so button i always maps to types[i].
                            AddMenuEnum addMenuEnum = types[index];
                            switch (addMenuEnum) {
                                case AddHand:
                                    mIntent = new Intent(MyApp.getContext(), AddByHandActivity.class);
                                    // On a range page the range name is handed on under
                                    // "rangName"; on the all-reminders page no range is passed.
                                    if (mRangeBean != null) {
                                        mIntent.putExtra("rangName", mRangeBean.getRangeName());
                                    }
                                    startActivity(mIntent);
                                    break;
                                case AddCamera:
                                    mIntent = new Intent(MyApp.getContext(), AddByCameraActivity.class);
                                    if (mRangeBean != null) {
                                        mIntent.putExtra("rangName", mRangeBean.getRangeName());
                                    }
                                    startActivity(mIntent);
                                    break;
                            }
                        }
                    })
                    .normalColor(Color.WHITE)
                    .normalTextColor(Color.BLACK)
                    .subNormalTextColor(Color.GRAY)
                    .normalImageRes(addMenuEnum.getImg())
                    .normalText(addMenuEnum.getName())
                    .subNormalText(addMenuEnum.getDetal());
            mBtAdd.addBuilder(builder);
        }

        // Partly transparent black drawn behind the menu while it is open.
        mBtAdd.setDimColor(Color.parseColor("#C0000000"));
    }

    //------------------------------------------------页面刷新---------------------------------------------------------
    @Override
    public void onResume() {
        super.onResume();
        // Reloading first guarantees the adapter exists before the search text is cleared on the
        // next line.
        showListView();
        mIdSearchView.setText("");
    }

    /**
     * Another screen posts this event when the data may have changed; the handler runs on the main
     * thread because it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChangPagerBean event) {
        showListView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChangDataBean event) {
        showListView();
    }

    private void showListView() {
        mRemindBeanList = new ArrayList<>();
        // The query depends on whether the page is tied to a range; see mRangeBean.
        if (mRangeBean == null) {
            mRemindBeanList = RemindBeanSqlUtil.getInstance().searchAll();
        } else {
            mRemindBeanList = RemindBeanSqlUtil.getInstance().searchAllByRageName(mRangeBean.getRangeName());
        }
        //排序
        int num = DataUtil.getObjSortNum(MyApp.getContext());
        // Sort modes follow the bt_sort popup: 0 = end time descending, 1 = end time ascending,
        // 2 = name descending and 3 = name ascending. Any other value keeps the database order.
        switch (num) {
            case 0:
                sortByTimeEndDesc(mRemindBeanList);
                break;
            case 1:
                sortByTimeEndAsc(mRemindBeanList);
                break;
            case 2:
                sortByRemindNameDesc(mRemindBeanList);
                break;
            case 3:
                sortByRemindNameAsc(mRemindBeanList);
                break;
        }
        // The empty placeholder is shown only when the reload returned no reminders.
        if (mRemindBeanList.size() > 0) {
            mIdEmpty.setVisibility(View.GONE);
        } else {
            mIdEmpty.setVisibility(View.VISIBLE);
        }
        // A fresh adapter holds the unfiltered list, so any filter shown before the reload is
        // dropped here.
        mMyAdapter = new MyAdapter(mRemindBeanList);
        mIdListview.setAdapter(mMyAdapter);
    }

    /**
     * 根据时间降序排序
     */
    public void sortByTimeEndDesc(List<RemindBean> list) {
        // Sorts the list in place; Long.compare avoids the overflow that subtracting two long end
        // times could cause. With end times 5000 and 3000 it returns a negative value for (3000,
        // 5000), so 5000 comes first.
        Collections.sort(list, new Comparator<RemindBean>() {
            public int compare(RemindBean bean1, RemindBean bean2) {
                return Long.compare(bean2.getTimeEnd(), bean1.getTimeEnd());
            }
        });
    }

    /**
     * 根据时间升序排序
     */
    public void sortByTimeEndAsc(List<RemindBean> list) {
        Collections.sort(list, new Comparator<RemindBean>() {
            public int compare(RemindBean bean1, RemindBean bean2) {
                return Long.compare(bean1.getTimeEnd(), bean2.getTimeEnd());
            }
        });
    }

    /**
     * 根据名称字母降序排序
     */
    public void sortByRemindNameDesc(List<RemindBean> list) {
        Collections.sort(list, new Comparator<RemindBean>() {
            public int compare(RemindBean bean1, RemindBean bean2) {
                // String.compareTo orders by character code and is case-sensitive, so in ascending
                // order "Zebra" comes before "apple".
                return bean2.getRemindName().compareTo(bean1.getRemindName());
            }
        });
    }

    /**
     * 根据名称字母升序排序
     */
    public void sortByRemindNameAsc(List<RemindBean> list) {
        Collections.sort(list, new Comparator<RemindBean>() {
            public int compare(RemindBean bean1, RemindBean bean2) {
                return bean1.getRemindName().compareTo(bean2.getRemindName());
            }
        });
    }

    //------------------------------------------------设置列表---------------------------------------------------------

    private class MyAdapter extends BaseAdapter {
        /**
         * The list currently on screen: the full reload result or a filtered subset of it.
         */
        private List<RemindBean> mList;

        public MyAdapter(List<RemindBean> list) {
            mList = list;
        }

        public void setData(List<RemindBean> list) {
            mList = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every call inflates a new row and attaches new listeners that capture this row's
            // bean.
            convertView = View.inflate(mContext, R.layout.rm_item_remind, null);
            TextView idName = convertView.findViewById(R.id.id_name);
            TextView idDetail = convertView.findViewById(R.id.id_detail);
            TextView idTipTime = convertView.findViewById(R.id.id_tip_time);
            TextView idDay = convertView.findViewById(R.id.id_day);
            RoundedImageView idImg = convertView.findViewById(R.id.id_img);
            LinearLayout btNotic = convertView.findViewById(R.id.bt_notic);
            LinearLayout btFloat = convertView.findViewById(R.id.bt_float);
            LinearLayout btFull = convertView.findViewById(R.id.bt_full);
            LinearLayout btEdit = convertView.findViewById(R.id.bt_edit);
            YYConerTextView leftText = convertView.findViewById(R.id.left_text);
            final RemindBean bean = mList.get(position);

            String img = bean.getImg();
            if (!TextUtils.isEmpty(img)) {
                // Glide loads the image only when a path is stored; otherwise the layout's default
                // image stays.
                Glide.with(mContext).load(img).into(idImg);
            }

            String content = bean.getRemindName();
            if (TextUtils.isEmpty(mSearchName)) {
                idName.setText(content);
            } else {
                // The replacement ignores case like the search, and keeps the name's own letters.
                // For example, with "IL", "Milk" becomes "M<font color='#FF0000'>il</font>k".
                content = content.replaceAll("(?i)(" + Pattern.quote(mSearchName) + ")", "<font color=\'#FF0000\'>$1</font>");
                idName.setText(Html.fromHtml(content));
            }
            idDetail.setText("过期时间：" + bean.getDateEnd() + "   " + TimeUtils.getWeekDay(bean.getTimeEnd()));
            idTipTime.setText("提醒时间：" + AlarmUtil.getRealAlarmTime(bean));
            // The badge color follows the days left: more than 3 uses the accent circle, 1 to 3
            // the warning circle, 0 or less the red one. For example 2 days gives the warning
            // circle and 0 gives red.
            int day = TimeUtils.countDays(bean.getDateEnd());
            idDay.setText(day + "天");
            if (day > 3) {
                idDay.setBackgroundResource(R.drawable.circle_accent);
            } else if (day > 0 && day <= 3) {
                idDay.setBackgroundResource(R.drawable.circle_warn);
            } else {
                idDay.setBackgroundResource(R.drawable.circle_red);
            }

            btNotic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is saved on the bean before the app rebuilds its notification list,
                    // so the rebuild sees the new state.
                    bean.setIsNotic(true);
                    RemindBeanSqlUtil.getInstance().add(bean);
                    ToastUtil.success("发送成功！");
                    MyApp.getInstance().updaNoticList();

                    // The tip appears while the first-notice setting is on; the setting is turned
                    // off only when the dialog reports isClose as false.
                    if (DataUtil.getFirstNoticTip(MyApp.getContext())) {
                        LayoutDialogUtil.showTip(mContext,
                                "温馨提示",
                                "该提醒已经发送到通知栏，请下拉通知栏查看。如果通知栏没显示，请前往应用管理-权限管理-打开通知栏权限即可",
                                false, false,
                                "不再提示",
                                "我知道了",
                                new LayoutDialogUtil.OnResultClickListener() {
                                    @Override
                                    public void result(boolean isClose) {
                                        if (!isClose) {
                                            DataUtil.setFirstNoticTip(MyApp.getContext(), false);
                                        }
                                    }
                                });
                    }
                }
            });
            btFloat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without overlay permission the click only warns and opens the permission
                    // setting; the float flag stays unchanged until the user taps again.
                    if (!YYPerUtils.hasOp()) {
                        ToastUtil.warning("请先打开悬浮权限！");
                        YYPerUtils.openOp();
                        return;
                    }
                    bean.setIsFloat(true);
                    RemindBeanSqlUtil.getInstance().add(bean);
                    MyApp.getInstance().checkFloatList();
                }
            });
            btFull.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The full-screen countdown looks the reminder up by the ID passed here.
                    Intent intent = new Intent(mContext, RemindClock001.class);
                    intent.putExtra("remindID", bean.getRemindID());
                    startActivity(intent);
                }
            });
            btEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editBean(bean);
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Editing opens at once when ADSDK.mIsGDT is set or the user is VIP. Otherwise
                    // an ad comes first when the random draw returns 3, and editing opens after
                    // the ad whatever its result.
                    if (ADSDK.mIsGDT || YYPaySDK.getVip(MyApp.getContext())) {
                        editBean(bean);
                    } else {
                        if (RandomUtil.getRandomNum(1, 6) == 3) {
                            ADSDK.getInstance().showAD(mContext, false, new ADSDK.OnADFinishListener() {
                                @Override
                                public void result(boolean isSuccess) {
                                    editBean(bean);
                                }
                            });
                        } else {
                            editBean(bean);
                        }
                    }
                }
            });

            return convertView;
        }
    }

    /**
     * Opens the hand-entry screen in edit mode for the given reminder, passing its ID and putting
     * the bean's detail under "rangName". It starts the activity through mContext, not through the
     * fragment.
     */
    private void editBean(RemindBean bean) {
        Intent intent = new Intent(mContext, AddByHandActivity.class);
        intent.putExtra("remindID", bean.getRemindID());
        intent.putExtra("rangName", bean.getDetail());
        mContext.startActivity(intent);
    }

    //------------------------------------------------页面销毁---------------------------------------------------------
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in onCreateView so events stop refreshing a view that no longer
        // exists.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
