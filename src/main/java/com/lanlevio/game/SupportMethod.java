/*
 * Checks, ignoring case, whether a bridge method name is supported. InitIxdaTo, Login, Pay,
 * SaveData, Toast and Logout give true. IsHasMethod, UserCenter, Share and any other name give
 * false.
 */
package com.lanlevio.game;

public class SupportMethod {
    public static boolean isSupportMethod(String method){
        boolean supported=false;
        // equalsIgnoreCase is called on the argument, so a null name throws here; "login" and
        // "LOGIN" both match Login.
        if(method.equalsIgnoreCase("InitIxdaTo")){
            supported=true;
        }else if(method.equalsIgnoreCase("Login")){
            supported=true;
        }else if(method.equalsIgnoreCase("Pay")){
            supported=true;
        }else if(method.equalsIgnoreCase("SaveData")){
            supported=true;
        }else if(method.equalsIgnoreCase("Toast")){
            supported=true;
        }else if(method.equalsIgnoreCase("Logout")){
            supported=true;
        }else if(method.equalsIgnoreCase("IsHasMethod")){
            supported=false;
        }else if(method.equalsIgnoreCase("UserCenter")){
            supported=false;
        }else if(method.equalsIgnoreCase("Share")){
            supported=false;
        }
        return supported;
    }
}
