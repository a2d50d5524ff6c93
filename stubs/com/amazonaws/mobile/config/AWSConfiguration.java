// Stand-in for the AWS SDK's AWSConfiguration: the JSON configuration the app builds
// (CognitoUserPool.Default.PoolId is the stub pool's base URL).
package com.amazonaws.mobile.config;

import org.json.JSONObject;

public class AWSConfiguration {
    private final JSONObject json;

    public AWSConfiguration(JSONObject json) {
        this.json = json;
    }

    /** The "Default" block of a section, e.g. optJsonObject("CognitoUserPool"); null when absent. */
    public JSONObject optJsonObject(String key) {
        JSONObject section = json.optJSONObject(key);
        return section == null ? null : section.optJSONObject("Default");
    }
}
