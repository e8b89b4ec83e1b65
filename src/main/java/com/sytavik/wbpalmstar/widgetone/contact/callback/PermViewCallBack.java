/*
 * A one-method callback interface with no arguments and no result.
 */
package com.sytavik.wbpalmstar.widgetone.contact.callback;

public interface PermViewCallBack {
    void callBack();
}
