/*
 * Turns a host message's data into a MultiRoleSupport; any failure to read the text ends in a null
 * result.
 */
package app.client.module.novel.host.facade.config;

import org.json.JSONObject;

import sdk.common.novel.kit.voice.role.support.MultiRoleSupport;

public class TtsSupportParser {

    /**
     * Reads {"supported": true|false}; null for data that is not a JSON object.
     */
    public static MultiRoleSupport parse(String data) {
        try {
            JSONObject json = new JSONObject(data);
            MultiRoleSupport support = new MultiRoleSupport();
            // A missing key reads as false through optBoolean.
            support.supported = json.optBoolean("supported");
            return support;
        } catch (Exception e) {
            return null;
        }
    }
}
