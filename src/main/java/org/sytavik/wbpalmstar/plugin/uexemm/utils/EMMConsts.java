package org.sytavik.wbpalmstar.plugin.uexemm.utils;

/**
 * Marker interface of the EMM classes (EMMThread, AppUpgradeDialog implement it). None of its
 * constants is read, so it holds none.
 */
public interface EMMConsts {
}
