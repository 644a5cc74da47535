/*
 * Issues a picture captcha. The answer is stored in Redis under a fresh random token for timeout
 * seconds, and the caller receives the token together with the image as base64 PNG data. The
 * answer can later be found only by presenting that token.
 */
package com.mirario.romaapi.service;

import cn.hutool.captcha.CaptchaUtil;
import cn.hutool.captcha.LineCaptcha;
import com.mirario.romaapi.utils.UUIDUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class CaptchaService {
    /**
     * Lifetime of a captcha entry in seconds: 600 means an unused answer expires after ten
     * minutes.
     */
    private Integer timeout = 600;
    @Autowired
    private UUIDUtil uuidUtil;
    @Autowired
    private RedisTemplate<String, String> redisTemplate;

    /**
     * 生成验证码图片，验证码存入 redis，key 为 captchaToken
     * @return captchaToken, captchaImage（base64 PNG）
     */
    public Map<String, Object> captchaCreator() {
        // Builds a 120 by 40 pixel image with 4 characters and 20 interference lines.
        LineCaptcha lineCaptcha = CaptchaUtil.createLineCaptcha(120, 40, 4, 20);
        String captchaToken = uuidUtil.getUUID();
        // Stores the answer before returning the token, so a client can never hold a token that
        // has no stored answer.
        redisTemplate.opsForValue().set(captchaToken, lineCaptcha.getCode(), timeout, TimeUnit.SECONDS);
        Map<String, Object> map = new HashMap<>();
        map.put("captchaToken", captchaToken);
        map.put("captchaImage", lineCaptcha.getImageBase64Data());
        return map;
    }
}
