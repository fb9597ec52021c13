package com.adventnet.sym.webclient.common;

/**
 * Stand-in: the older name of the product settings, handing on to the framework's loader.
 */
public final class ProductUrlLoader {

    private ProductUrlLoader() {
    }

    public static com.me.devicemanagement.framework.webclient.common.ProductUrlLoader getInstance() {
        return com.me.devicemanagement.framework.webclient.common.ProductUrlLoader.getInstance();
    }
}
