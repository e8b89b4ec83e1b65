/*
 * Empty class with no fields or methods.
 */
package com.easemob.chatuidemo.utils;

public class SwitchWiper {
}
