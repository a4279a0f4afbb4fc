/*
 * Lets the user create a reminder record from photos of an item and of its start-date and end-date
 * labels, then stores it as a RemindBean. Each photo tap runs the same chain: camera permission,
 * camera capture, crop, save the bitmap to an app file, then show it with Glide. Label photos go
 * on to ocrData, which writes the first date it finds into the matching text view and into
 * mDateStart or mDateEnd. Tapping a date text view opens a date picker that writes the same fields
 * instead. The title-bar menu calls saveData, which reads these shared fields, fills in defaults,
 * needs an end date, inserts the record and finishes, sometimes after an ad.
 */
package com.alvenor.mlobjofftime.Activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alvenor.mlobjofftime.AD.ADSDK;
import com.alvenor.mlobjofftime.AD.MyApp;
import com.alvenor.mlobjofftime.Bean.Enum.BeforeTypeEnum;
import com.alvenor.mlobjofftime.Bean.Enum.RemindTimeEnum;
import com.alvenor.mlobjofftime.Bean.Enum.RemindTipEnum;
import com.alvenor.mlobjofftime.Bean.RemindBean;
import com.alvenor.mlobjofftime.Bean.RemindBeanSqlUtil;
import com.alvenor.mlobjofftime.OCR.OCRSDK;
import com.alvenor.mlobjofftime.R;
import com.alvenor.mlobjofftime.Util.ImgUtil;
import com.alvenor.mlobjofftime.Util.LogUtil;
import com.alvenor.mlobjofftime.Util.RandomUtil;
import com.alvenor.mlobjofftime.Util.TimeUtils;
import com.alvenor.mlobjofftime.wxapi.YYPaySDK;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yycutsdklibrary.SDK.YYCutSDK;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnDateBack;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.View.roundedimageview.RoundedImageView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 添加提醒页
 */
