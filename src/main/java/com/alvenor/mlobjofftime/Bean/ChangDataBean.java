package com.alvenor.mlobjofftime.Bean;

/** EventBus event: the stored data or sort order changed, lists reload and re-sort. */
public class ChangDataBean {
    private boolean mChanged;

    public ChangDataBean(boolean changed) {
        mChanged = changed;
    }
}
