/*
 * Gives each tab fragment a fixed setup order. onCreateView stores the host activity in mContext,
 * inflates the subclass's layout into mView, then calls initView and then getDataFromServer before
 * returning the view. Starting screens, progress dialogs and toasts are forwarded to the host,
 * which must be a BaseActivity.
 */
package com.file.app.uibase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Base for the main screen's tabs: inflates getLayoutId, runs initView and then getDataFromServer,
 * and hands screen actions on to the BaseActivity that holds it.
 */
public abstract class BaseFragement extends Fragment {
    public View mView;
    public Context mContext;

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void getDataFromServer();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        // Passing false leaves it to the fragment manager to attach the view to container.
        mView = inflater.inflate(getLayoutId(), container, false);
        // initView runs only after mView is set, so subclasses can look up their views through
        // mView; getDataFromServer comes last, once those views exist.
        initView();
        getDataFromServer();
        return mView;
    }

    public BaseActivity getBaseActivity() {
        // The cast throws if the host is not a BaseActivity. While detached, getActivity is null,
        // so every forwarding method below needs the fragment attached.
        return (BaseActivity) getActivity();
    }

    public void onStartActivity(Intent intent, boolean isfinish, long mtime) {
        getBaseActivity().startActivity(intent, isfinish, mtime);
    }

    public void showProgressDialog() {
        getBaseActivity().showProgressDialog("正在加载...");
    }

    public void hideProgressDialog(int time) {
        getBaseActivity().hideProgressDialog(time, null);
    }

    public void onToast(String text) {
        getBaseActivity().onToast(text);
    }
}
