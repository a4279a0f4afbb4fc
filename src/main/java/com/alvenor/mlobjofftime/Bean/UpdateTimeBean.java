package com.alvenor.mlobjofftime.Bean;

/** EventBus event: the one-second tick posted by MyApp. */
public class UpdateTimeBean {
    private String mMsg;

    public UpdateTimeBean(String msg) {
        mMsg = msg;
    }
}
