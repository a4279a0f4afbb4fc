package com.alvenor.mlobjofftime.Bean.Enum;

/** The constant names are stored as text in the database, so they must not change. */
public enum BeforeTypeEnum {
    dayno, day0, day1, day3, dayuser
}
