// Stand-in for Google+ sign-in: only the names that GoogleApiClient.Builder is handed.
package com.google.android.gms.plus;

public final class Plus {
    public static final String API = "Plus.API";
    /**
     * A Scope object in the real library.
     */
    public static final String SCOPE_PLUS_LOGIN = "plus.login";
}
