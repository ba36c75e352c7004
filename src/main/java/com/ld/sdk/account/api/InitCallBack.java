/*
 * Receives init's result: 0 on success, or 1 naming the first empty setting.
 */
package com.ld.sdk.account.api;

public interface InitCallBack {
    void callback(int code, String desc);
}
