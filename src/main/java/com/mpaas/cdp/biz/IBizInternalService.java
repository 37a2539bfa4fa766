package com.mpaas.cdp.biz;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.mpaas.cdp.structure.SpaceInfo;

import java.util.Map;

/**
 * Matches spaces to the current page, holds view callbacks keyed by space code, and triggers ad
 * display for Activities and Fragments.
 */
public interface IBizInternalService {
    /**
     * 判断使用指定的模块名来展示精灵是否合适
     *
     * @param SpaceInfo 精灵
     * @param spaceCodeActivity，当前运行环境的轮询位code值
     * @param moduleActivity，当前运行环境所在模块名
     * @return 是否匹配
     */
    boolean isMatchSpaceInfo(SpaceInfo SpaceInfo, String spaceCodeActivity, String moduleActivity);

    /**
     * 存放Activity对应的回调
     *
     * @param spaceCode
     * @param callBack
     */
    void registerAdvertisementViewCallBack(String spaceCode, IAdDataChangeCallBack callBack);

    /**
     * 移除Activity对应的回调
     *
     * @param spaceCode
     */
    void unregisterAdvertisementViewCallBack(String spaceCode);

    /**
     * 检查当前Activity是否有广告位，并进行初始化展示
     *
     * @param pageName 当前页面
     */
    void checkAndShowAd(Activity pageName);

    /**
     * 检查当前Fragment是否有广告位，并进行初始化展示
     *
     * @param pageName 当前页面
     */
    void checkAndShowAd(Fragment pageName);

    /**
     * Returns the callbacks stored by registerAdvertisementViewCallBack, keyed by space code.
     */
    Map<String, IAdDataChangeCallBack> getAdvertisementViewCallBackMap();
}
