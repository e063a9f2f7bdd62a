package com.lanroza.catelmanjoes.utility;

import android.app.Application;

/**
 * The app's Application: keeps the customer token, the admin token and the logged-in flag for
 * the running process. Screens reach it through getApplicationContext().
 */
public class MyApplication extends Application {

    /**
     * Plain fields with Java defaults: a new process starts with both tokens null and isLogin
     * false until a screen sets them.
     */
    private String userToken;
    private String adminToken;
    private boolean isLogin;

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getAdminToken() {
        return adminToken;
    }

    public void setAdminToken(String adminToken) {
        this.adminToken = adminToken;
    }

    public boolean getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }
}
