/*
 * Stand-in for the base library's IJsonable: the JSON super-interface of the project's config
 * and state interfaces. JsonUtils fills the instances it creates through Deserialization.
 */
package cm.lib.core.api;

import org.json.JSONObject;

public interface IJsonable {
    void Deserialization(JSONObject jo);

    JSONObject Serialization();
}
