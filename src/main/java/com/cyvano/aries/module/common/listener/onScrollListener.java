package com.cyvano.aries.module.common.listener;

/**
 * Implemented by the main screens: pages report their scrolling so the bottom player bar can
 * hide and show, and can ask for the discovery (home) tab.
 */
public interface onScrollListener {
    void onScrollUp();

    void onScrollDown();

    void switchDiscovery();
}
