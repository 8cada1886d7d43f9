package com.lanlevio.game;

/**
 * Case-insensitive list of bridge method names this channel handles.
 */
public class SupportMethod {
    /**
     * A null method throws; any name not listed returns false.
     */
    public static boolean isSupportMethod(String method){
        boolean is=false;
        if(method.equalsIgnoreCase("InitIxdaTo")){
            is=true;
        }else if(method.equalsIgnoreCase("Login")){
            is=true;
        }else if(method.equalsIgnoreCase("Pay")){
            is=true;
        }else if(method.equalsIgnoreCase("SaveData")){
            is=true;
        }else if(method.equalsIgnoreCase("Toast")){
            is=true;
        }else if(method.equalsIgnoreCase("Logout")){
            is=true;
        }else if(method.equalsIgnoreCase("IsHasMethod")){
            // IsHasMethod, UserCenter and Share are named but still return false.
            is=false;
        }else if(method.equalsIgnoreCase("UserCenter")){
            is=false;
        }else if(method.equalsIgnoreCase("Share")){
            is=false;
        }
        return is;
    }
}
