/*
 * A read-only value for one category row: the database id, the display name, the sort number and
 * the rangeID string that deletes match on.
 */
package com.alvenor.mlobjofftime.Bean;

import java.io.Serializable;

/** A category (tab). Reminders name their category in RemindBean.detail. */
public class RangeBean implements Serializable {
    /**
     * null for a category that has not been inserted yet.
     */
    private Long mId;
    private String mRangeName;
    private int mSortNum;
    private String mRangeID;

    public RangeBean(Long id, String rangeName, int sortNum, String rangeID) {
        mId = id;
        mRangeName = rangeName;
        mSortNum = sortNum;
        mRangeID = rangeID;
    }

    public Long getId() { return mId; }
    public String getRangeName() { return mRangeName; }
    public int getSortNum() { return mSortNum; }
    public String getRangeID() { return mRangeID; }
}
