package com.alvenor.mlobjofftime.Bean;

/** EventBus event: the categories changed, MainActivity rebuilds its tabs. */
public class ChangPagerBean {
}
