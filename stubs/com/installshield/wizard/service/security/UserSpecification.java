/* Stand-in for the wizard runtime: the user a security service creates. */
package com.installshield.wizard.service.security;

public class UserSpecification {
    private final String userName;
    private final String password;
    private String primaryGroup;

    public UserSpecification(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getPrimaryGroup() {
        return primaryGroup;
    }

    public void setPrimaryGroup(String primaryGroup) {
        this.primaryGroup = primaryGroup;
    }
}
