/*
 * Lets network code read the app's version code without depending on the app itself.
 */
package com.framework.network.base;

/**
 * App facts every request carries (CommonRequestInterceptor sends them as headers).
 */
public interface INetworkRequiredInfo {
    String getAppVersionCode();
}
