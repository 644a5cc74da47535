/*
 * Signs a JWT whose payload is the given map, using HMAC-SHA256 with the configured jwt.secret. It
 * also records the token in Redis under "JWT_SIGN_" plus the token, with the user id as the value,
 * for timeout seconds.
 */
package com.mirario.romaapi.utils;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

@Component
public class JWTUtil {
    /**
     * Redis entry lifetime in seconds: 86400 is one day.
     */
    private Integer timeout = 86400;
    @Value("${jwt.secret}")
    private String secret;
    @Autowired
    StringRedisTemplate stringRedisTemplate;

    /**
     * 签发 jwt-token，并以 "JWT_SIGN_" + token 为 key、userId 为值存入 redis
     * @param jwtInfo id, loginTime, name
     * @return String
     */
    public String getToken(Map<String, Object> jwtInfo) {
        // withPayload adds only the given entries, so no expiry claim is set here unless jwtInfo
        // supplies one.
        String token = JWT.create().withPayload(jwtInfo).sign(Algorithm.HMAC256(secret));
        String redisTokenKey = "JWT_SIGN_" + token;//redis中key的前缀
        // jwtInfo must contain a non-null id, otherwise toString throws and the already signed
        // token is never stored.
        stringRedisTemplate.opsForValue().set(redisTokenKey, jwtInfo.get("id").toString(), timeout, TimeUnit.SECONDS);
        return token;
    }
}
