/*
 * Holds named strings and a login credentials object in one lazily created shared instance, so any
 * class can set a value once and any other can read it later through getInstance. Each value is
 * only stored and returned; the class never checks or uses them itself. In DownloadTask, the
 * menu-detail send resource value and a caller's callback name are used as JavaScript function
 * names in a javascript: URL, and the amenities resource value is compared with a caller's
 * callback name to choose how the result is reported.
 */
package com.zenbefen.utils;

import com.zenbefen.data.Arguements;

public class CallBackFunctions {
    /**
     * Only assigned inside getInstance, so once created the same object lives as long as the class
     * stays loaded.
     */
    private static CallBackFunctions callBackFunctions;
    /**
     * Every field starts null until its setter runs; a getter called earlier returns null.
     */
    private String menuDetailJsonCallBack;
    private String menuDetailUpdateResource;
    private String simpleServerCallBack;
    private String oneTouchJsonCallBack;
    private String weatherCallBack;
    private String shoppingCallBack;
    private String menuDetailSendResource;
    private String shoppingResourceCallBack;
    /**
     * DownloadTask compares its callback name with this value, ignoring case, to choose the branch
     * that prefixes the element with a slash and adds the amenities index before calling back.
     */
    private String amenitiesResourceCallBack;
    private String userLoginCallBack;
    private String expressCheckOutCallBack;
    private String shoppingCheckOutCallBack;
    private String amenitiesCallBack;

    /**
     * The object passed in is stored as is, with no copy made here.
     */
    private Arguements loginCredentials;

    public Arguements getLoginCredentials() {
        return loginCredentials;
    }

    public void setLoginCredentials(Arguements loginCredentials) {
        this.loginCredentials = loginCredentials;
    }

    public String getAmenitiesResourceCallBack() {
        return amenitiesResourceCallBack;
    }

    public void setAmenitiesResourceCallBack(String amenitiesResourceCallBack) {
        this.amenitiesResourceCallBack = amenitiesResourceCallBack;
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call, so
     * values set through one caller are seen by all.
     */
    public static CallBackFunctions getInstance() {
        if (callBackFunctions == null) {
            callBackFunctions = new CallBackFunctions();
        }
        return callBackFunctions;
    }

    public String getAmenitiesCallBack() {
        return amenitiesCallBack;
    }

    public void setAmenitiesCallBack(String amenitiesCallBack) {
        this.amenitiesCallBack = amenitiesCallBack;
    }

    public String getShoppingCheckOutCallBack() {
        return shoppingCheckOutCallBack;
    }

    public void setShoppingCheckOutCallBack(String shoppingCheckOutCallBack) {
        this.shoppingCheckOutCallBack = shoppingCheckOutCallBack;
    }

    public String getExpressCheckOutCallBack() {
        return expressCheckOutCallBack;
    }

    public void setExpressCheckOutCallBack(String expressCheckOutCallBack) {
        this.expressCheckOutCallBack = expressCheckOutCallBack;
    }

    public String getUserLoginCallBack() {
        return userLoginCallBack;
    }

    public void setUserLoginCallBack(String userLoginCallBack) {
        this.userLoginCallBack = userLoginCallBack;
    }

    public String getShoppingResourceCallBack() {
        return shoppingResourceCallBack;
    }

    public void setShoppingResourceCallBack(String shoppingResourceCallBack) {
        this.shoppingResourceCallBack = shoppingResourceCallBack;
    }

    public String getShoppingCallBack() {
        return shoppingCallBack;
    }

    public void setShoppingCallBack(String shoppingCallBack) {
        this.shoppingCallBack = shoppingCallBack;
    }

    public String getWeatherCallBack() {
        return weatherCallBack;
    }

    public void setWeatherCallBack(String weatherCallBack) {
        this.weatherCallBack = weatherCallBack;
    }

    public String getSimpleServerCallBack() {
        return simpleServerCallBack;
    }

    public void setSimpleServerCallBack(String simpleServerCallBack) {
        this.simpleServerCallBack = simpleServerCallBack;
    }

    public String getMenuDetailJsonCallBack() {
        return menuDetailJsonCallBack;
    }

    public void setMenuDetailJsonCallBack(String menuDetailJsonCallBack) {
        this.menuDetailJsonCallBack = menuDetailJsonCallBack;
    }

    public String getMenuDetailUpdateResource() {
        return menuDetailUpdateResource;
    }

    public void setMenuDetailUpdateResource(String menuDetailUpdateResource) {
        this.menuDetailUpdateResource = menuDetailUpdateResource;
    }

    public String getOneTouchJsonCallBack() {
        return oneTouchJsonCallBack;
    }

    public String getMenuDetailSendResource() {
        return menuDetailSendResource;
    }

    public void setMenuDetailSendResource(String menuDetailSendResource) {
        this.menuDetailSendResource = menuDetailSendResource;
    }

    public void setOneTouchJsonCallBack(String oneTouchJsonCallBack) {
        this.oneTouchJsonCallBack = oneTouchJsonCallBack;
    }

}
