package com.mirario.romaapi.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc 统一返回格式 {status, msg, data}
 **/
public class CustomResponse {

    /**
     * 有 sysErrorCode 时以其为 status，sysErrorMessage 为 msg；否则 status 为 0
     * @param data Map
     * @return Map
     */
    public static Map formatResponse(Map data) {
        // status is copied unchanged, so it may be a String. The whole input map, including the
        // error keys, is echoed under data. data must not be null.
        Map<String, Object> ret = new HashMap<>();
        if (data.containsKey("sysErrorCode")) {
            ret.put("status", data.get("sysErrorCode"));
            ret.put("msg", data.getOrDefault("sysErrorMessage", ""));
        } else {
            ret.put("status", 0);
            ret.put("msg", "");
        }
        ret.put("data", data);
        return ret;
    }
}
