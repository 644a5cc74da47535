package com.mirario.romaapi.utils;

import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.stereotype.Component;

@Component
public class SecurityUtils {
    /**
     * The salt and cost are read from each stored hash, so one encoder instance can check any
     * BCrypt hash.
     */
    private BCryptPasswordEncoder passwordEncoder = new BCryptPasswordEncoder();

    /**
     * 校验明文密码与 admin_user.admin_password 中的 BCrypt 密文
     * @param rawPassword String
     * @param encodedPassword String
     * @return boolean
     */
    public boolean matchesPassword(String rawPassword, String encodedPassword) {
        return passwordEncoder.matches(rawPassword, encodedPassword);
    }
}
