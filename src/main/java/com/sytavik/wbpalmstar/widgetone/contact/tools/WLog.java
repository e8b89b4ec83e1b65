/*
 * Wraps Android logging so every message, whichever method is called, goes to Log.i under
 * EUExAddressBook.TAG, giving all plugin output one tag and the info level.
 */
package com.sytavik.wbpalmstar.widgetone.contact.tools;

import android.util.Log;

import com.sytavik.wbpalmstar.widgetone.contact.uex.EUExAddressBook;

public class WLog {
    
    public static void D(String content){
    	Log.i(EUExAddressBook.TAG, content);
    }
    
    public static void E(String content){
    	Log.i(EUExAddressBook.TAG, content);
    }
    public static void Exception(String content){
    	Log.i(EUExAddressBook.TAG, content);
    }
    
}
