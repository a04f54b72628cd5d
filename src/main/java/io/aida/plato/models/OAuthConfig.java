/*
 * Reads the sign-in endpoints, client id, redirect URI and scope from the organisation's "oauth"
 * JSON, and checks that the required ones are given.
 */
package io.aida.plato.models;

import io.aida.plato.util.StringUtils;

import org.json.JSONObject;

/**
 * The organisation's OpenID / OAuth sign-in: its endpoints, client, redirect and scope.
 */
public class OAuthConfig extends Item {

    public OAuthConfig(JSONObject json) {
        super(json);
    }

    /** Usable when the endpoints, the client and the redirect are all given. */
    public boolean isValid() {
        // Scope is not part of the check, so a config without one is still usable; each getter
        // reads a missing key as an empty string.
        return StringUtils.isNotBlank(getAuthEndpoint()) && StringUtils.isNotBlank(getTokenEndpoint())
                && StringUtils.isNotBlank(getClientId()) && StringUtils.isNotBlank(getRedirectUri());
    }

    public String getAuthEndpoint() {
        return json.optString("auth_endpoint");
    }

    public String getTokenEndpoint() {
        return json.optString("token_endpoint");
    }

    public String getClientId() {
        return json.optString("client_id");
    }

    public String getRedirectUri() {
        return json.optString("redirect_uri");
    }

    public String getScope() {
        return json.optString("scope");
    }
}
