/*
 * Receives the exit dialog's answer: code 0 on OK, code 1 on cancel.
 */
package com.ld.sdk.account.api;

public interface ExitCallBack {
    void onFinish(int code, String desc);
}
