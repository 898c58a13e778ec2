// Stand-in for the Umeng common SDK (not available here): the device id callback.
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {
    void onGetOaid(String oaid);
}
