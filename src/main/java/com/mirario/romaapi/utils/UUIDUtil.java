/*
 * Produces random UUIDs as 32 hex characters by stripping the dashes; CaptchaService uses them as
 * captcha tokens.
 */
package com.mirario.romaapi.utils;

import java.util.UUID;

import org.springframework.stereotype.Component;

@Component
public class UUIDUtil {

    /**
     * 生成去掉 "-" 的随机 UUID
     * @return String
     */
    public String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
