/*
 * Gets true for a stored or newly given grant, false on cancel.
 */
package com.ld.sdk.account.api;

public interface UserEmpowerCallback {
    void callback(boolean empower);
}
