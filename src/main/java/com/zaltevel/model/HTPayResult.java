/*
 * Success entity for code 30; getPayCompleteResult keeps the given map itself as custom, without
 * copying it.
 */
package com.zaltevel.model;

import java.util.Map;

public class HTPayResult extends HTBaseEntity {
    public Map<String, String> custom;

    public static HTPayResult getPayCompleteResult(Map<String, String> customMap) {
        HTPayResult result = new HTPayResult();
        result.custom = customMap;
        return result;
    }
}
