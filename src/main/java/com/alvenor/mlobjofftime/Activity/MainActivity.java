/*
 * Hosts the main screen: a drawer with account, membership and app links, and a tabbed pager
 * listing stored items by category. onCreate registers for EventBus, binds views and drawer
 * actions, builds the pager, and on first launch seeds three categories and three sample
 * reminders. Each onResume and each ChangPagerBean event rebuild the category list and its
 * fragments and reset the pager to the first tab. Account views follow YYPaySDK's stored session,
 * VIP flag and expiry, refreshed locally or after a server lookup when a network and a session
 * exist. ADSDK.mIsGDT switches the drawer between the account section and mIdGdtLayout.
 */
package com.alvenor.mlobjofftime.Activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alvenor.mlobjofftime.AD.ADSDK;
import com.alvenor.mlobjofftime.AD.MyApp;
import com.alvenor.mlobjofftime.AD.OnBasicListener;
import com.alvenor.mlobjofftime.Bean.ChangDataBean;
import com.alvenor.mlobjofftime.Bean.ChangPagerBean;
import com.alvenor.mlobjofftime.Bean.Enum.BeforeTypeEnum;
import com.alvenor.mlobjofftime.Bean.Enum.RemindTimeEnum;
import com.alvenor.mlobjofftime.Bean.Enum.RemindTipEnum;
import com.alvenor.mlobjofftime.Bean.RangeBean;
import com.alvenor.mlobjofftime.Bean.RangeBeanSqlUtil;
import com.alvenor.mlobjofftime.Bean.RemindBean;
import com.alvenor.mlobjofftime.Bean.RemindBeanSqlUtil;
import com.alvenor.mlobjofftime.R;
import com.alvenor.mlobjofftime.Util.ActivityUtil;
import com.alvenor.mlobjofftime.Util.DataUtil;
import com.alvenor.mlobjofftime.Util.DebugUtli;
import com.alvenor.mlobjofftime.Util.ImgUtil;
import com.alvenor.mlobjofftime.Util.LayoutDialogUtil;
import com.alvenor.mlobjofftime.Util.TimeUtils;
import com.alvenor.mlobjofftime.wxapi.AboutUsActivity;
import com.alvenor.mlobjofftime.wxapi.DelUserActivity;
import com.alvenor.mlobjofftime.wxapi.HttpUtilXYPro;
import com.alvenor.mlobjofftime.wxapi.LoginActivity;
import com.alvenor.mlobjofftime.wxapi.PayVIPActivity;
import com.alvenor.mlobjofftime.wxapi.PhoneUtil;
import com.alvenor.mlobjofftime.wxapi.YYPaySDK;
import com.youyi.tablayout.YYTabLayout;
import com.youyi.yymarkviewlibrary.SDK.YYMarkViewSDK;
import com.youyi.yymosaicviewlibrary.SDK.YYMosaicViewSDK;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.SignEnum;
import com.youyi.yyviewsdklibrary.View.MyNameDetailView;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.View.roundedimageview.RoundedImageView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View.OnClickListener for the sort, category-settings and share buttons wired in
 * initView; every other view gets its own listener in initSetting.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "MainActivity";
    private TitleBarView mIdTitleBar;
    private LinearLayout mIdLeft;
    private DrawerLayout mIdDrawlayout;
    private LinearLayout mIdGdtLayout;
    private RoundedImageView mImgUserLogo;
    private TextView mIdUserName;
    private LinearLayout mIdUserIdLayout;
    private TextView mIdUserId;
    private ImageView mIdUserIdCopy;
    private TextView mIdOfftime;
    private LinearLayout mIdLoginLayout;
    private ImageView mIdVipYes;
    private RelativeLayout mIdVipLayout;
    private MyNameDetailView mIdBtQuetion,mBtShareList,mBtShareSdk;
    private MyNameDetailView mIdBtUpdate;
    private MyNameDetailView mIdBtShare;
    private View mIdServerLine;
    private MyNameDetailView mIdServer;
    private MyNameDetailView mIdPrivate;
    private MyNameDetailView mIdAboutUs;
    private MyNameDetailView mIdDelUser;
    private MyNameDetailView mIdLoginOut;
    private TextView mIdBtExit;
    private ScrollView mIdScrollvewi;
    private YYTabLayout mIdTbThree;
    private ImageView mSortList;
    private ViewPager mIdViewPager;
    /**
     * Pages of the ViewPager: index 0 is the all-items page, then one page per category in sortNum
     * order; rebuilt by initData.
     */
    private List<Fragment> mFragments;
    /**
     * Tab titles parallel to mFragments, index for index; the adapter and YYTabLayout both read
     * it, so the two must be rebuilt together.
     */
    private String[] mTitleArray;
    private MyPagerAdapter mMyPagerAdapter;
    private ImageView mBtSort;
    /**
     * Categories as last read from RangeBeanSqlUtil and sorted by initData.
     */
    private List<RangeBean> mRangeBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.rm_stv_main_new);
        // The isRegistered check avoids registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Views must be bound before initSetting and setViewPager, which attach listeners and the
        // adapter to them.
        initView();
        initSetting();
        setViewPager();
        // Outside debug builds, the app exits when YYSDK reports that the signature does not match
        // SignEnum.alvenor. The views above are already initialised by then.
        if (!DebugUtli.isDebugVersion(MyApp.getContext()) && !YYSDK.getInstance().isRightSign(SignEnum.alvenor)) {
            MyApp.getInstance().exit();
        }
        // The title bar's back icon opens the drawer from the start edge; its menu icon opens
        // AlarmSettingActivity.
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onBackClick(View v) {
                mIdDrawlayout.openDrawer(Gravity.START);

            }

            @Override
            public void onMenuClick(View v) {
                ActivityUtil.skipActivity(MainActivity.this, AlarmSettingActivity.class);

            }
        });

        // First launch only: seeds three default categories and three sample reminders, stores
        // default values through DataUtil, then clears the first-launch flag that is read here.
        if (DataUtil.getFirst(MyApp.getContext())) {
            // Each category takes the current stored count as its sort number; starting from an
            // empty table this gives 0, 1 and 2 in the order added.
            RangeBeanSqlUtil.getInstance().add(new RangeBean(null, "水果生鲜", RangeBeanSqlUtil.getInstance().searchAll().size(), TimeUtils.createID()));
            RangeBeanSqlUtil.getInstance().add(new RangeBean(null, "食品酒饮", RangeBeanSqlUtil.getInstance().searchAll().size(), TimeUtils.createID()));
            RangeBeanSqlUtil.getInstance().add(new RangeBean(null, "生活用品", RangeBeanSqlUtil.getInstance().searchAll().size(), TimeUtils.createID()));
            DataUtil.setlocation(MyApp.getContext(), 300, "X");
            DataUtil.setlocation(MyApp.getContext(), 300, "Y");
            DataUtil.setSize(MyApp.getContext(), 100);
            DataUtil.setAlpha(MyApp.getContext(), 100);
            DataUtil.setFirst(MyApp.getContext(), false);
            // The sample window starts one day back: 24*60*60*1000 = 86,400,000 ms before now.
            long startTime = System.currentTimeMillis() - 24 * 60 * 60 * 1000;
            String startTimeStr = TimeUtils.getAlertTimeLayter(startTime);
            // End times: bread 10 days (864,000,000 ms), medicine 3 days (259,200,000 ms), milk
            // one hour (3,600,000 ms) after now; every product stays below Integer.MAX_VALUE, so
            // the int arithmetic does not overflow before widening to long.
            long breadEndTime = System.currentTimeMillis() + 10 * 24 * 60 * 60 * 1000;
            String breadEndTimeStr = TimeUtils.getAlertTimeLayter(breadEndTime);
            long medicineEndTime = System.currentTimeMillis() + 3 * 24 * 60 * 60 * 1000;
            String medicineEndTimeStr = TimeUtils.getAlertTimeLayter(medicineEndTime);
            long milkEndTime = System.currentTimeMillis() + 60 * 60 * 1000;
            String milkEndTimeStr = TimeUtils.getAlertTimeLayter(milkEndTime);
            // Each sample saves its drawable to an app file under a fresh id via ImgUtil and takes
            // the current reminder count as its sort position. The samples differ in category, end
            // time, BeforeTypeEnum and RemindTimeEnum values.
            RemindBeanSqlUtil.getInstance().add(new RemindBean(
                    null, TimeUtils.createID()
                    , "示例：面包过期提醒", "食品酒饮", startTimeStr, breadEndTimeStr, startTime, breadEndTime, ImgUtil.saveBitmpToAPPFile(BitmapFactory
                    .decodeResource(MainActivity.this.getResources(), R.drawable.de01),
                    TimeUtils.createID()), RemindBeanSqlUtil.getInstance().searchAll().
                    size(), false, false, BeforeTypeEnum.day0.toString(), 0, RemindTimeEnum.time7.toString(),
                    "", RemindTipEnum.all.toString(), false));
            RemindBeanSqlUtil.getInstance().add(new RemindBean(
                    null, TimeUtils.createID()
                    , "示例：药品过期提醒", "生活用品", startTimeStr, medicineEndTimeStr, startTime, medicineEndTime, ImgUtil.saveBitmpToAPPFile(BitmapFactory
                    .decodeResource(MainActivity.this.getResources(), R.drawable.de02),
                    TimeUtils.createID()), RemindBeanSqlUtil.getInstance().searchAll().
                    size(), false, false, BeforeTypeEnum.day1.toString(), 0, RemindTimeEnum.time9.toString(),
                    "", RemindTipEnum.all.toString(), false));
            RemindBeanSqlUtil.getInstance().add(new RemindBean(
                    null, TimeUtils.createID()
                    , "示例：牛奶过期提醒", "食品酒饮", startTimeStr, milkEndTimeStr, startTime, milkEndTime, ImgUtil.saveBitmpToAPPFile(BitmapFactory
                    .decodeResource(MainActivity.this.getResources(), R.drawable.de03),
                    TimeUtils.createID()), RemindBeanSqlUtil.getInstance().searchAll().
                    size(), false, false, BeforeTypeEnum.day3.toString(), 0, RemindTimeEnum.time12.toString(),
                    "", RemindTipEnum.all.toString(), false));

        }
        // Runs on every creation, after any first-launch seeding above.
        MyApp.getInstance().updaNoticList();
        MyApp.getInstance().checkAlarm();
        MyApp.getInstance().checkFloatList();
        // Debug builds only: long-pressing the drawer's left panel launches the mark and mosaic
        // editors on the app icon and then RemindClock001; returning true consumes the press.
        if (DebugUtli.isDebugVersion(MyApp.getContext())) {
            mIdLeft.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    YYMarkViewSDK.getInstance().startMarkByBitmap(MainActivity.this, BitmapFactory
                                    .decodeResource(MainActivity.this.getResources(), R.drawable.icon),
                            new YYMarkViewSDK.OnMarkListener() {
                                @Override
                                public void result(boolean flag, Bitmap bitmap) {

                                }
                            });
                    YYMosaicViewSDK.getInstance().startMarkByBitmap(MainActivity.this, BitmapFactory
                                    .decodeResource(MainActivity.this.getResources(), R.drawable.icon),
                            new YYMosaicViewSDK.OnMarkListener() {
                                @Override
                                public void result(boolean flag, Bitmap bitmap) {

                                }
                            });

                    ActivityUtil.skipActivity(MainActivity.this, RemindClock001.class);

                    return true;
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // With ADSDK.mIsGDT set, the account section, logout and delete-user entries are hidden
        // and no user data is fetched. Otherwise they are shown and getUserData refreshes them,
        // and freshView may hide logout and delete again when there is no session.
        if (ADSDK.mIsGDT) {
            mIdGdtLayout.setVisibility(View.VISIBLE);
            mIdLoginLayout.setVisibility(View.GONE);
            mIdLoginOut.setVisibility(View.GONE);
            mIdDelUser.setVisibility(View.GONE);
        } else {
            mIdGdtLayout.setVisibility(View.GONE);
            mIdLoginLayout.setVisibility(View.VISIBLE);
            mIdLoginOut.setVisibility(View.VISIBLE);
            mIdDelUser.setVisibility(View.VISIBLE);
            getUserData();
        }

        // Rebuilds the category tabs on every resume, so category changes made while away appear
        // on return.
        noticChangeData();
    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdLeft = findViewById(R.id.id_left);
        mIdDrawlayout = findViewById(R.id.id_drawlayout);
        mIdGdtLayout = findViewById(R.id.id_gdt_layout);
        mImgUserLogo = findViewById(R.id.img_user_logo);
        mIdUserName = findViewById(R.id.id_user_name);
        mIdUserId = findViewById(R.id.id_user_id);
        mIdUserIdCopy = findViewById(R.id.id_user_id_copy);
        mIdUserIdLayout = findViewById(R.id.id_user_id_layout);
        mIdOfftime = findViewById(R.id.id_offtime);
        mIdVipYes = findViewById(R.id.id_vip_yes);
        mIdLoginLayout = findViewById(R.id.id_login_layout);
        mIdVipLayout = findViewById(R.id.id_vip_layout);
        mIdBtQuetion = findViewById(R.id.id_bt_quetion);
        mIdBtUpdate = findViewById(R.id.id_bt_update);
        mIdBtShare = findViewById(R.id.id_bt_share);
        mIdServer = findViewById(R.id.id_server);
        mIdServerLine = findViewById(R.id.id_server_line);
        mIdPrivate = findViewById(R.id.id_private);
        mIdAboutUs = findViewById(R.id.id_about_us);
        mIdDelUser = findViewById(R.id.id_del_user);
        mIdLoginOut = findViewById(R.id.id_login_out);
        mIdBtExit = findViewById(R.id.id_bt_exit);
        mIdScrollvewi = findViewById(R.id.id_scrollvewi);
        mIdTbThree = findViewById(R.id.id_tb_three);
        mSortList = findViewById(R.id.sort_list);
        mIdViewPager = findViewById(R.id.id_view_pager);
        mSortList.setOnClickListener(this);
        mBtSort = findViewById(R.id.bt_sort);
        mBtSort.setOnClickListener(this);
        mBtShareList = findViewById(R.id.bt_share_list);
        mBtShareSdk = findViewById(R.id.bt_share_sdk);
        mBtShareList.setOnClickListener(this);
        mBtShareSdk.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the guard skips unregistering an instance that
        // is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initSetting() {
        mIdVipLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Goes on to PayVIPActivity only when YYPaySDK.checkLogin returns false; a true
                // result ends the click there.
                if (YYPaySDK.getInstance().checkLogin(MainActivity.this)) {
                    return;
                }
                ActivityUtil.skipActivity(MainActivity.this, PayVIPActivity.class);
            }
        });

        mIdLoginLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The boolean from checkLogin is not used here.
                YYPaySDK.getInstance().checkLogin(MainActivity.this);
            }
        });

        // The version row shows the current version name from PhoneUtil as its detail text.
        mIdBtUpdate.setDetail("当前版本" + PhoneUtil.getAPPVersionName());

        mIdBtExit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Exits only when the confirm dialog returns true.
                LayoutDialogUtil.showSureDialog(MainActivity.this, true, "温馨提示", "您是否要退出APP?", true, true, "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean flag) {
                        if (flag) {
                            MyApp.getInstance().exit();
                        }
                    }
                });

            }
        });
        mIdUserIdCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the device id shown in mIdUserId (PhoneUtil.getIMEI) to the clipboard.
                MainActivity.this.setCopyText(MyApp.getContext(), PhoneUtil.getIMEI(MyApp.getContext()));
                ToastUtil.success("ID复制成功！");
            }
        });

        mIdDelUser.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
                ActivityUtil.skipActivity(MainActivity.this, DelUserActivity.class);
            }

            @Override
            public void onChecked(boolean checked) {

            }
        });
        mIdAboutUs.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
                ActivityUtil.skipActivity(MainActivity.this, AboutUsActivity.class);
            }

            @Override
            public void onChecked(boolean checked) {

            }
        });

        mIdLoginOut.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
                LayoutDialogUtil.showSureDialog(MainActivity.this, true, "温馨提示", "您是否要退出登录么？", true, true, "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean flag) {
                        if (flag) {
                            // Clears the login through YYPaySDK, then freshView redraws the drawer
                            // from whatever session state remains.
                            YYPaySDK.getInstance().loginOut();
                            MainActivity.this.freshView();
                        }
                    }
                });
            }

            @Override
            public void onChecked(boolean checked) {

            }
        });

        mIdServer.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
                // The server and privacy rows open WebViewActivity with a title and a page under
                // ADSDK.HOST, reusing the mIntent field.
                mIntent = new Intent(MainActivity.this, WebViewActivity.class);
                mIntent.putExtra("title", "《服务协议》");
                mIntent.putExtra("url", ADSDK.HOST + "/server.html");
                startActivity(mIntent);
            }

            @Override
            public void onChecked(boolean checked) {

            }
        });
        mIdPrivate.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
                mIntent = new Intent(MainActivity.this, WebViewActivity.class);
                mIntent.putExtra("title", "《隐私政策》");
                mIntent.putExtra("url", ADSDK.HOST + "/private.html");
                startActivity(mIntent);
            }

            @Override
            public void onChecked(boolean checked) {

            }
        });

        mIdBtUpdate.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
                // Opens this package's store listing; see openByMarket for the case where no store
                // app is present.
                openByMarket(MainActivity.this, getPackageName());
            }

            @Override
            public void onChecked(boolean checked) {

            }
        });

        mIdBtQuetion.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
                sendMail();
            }

            @Override
            public void onChecked(boolean checked) {

            }
        });
        mIdBtShare.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
                ShareApk();
            }

            @Override
            public void onChecked(boolean checked) {

            }
        });
    }

    /**
     * Queries the server only when a network is available and a session id is stored; otherwise
     * redraws from locally stored account data.
     */
    private void getUserData() {
        Log.d("SettingFragment", "getUserData001");
        if (isNetworkConnected(MyApp.getContext()) && !TextUtils.isEmpty(YYPaySDK.getSessionID(MyApp.getContext()))) {
            findUserBean();
        } else {
            Log.d("SettingFragment", "getUserData002");
            freshView();
        }
    }

    ///判断当前是否有可用网络
    public boolean isNetworkConnected(Context context) {
        // A null context or no active network yields false; otherwise the active network's
        // availability is returned.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * Draws cached account data at once, then again when the server reply arrives, whether it
     * succeeded or not.
     */
    void findUserBean() {
        freshView();
        HttpUtilXYPro.getInstance().findUserBean(new OnBasicListener() {
            @Override
            public void result(boolean flag, String jsonString) {

                Log.d("SettingFragment", "getUserData003");
                freshView();
            }
        }, new HttpUtilXYPro.OnOffLine() {
            @Override
            public void result(boolean offLine) {
                // Expired login: after redrawing, a dialog offers re-login or exit. A true result
                // starts LoginActivity from the application context, which needs
                // FLAG_ACTIVITY_NEW_TASK; false exits the app.
                if (offLine) {
                    freshView();
                    LayoutDialogUtil.showSureDialog(MainActivity.this, true, "温馨提示", "您的登录信息已过期，请重新登录！", true, true, "退出系统", "重新登录", new LayoutDialogUtil.OnResultClickListener() {
                        @Override
                        public void result(boolean flag) {
                            if (flag) {
                                Intent intent = new Intent(MyApp.getContext(), LoginActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                MyApp.getContext().startActivity(intent);
                            } else {
                                MyApp.getInstance().exit();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Sets the drawer's account views from YYPaySDK's stored values in one of three states: no
     * session, session without VIP, session with VIP. Any exception, such as one from a null
     * expiry string, is caught and printed, which can leave the views partly updated.
     */
    private void freshView() {
        try {
            if (!TextUtils.isEmpty(YYPaySDK.getSessionID(MyApp.getContext()))) {
                mIdUserIdLayout.setVisibility(View.VISIBLE);
                mIdUserId.setText(PhoneUtil.getIMEI(MyApp.getContext()));
                // Name and avatar come from YYPaySDK's stored nickname and image when getLoginByWx
                // is true, else from the phone brand and model with the app icon.
                if (YYPaySDK.getLoginByWx(MyApp.getContext())) {
                    mIdLoginOut.setVisibility(View.VISIBLE);
                    mIdDelUser.setVisibility(View.VISIBLE);
                    mIdUserName.setText(YYPaySDK.getWxNickName(MyApp.getContext()));
                    Glide.with(MainActivity.this)
                            .load(YYPaySDK.getWxImg(MyApp.getContext()))
                            .into(mImgUserLogo);

                } else {
                    mIdLoginOut.setVisibility(View.VISIBLE);
                    mIdDelUser.setVisibility(View.VISIBLE);
                    mIdUserName.setText(PhoneUtil.getBrand() + "\r" + PhoneUtil.getModel());
                    Glide.with(MainActivity.this)
                            .load(R.drawable.icon)
                            .into(mImgUserLogo);
                }
                // VIP: the expiry line is hidden when ADSDK.mIsGDT is set, the buy-VIP row is
                // hidden, and the VIP badge is shown.
                if (YYPaySDK.getVip(MyApp.getContext())) {
                    mIdOfftime.setVisibility(View.VISIBLE);

                    if (ADSDK.mIsGDT) {
                        mIdOfftime.setVisibility(View.GONE);
                    } else {
                        mIdOfftime.setVisibility(View.VISIBLE);
                    }
                    String offTime = YYPaySDK.getOffTime(MyApp.getContext());
                    Log.d(TAG, "offTime:" + offTime);
                    // An expiry beginning with "21" is shown as a permanent membership; any other
                    // value is shown as it is.
                    if (offTime.startsWith("21")) {
                        mIdOfftime.setText("到期时间：永久会员");
                    } else {
                        mIdOfftime.setText("到期时间：" + offTime);
                    }

                    mIdVipYes.setVisibility(View.VISIBLE);
                    mIdVipLayout.setVisibility(View.GONE);
                } else {
                    // Non-VIP: shows the ordinary-user label and the buy-VIP row instead of the
                    // badge.
                    mIdOfftime.setVisibility(View.VISIBLE);
                    mIdOfftime.setText("普通用户");
                    mIdVipYes.setVisibility(View.GONE);
                    mIdVipLayout.setVisibility(View.VISIBLE);

                }
            } else {
                // No session: hides the id row, the VIP views, and the logout and delete entries,
                // and shows a login prompt with the login background image.
                mIdUserIdLayout.setVisibility(View.GONE);
                mIdOfftime.setVisibility(View.VISIBLE);
                mIdUserName.setText("登录账号");


                Glide.with(MainActivity.this)
                        .load(R.drawable.http_login_bg)
                        .into(mImgUserLogo);
                mIdOfftime.setText("登录账号，畅享专属权益");

                mIdVipYes.setVisibility(View.GONE);
                mIdVipLayout.setVisibility(View.GONE);
                mIdLoginOut.setVisibility(View.GONE);
                mIdDelUser.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openByMarket(Context context, String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendMail() {
        try {
            // ACTION_SENDTO with a mailto Uri limits the choice to mail apps. The body lists
            // brand, model, Android version and device id between string resources, and the
            // subject appends the app version.
            Intent data = new Intent(Intent.ACTION_SENDTO);
            String content = getString(R.string.pbb)
                    + PhoneUtil.getBrand() + "\n"
                    + getString(R.string.pdn)
                    + PhoneUtil.getModel() + "\n"
                    + "【手机版本】" + ": "
                    + "Android"
                    + PhoneUtil.getSystemVersion() + "\n"
                    + "【用户信息】" + ":"
                    + PhoneUtil.getIMEI(MyApp.getContext()) + "\n"
                    + getString(R.string.qsn);
            data.setData(Uri.parse("mailto:feedback@app.example"));
            data.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.bmd) + PhoneUtil.getAPPVersionName());
            data.putExtra(Intent.EXTRA_TEXT, content);
            startActivity(data);
        } catch (Exception e) {
            // Reached when no app can handle the mail intent, for example on
            // ActivityNotFoundException.
            ToastUtil.warning("当前手机不支持发送邮件！");
            e.printStackTrace();
        }
    }

    private void ShareApk() {
        // Shares a plain-text store link built from the package name through the system chooser.
        Intent textIntent = new Intent();
        textIntent.setAction(Intent.ACTION_SEND);
        textIntent.putExtra(Intent.EXTRA_TEXT, "https://sj.qq.com/myapp/detail.htm?apkName=" + getPackageName());
        textIntent.setType("text/plain");
        startActivity(Intent.createChooser(textIntent, "分享到"));
    }

    /**
     * Puts the text on the system clipboard as plain text; failures are printed and not reported
     * to the caller.
     */
    public void setCopyText(Context context, String string) {
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", string);
            clipboard.setPrimaryClip(clip);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shared by the server and privacy row handlers; each click replaces it.
     */
    private Intent mIntent;

    /**
     * Runs on the main thread because it rebuilds the pager and tabs; a ChangPagerBean event
     * triggers the same rebuild as onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChangPagerBean changPagerBean) {
        noticChangeData();
    }

    /**
     * initData must run before the adapter is created, because getCount and getPageTitle read
     * mFragments and mTitleArray.
     */
    private void setViewPager() {
        initData();
        mMyPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mIdViewPager.setAdapter(mMyPagerAdapter);
        setMethod(mIdViewPager, mIdTbThree);
        mIdViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mIdViewPager.setCurrentItem(0);

    }

    /**
     * Replaces mFragments and mTitleArray with new lists of equal length: the all-items page
     * titled 全部 plus one page per category in sorted order.
     */
    private void initData() {
        mFragments = new ArrayList<>();
        List<String> stringList = new ArrayList<>();
        mRangeBeanList = RangeBeanSqlUtil.getInstance().searchAll();
        sortList(mRangeBeanList);
        mFragments.add(new OjbFragment(this, null));
        stringList.add("全部");
        for (RangeBean rangeBean : mRangeBeanList) {
            mFragments.add(new OjbFragment(this, rangeBean));
            stringList.add(rangeBean.getRangeName());
        }

        mTitleArray = stringList.toArray(new String[stringList.size()]);

    }

    /**
     * Sorts in place by ascending sortNum. Equal numbers compare as 0 and keep their order, since
     * Collections.sort is stable. Example: sortNums 2, 0, 1 come out as 0, 1, 2.
     */
    private void sortList(List<RangeBean> list) {
        Collections.sort(list, new Comparator<RangeBean>() {
            @Override
            public int compare(RangeBean bean1, RangeBean bean2) {
                if (bean1.getSortNum() > bean2.getSortNum()) {
                    return 1;
                } else if (bean1.getSortNum() == bean2.getSortNum()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
    }

    /**
     * 更新数据
     */
    private void noticChangeData() {
        // Rebuilds the lists first; the adapter check skips the refresh until setViewPager has
        // created the adapter.
        initData();
        if (mMyPagerAdapter != null) {
            mMyPagerAdapter.notifyDataSetChanged();
            if (mFragments.size() > 0) {
                // The tabs are rebound because YYTabLayout still holds the old title array; the
                // pager then returns to the first tab.
                setMethod(mIdViewPager, mIdTbThree);
                mIdViewPager.setCurrentItem(0);
            }
        }
    }

    /**
     * Gives the tab layout the current titles and pager; both select callbacks are empty.
     */
    private void setMethod(ViewPager viewPager, YYTabLayout yyTabLayout) {

        yyTabLayout.setData(mTitleArray, viewPager, new YYTabLayout.OnSelectListener() {
            @Override
            public void select(int index) {
            }

            @Override
            public void selectAgain(int index) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        // Handles the four buttons registered in initView.
        switch (v.getId()) {
            case R.id.sort_list:
                ActivityUtil.skipActivity(this, FolderSetActivity.class);
                break;
            case R.id.bt_sort:
                // The popup index, 0 to 3, is stored as the object sort choice (choosing 名称正序
                // stores 3), and a ChangDataBean(true) event is posted for subscribers.
                final String[] stringItems = {"时间倒序", "时间正序", "名称倒序", "名称正序"};
                YYSDK.getInstance().showPopup(MainActivity.this, stringItems, null, v, new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        DataUtil.setObjSortNum(MyApp.getContext(), position);
                        EventBus.getDefault().post(new ChangDataBean(true));
                    }
                });
                break;
            case R.id.bt_share_list:
                // The share buttons open YYSDK's share list and share SDK screens.
                YYSDK.getInstance().jumpShareList(MainActivity.this);
                break;
            case R.id.bt_share_sdk:
                YYSDK.getInstance().jumpShareSDK(MainActivity.this);
                break;
        }
    }


    /**
     * Reads mFragments and mTitleArray on every call, so after initData and notifyDataSetChanged
     * it serves the new lists.
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Every page is rebuilt on notifyDataSetChanged, so a tab never keeps the fragment of the
         * category that stood at its position before.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Relies on mTitleArray having the same length as mFragments, which initData keeps.
            return mTitleArray[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
