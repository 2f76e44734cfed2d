/*
 * Carries five strings through plain getters and setters with no checks: password, device MAC,
 * mobile, name and login mode. Each value is null until its setter is called, and each setter
 * overwrites the previous value.
 */
package edu.dorvimex.step.step.model;

public class UserLoginModel {
    private String User_password;
    private String User_deviceMac;
    private String User_mobiel;
    private String User_name;

    public String getUser_password() {
        return User_password;
    }

    public void setUser_password(String user_password) {
        User_password = user_password;
    }

    public String getUser_deviceMac() {
        return User_deviceMac;
    }

    public void setUser_deviceMac(String user_deviceMac) {
        User_deviceMac = user_deviceMac;
    }

    public String getUser_mobiel() {
        return User_mobiel;
    }

    public void setUser_mobiel(String user_mobiel) {
        User_mobiel = user_mobiel;
    }

    public String getUser_name() {
        return User_name;
    }

    public void setUser_name(String user_name) {
        User_name = user_name;
    }

    public String getUserLoginMode() {
        return UserLoginMode;
    }

    public void setUserLoginMode(String userLoginMode) {
        UserLoginMode = userLoginMode;
    }

    /**
     * Declared after its accessors but used like the other fields; getUserLoginMode returns null
     * until setUserLoginMode runs.
     */
    private String UserLoginMode;


}
