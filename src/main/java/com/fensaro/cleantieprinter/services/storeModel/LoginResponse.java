package com.fensaro.cleantieprinter.services.storeModel;

import java.io.Serializable;

/**
 * The reply to a login: the token that later requests send as "Bearer " + token.
 */
public class LoginResponse implements Serializable {
    private String access_token;

    public String getAccess_token() {
        return access_token;
    }
}
