/*
 * A callback that reports a boolean outcome together with a text message.
 */
package com.alvenor.mlobjofftime.AD;

public interface OnBasicListener {
    void result(boolean flag, String msg);
}
