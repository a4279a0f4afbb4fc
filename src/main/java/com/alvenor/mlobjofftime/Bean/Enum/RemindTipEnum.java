package com.alvenor.mlobjofftime.Bean.Enum;

/** The constant names are stored as text in the database, so they must not change. */
public enum RemindTipEnum {
    notic, alert, all
}
