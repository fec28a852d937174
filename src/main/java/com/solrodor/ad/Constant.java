/*
 * Shared base addresses that request and file-download URLs are built on.
 */
package com.solrodor.ad;

public class Constant{
    public static String BASE_URL = "https://www.appserver.example/MobileApp/";
    public static String PriceList_URL = "http://www.appserver.example/shop/admin/img/";
}
