package com.garteren.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 懒加载 Fragment：布局由 setContentView() 给出，建好后调 initMView；
 * 页面对用户可见时调 lazyLoad（每次变为可见都调），变为不可见时调 stopLoad。
 */
public abstract class LazyLoadFragment extends Fragment {

    private View mRootView;
    private boolean isInit = false;
    private boolean isLoad = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(setContentView(), container, false);
        isInit = true;
        initMView(mRootView);
        isCanLoadData();
        return mRootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isCanLoadData();
    }

    /**
     * 视图已建好才加载；可见时 lazyLoad，之前加载过又变为不可见时 stopLoad
     */
    private void isCanLoadData() {
        if (!isInit) {
            return;
        }
        if (getUserVisibleHint()) {
            lazyLoad(mRootView);
            isLoad = true;
        } else if (isLoad) {
            stopLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isInit = false;
        isLoad = false;
    }

    /**
     * 在本页布局中找控件
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        return (T) mRootView.findViewById(id);
    }

    /**
     * 布局资源 id
     */
    public abstract int setContentView();

    /**
     * 视图建好后找控件、设监听
     */
    protected abstract void initMView(View view);

    /**
     * 页面对用户可见，加载数据
     */
    protected abstract void lazyLoad(View view);

    /**
     * 页面对用户不可见，停止加载
     */
    protected abstract void stopLoad();
}
