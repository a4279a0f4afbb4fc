package com.alvenor.mlobjofftime.Bean.Enum;

/** The constant names are stored as text in the database, so they must not change. */
public enum RemindTimeEnum {
    time7, time9, time11, time12, timeuser
}
