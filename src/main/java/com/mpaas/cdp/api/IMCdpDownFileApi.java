/*
 * Maps remote material URLs to local files, from the cache or by downloading.
 */
package com.mpaas.cdp.api;

/**
 * 广告素材的下载与本地缓存
 */
public interface IMCdpDownFileApi {
    /**
     * 素材的本地路径，没有缓存时为null
     */
    String getImageLocalPathCache(String url);

    /**
     * Records a download so that getImageLocalPathCache can return localUrl for remoteUrl.
     */
    void putImageLocalPathCache(String remoteUrl, String localUrl);

    /**
     * 同步下载，返回本地路径，失败时为null
     */
    String loadUrlBySync(String url, String bizKey, String spaceObjectInfo);

    /**
     * 查询已下载的缓存文件
     */
    String queryCacheFile(String url);
}
