/*
 * A plain mutable holder for one row of the remind table. RemindBeanSqlUtil builds it from a
 * cursor and writes every field back in add. Screens change fields through the setters and then
 * save the whole bean again.
 */
package com.alvenor.mlobjofftime.Bean;

/**
 * One reminder. detail holds the category name; dateStart/dateEnd are yyyy年MM月dd日 and
 * timeStart/timeEnd the same days in millis; beforeType, remindTime and remindTip hold the names
 * of BeforeTypeEnum, RemindTimeEnum and RemindTipEnum.
 */
public class RemindBean {
    /**
     * Database row id. It is null before the first insert, and RemindBeanSqlUtil.add sets it when
     * it inserts.
     */
    private Long mId;
    /**
     * add matches on this key to choose between update and insert. It has no setter, so it stays
     * fixed after construction.
     */
    private String mRemindID;
    private String mRemindName;
    private String mDetail;
    private String mDateStart;
    private String mDateEnd;
    private long mTimeStart;
    private long mTimeEnd;
    private String mImg;
    private int mSort;
    /**
     * Stored as 1 or 0, and searchAllNoticList filters on it.
     */
    private boolean mIsNotic;
    /**
     * Stored as 1 or 0. searchAllFloatList filters on it, and CloseFloatListActivity toggles it.
     */
    private boolean mIsFloat;
    /**
     * The value dayno excludes the reminder from searchAllAlarmList. A null value keeps it in that
     * list.
     */
    private String mBeforeType;
    private int mBeforeTypeValue;
    private String mRemindTime;
    /**
     * Stored as text, unlike the int beforeTypeValue.
     */
    private String mRemindTimeValue;
    private String mRemindTip;
    /**
     * Once true, searchAllAlarmList no longer returns this reminder.
     */
    private boolean mHasRemind;

    /**
     * The arguments follow the column order of the remind table, and search fills them column by
     * column.
     */
    public RemindBean(Long id, String remindID, String remindName, String detail, String dateStart,
                      String dateEnd, long timeStart, long timeEnd, String img, int sort,
                      boolean isNotic, boolean isFloat, String beforeType, int beforeTypeValue,
                      String remindTime, String remindTimeValue, String remindTip, boolean hasRemind) {
        mId = id;
        mRemindID = remindID;
        mRemindName = remindName;
        mDetail = detail;
        mDateStart = dateStart;
        mDateEnd = dateEnd;
        mTimeStart = timeStart;
        mTimeEnd = timeEnd;
        mImg = img;
        mSort = sort;
        mIsNotic = isNotic;
        mIsFloat = isFloat;
        mBeforeType = beforeType;
        mBeforeTypeValue = beforeTypeValue;
        mRemindTime = remindTime;
        mRemindTimeValue = remindTimeValue;
        mRemindTip = remindTip;
        mHasRemind = hasRemind;
    }

    public Long getId() { return mId; }
    public void setId(Long id) { mId = id; }
    public String getRemindID() { return mRemindID; }
    public String getRemindName() { return mRemindName; }
    public void setRemindName(String remindName) { mRemindName = remindName; }
    public String getDetail() { return mDetail; }
    public void setDetail(String detail) { mDetail = detail; }
    public String getDateStart() { return mDateStart; }
    public void setDateStart(String dateStart) { mDateStart = dateStart; }
    public String getDateEnd() { return mDateEnd; }
    public void setDateEnd(String dateEnd) { mDateEnd = dateEnd; }
    public long getTimeStart() { return mTimeStart; }
    public void setTimeStart(long timeStart) { mTimeStart = timeStart; }
    public long getTimeEnd() { return mTimeEnd; }
    public void setTimeEnd(long timeEnd) { mTimeEnd = timeEnd; }
    public String getImg() { return mImg; }
    public void setImg(String img) { mImg = img; }
    public int getSort() { return mSort; }
    public void setSort(int sort) { mSort = sort; }
    public boolean getIsNotic() { return mIsNotic; }
    public void setIsNotic(boolean isNotic) { mIsNotic = isNotic; }
    public boolean getIsFloat() { return mIsFloat; }
    public void setIsFloat(boolean isFloat) { mIsFloat = isFloat; }
    public String getBeforeType() { return mBeforeType; }
    public void setBeforeType(String beforeType) { mBeforeType = beforeType; }
    public int getBeforeTypeValue() { return mBeforeTypeValue; }
    public void setBeforeTypeValue(int beforeTypeValue) { mBeforeTypeValue = beforeTypeValue; }
    public String getRemindTime() { return mRemindTime; }
    public void setRemindTime(String remindTime) { mRemindTime = remindTime; }
    public String getRemindTimeValue() { return mRemindTimeValue; }
    public void setRemindTimeValue(String remindTimeValue) { mRemindTimeValue = remindTimeValue; }
    public String getRemindTip() { return mRemindTip; }
    public void setRemindTip(String remindTip) { mRemindTip = remindTip; }
    public boolean getHasRemind() { return mHasRemind; }
    public void setHasRemind(boolean hasRemind) { mHasRemind = hasRemind; }
}
