package com.mirario.romaapi.utils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

@Component
public class CommonUtil {

    @Autowired
    StringRedisTemplate stringRedisTemplate;

    /**
     * 前端请求在header中携带token头，根据token头从redis中获取userId
     * @param headerAuthorization header中的Authorization值，前7位之后为token
     * @return userId，未找到时返回空字符串
     */
    public String getUserIdByHeaderAuthorization(String headerAuthorization) {
        String token = headerAuthorization.substring(7);
        String redisTokenKey = "JWT_SIGN_" + token;
        String userId = stringRedisTemplate.opsForValue().get(redisTokenKey);
        if (null != userId && !userId.equals("")) {
            return userId;
        }
        return "";
    }

    public Boolean logoutDeleteRedisToken(String headerAuthorization) {
        String token = headerAuthorization.substring(7);
        String redisTokenKey = "JWT_SIGN_" + token;
        return stringRedisTemplate.delete(redisTokenKey);
    }
}
