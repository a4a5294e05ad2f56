// Stand-in for the Facebook SDK's Profile: the signed-in account's name.
package com.facebook;

public class Profile {

    private final String name;

    private Profile(String name) {
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return AccessToken.getCurrentAccessToken() == null ? null : new Profile(FacebookActivity.accountName);
    }

    public String getName() {
        return name;
    }
}