public class AddByCameraActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "AddByCameraActivity";
    private TitleBarView mIdTitleBar;
    private RoundedImageView mIdImgSrc;
    private RoundedImageView mIdDateStartImg;
    private RoundedImageView mIdDateEndImg;
    private TextView mIdEditDateStart;
    private TextView mIdEditDateEnd;

    /**
     * Path of the cropped square item photo; empty until a photo is taken, in which case saveData
     * substitutes a bundled drawable.
     */
    private String mPath;
    /**
     * Paths of the cropped label photos; they are only shown and passed to OCR, and saveData does
     * not read them.
     */
    private String mPathStart;
    private String mPathEnd;
    /**
     * Date strings in the 年/月/日 pattern, set either by OCR or by the picker; a later source
     * overwrites an earlier one.
     */
    private String mDateStart;
    private String mDateEnd;
    /**
     * Category taken from the "rangName" intent extra and stored unchanged in the record; it is
     * null when the extra is absent.
     */
    private String mRangeName;//哪个分类

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_by_camera);
        initView();
        mRangeName = getIntent().getStringExtra("rangName");
    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdImgSrc = findViewById(R.id.id_img_src);
        mIdDateStartImg = findViewById(R.id.id_date_start_img);
        mIdDateEndImg = findViewById(R.id.id_date_end_img);
        mIdImgSrc.setOnClickListener(this);
        mIdDateStartImg.setOnClickListener(this);
        mIdDateEndImg.setOnClickListener(this);
        mIdEditDateStart = findViewById(R.id.id_edit_date_start);
        mIdEditDateEnd = findViewById(R.id.id_edit_date_end);
        mIdEditDateStart.setOnClickListener(this);
        mIdEditDateEnd.setOnClickListener(this);


        // Back closes the screen without saving; only the menu item saves.
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }

            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onMenuClick(View view) {
                saveData();
            }


        });
    }

    private void saveData() {
        // Decoding R.drawable.rmm and saving it as a file gives the record an image path even when
        // no item photo was taken.
        if (TextUtils.isEmpty(mPath)) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.rmm);
            mPath = ImgUtil.saveBitmpToAPPFile(bitmap, TimeUtils.createID());
        }
        // A missing start date defaults to TimeUtils.getCurrentDate().
        if (TextUtils.isEmpty(mDateStart)) {
            mDateStart = TimeUtils.getCurrentDate();
        }
        // The end date is the only required input; returning here keeps every field so the user
        // can pick a date and press save again.
        if (TextUtils.isEmpty(mDateEnd)) {
            ToastUtil.warning("请选择过期日期！");
            return;
        }
        // Both date strings are also converted to long times, which the record stores alongside
        // the strings.
        long timeStart = TimeUtils.getLongTime(mDateStart);
        long timeEnd = TimeUtils.getLongTime(mDateEnd);


        // The current number of stored records is passed into the new record, so with 5 records
        // already stored it receives 5; the item name is a fixed placeholder.
        RemindBean remindBean = new RemindBean(null, TimeUtils.createID(), "未名称物品", mRangeName, mDateStart, mDateEnd, timeStart, timeEnd, mPath, RemindBeanSqlUtil.getInstance().searchAll().size(), false, false, BeforeTypeEnum.day0.toString(), 0, RemindTimeEnum.time7.toString(), "", RemindTipEnum.all.toString(), false);
        RemindBeanSqlUtil.getInstance().add(remindBean);

        ToastUtil.success("保存成功！");

        /*
         * 广告方面的处理
         * */
        if (ADSDK.mIsGDT || YYPaySDK.getVip(MyApp.getContext())) {
            // When ADSDK.mIsGDT is set or YYPaySDK reports VIP, the screen closes at once and no
            // ad is shown.
            finish();
            return;
        }

        // An ad is shown only when the random number equals 2; finish() is then called from the ad
        // callback, so the screen stays open until the ad reports it is done.
        if (RandomUtil.getRandomNum(1, 3) == 2) {
            ADSDK.getInstance().showAD(this, false, new ADSDK.OnADFinishListener() {
                @Override
                public void result(boolean byButton) {
                    finish();
                }
            });
        } else {
            finish();
        }

    }

    @Override
    public void onClick(View view) {
        // The three image cases share one chain, and a denied permission or a cancelled capture
        // leaves every field unchanged. The item photo is cropped square, while label photos are
        // cropped rectangular and then sent to OCR.
        switch (view.getId()) {
            case R.id.id_img_src:
                YYPerUtils.cameraThree(this, "相机权限申请目的：\n用于拍照获取图片、扫描识别二维码、条形码、打开闪光灯等", new OnPerListener() {
                    @Override
                    public void result(boolean success, String errorMsg) {
                        if (success) {
                            YYChoseSDK.getInstance(AddByCameraActivity.this).camera(new YYChoseSDK.OnSelectListener() {
                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onResult(ArrayList<Photo> result, boolean isOriginal) {
                                    // Only the first returned photo, result.get(0), is used.
                                    YYCutSDK.getInstance(AddByCameraActivity.this).cut(result.get(0).path, true, YYCutSDK.CutShape.Squar, new YYCutSDK.OnYYCutListener() {
                                        @Override
                                        public void result(boolean success, String errorMsg, Bitmap bitmap) {
                                            if (success) {
                                                // Each successful crop is saved under a new ID and
                                                // replaces mPath, so saveData stores the latest
                                                // crop.
                                                mPath = ImgUtil.saveBitmpToAPPFile(bitmap, TimeUtils.createID());
                                                Glide.with(AddByCameraActivity.this).load(mPath).into(mIdImgSrc);
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    }
                });


                break;

            case R.id.id_date_start_img:
                YYPerUtils.cameraThree(this, "相机权限申请目的：\n用于拍照获取图片、扫描识别二维码、条形码、打开闪光灯等", new OnPerListener() {
                    @Override
                    public void result(boolean success, String errorMsg) {
                        if (success) {
                            YYChoseSDK.getInstance(AddByCameraActivity.this).camera(new YYChoseSDK.OnSelectListener() {
                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onResult(ArrayList<Photo> result, boolean isOriginal) {
                                    YYCutSDK.getInstance(AddByCameraActivity.this).cut(result.get(0).path, true, YYCutSDK.CutShape.Rect, new YYCutSDK.OnYYCutListener() {
                                        @Override
                                        public void result(boolean success, String errorMsg, Bitmap bitmap) {
                                            if (success) {
                                                mPathStart = ImgUtil.saveBitmpToAPPFile(bitmap, TimeUtils.createID());
                                                Glide.with(AddByCameraActivity.this).load(mPathStart).into(mIdDateStartImg);
                                                // isStart true makes a recognised date go into
                                                // mDateStart; on failure the tip text appears in the
                                                // start date view.
                                                ocrData(mPathStart, mIdEditDateStart, true, "生产日期识别失败，请重新拍照或点此设置");
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    }
                });

                break;

            case R.id.id_date_end_img:
                YYPerUtils.cameraThree(this, "相机权限申请目的：\n用于拍照获取图片、扫描识别二维码、条形码、打开闪光灯等", new OnPerListener() {
                    @Override
                    public void result(boolean success, String errorMsg) {
                        if (success) {
                            YYChoseSDK.getInstance(AddByCameraActivity.this).camera(new YYChoseSDK.OnSelectListener() {
                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onResult(ArrayList<Photo> result, boolean isOriginal) {
                                    YYCutSDK.getInstance(AddByCameraActivity.this).cut(result.get(0).path, true, YYCutSDK.CutShape.Rect, new YYCutSDK.OnYYCutListener() {
                                        @Override
                                        public void result(boolean success, String errorMsg, Bitmap bitmap) {
                                            if (success) {
                                                mPathEnd = ImgUtil.saveBitmpToAPPFile(bitmap, TimeUtils.createID());
                                                Glide.with(AddByCameraActivity.this).load(mPathEnd).into(mIdDateEndImg);
                                                // isStart false routes a recognised date into
                                                // mDateEnd, the field saveData requires.
                                                ocrData(mPathEnd, mIdEditDateEnd, false, "过期日期识别失败，请重新拍照或点此设置");
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    }
                });

                break;
            case R.id.id_edit_date_end:
                // The picker's numeric arguments are passed as they stand; only its result
                // callback writes state.
                YYSDK.getInstance().choseDate(this, true, true, 0, 0, 0, new OnDateBack() {
                    @Override
                    public void result(int year, int month, int day) {
                        // Month and day are zero-padded, so month 3 and day 5 become "03月05日", the
                        // same shape ocrData produces with SimpleDateFormat.
                        mDateEnd = String.format("%d年%02d月%02d日", year, month, day);
                        mIdEditDateEnd.setText(mDateEnd);
                    }
                });
                break;

            case R.id.id_edit_date_start:
                YYSDK.getInstance().choseDate(this, true, true, 0, 0, 0, new OnDateBack() {
                    @Override
                    public void result(int year, int month, int day) {
                        // A picked start date overrides both the OCR result and saveData's
                        // current-date default.
                        mDateStart = String.format("%d年%02d月%02d日", year, month, day);
                        mIdEditDateStart.setText(mDateStart);
                    }
                });
                break;

            default:
                break;
        }

    }


    /* 识别数据 */
    private void ocrData(String savePath, final TextView editView, final boolean isStart, final String errorTip) {
        // The callback receives the recognised text of the whole image and updates both the text
        // view and one date field.
        OCRSDK.getInstance().startOCR(this, savePath, new OCRSDK.OnORCResultListener() {
            @Override
            public void result(String data) {

                String mResult = data;
                if (!TextUtils.isEmpty(mResult)) {
                    // Newlines are removed so a date split across lines can be matched as one
                    // string before trimming.
                    mResult = mResult.replaceAll("\n", "");
                    mResult = mResult.replaceAll("\n\n", "");
                    mResult = mResult.trim();
                    LogUtil.d(TAG, "所有文字：" + mResult);
                    // TimeUtils.findDate may return null or an empty list; both fall through to
                    // the failure branch.
                    List<Date> dates = TimeUtils.findDate(mResult);
                    if (dates != null) {
                        if (dates.size() > 0) {
                            // The first date found wins, so if a label carries several dates, only
                            // the earliest one in the returned list is used.
                            Date date = dates.get(0);
                            // The date is rewritten as yyyy年MM月dd日 so it matches the strings the
                            // date picker writes.
                            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
                            String str = format.format(date.getTime());
                            editView.setText(str);
                            if (isStart) {
                                mDateStart = str;
                            } else {
                                mDateEnd = str;
                            }
                            // Returning here skips the failure branch below.
                            return;
                        }
                    }

                }
                // On failure the view shows the tip, but mDateStart or mDateEnd keeps any earlier
                // value, which saveData will still use.
                editView.setText(errorTip);
                ToastUtil.err("识别失败");
            }
        });

    }
}
