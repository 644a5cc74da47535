package com.mirario.romaapi.service;

import com.mirario.romaapi.dao.ApiDao;
import com.mirario.romaapi.utils.CommonUtil;
import com.mirario.romaapi.utils.JWTUtil;
import com.mirario.romaapi.utils.SecurityUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class ApiService {
    @Autowired
    private RedisTemplate<String, String> redisTemplate;
    @Autowired
    private ApiDao apiDao;
    @Autowired
    SecurityUtils securityUtils;
    @Autowired
    JWTUtil jwtUtil;
    @Autowired
    CommonUtil commonUtil;

    public Map<String, Object> login(Map<String, String[]> maps) {
        String userName = maps.get("api_name")[0];
        String password = maps.get("api_password")[0];
        String captcha = maps.get("api_captcha")[0];
        String captchaToken = maps.get("captchaToken")[0];

        String captchaTokenValue = redisTemplate.opsForValue().get(captchaToken);
        Map<String, Object> loginResult = new HashMap<String, Object>();
        Map<String, Object> UserInfo = apiDao.adminInfoQueryForMap(userName);

        if (UserInfo.containsKey("sysErrorCode")) {
            loginResult.put("sysErrorCode", "500");
            loginResult.put("sysErrorMessage", "账号或密码错误");
            return loginResult;
        }
        Object adminPassword = UserInfo.get("admin_password");
        String stringAdminPassword = adminPassword.toString();

        if (!securityUtils.matchesPassword(password, stringAdminPassword)) {
            loginResult.put("sysErrorCode", "500");
            loginResult.put("sysErrorMessage", "账号或密码错误");
            return loginResult;
        }
        if (Boolean.TRUE.equals(redisTemplate.hasKey(captchaToken)) && Objects.equals(captchaTokenValue, captcha)) {
            Map<String, Object> jwtInfo = new HashMap<String, Object>();
            Object userId = UserInfo.get("id");
            String stringUserId = userId.toString();
            jwtInfo.put("id", stringUserId);
            jwtInfo.put("loginTime", System.currentTimeMillis() / 1000 + "");
            jwtInfo.put("name", userName);
            String jwtToken = jwtUtil.getToken(jwtInfo);
            Map<String, Object> map = new HashMap<>();
            map.put("loginToken", jwtToken);
            return map;
        }

        loginResult.put("sysErrorCode", "500");
        loginResult.put("sysErrorMessage", "验证码错误");
        return loginResult;
    }

    public Map<String, Object> userInfo(String headerToken) {
        String userId = commonUtil.getUserIdByHeaderAuthorization(headerToken);
        Map<String, Object> map = new HashMap<>();
        if (userId.length() > 0) {
            Map<String, Object> userInfo = apiDao.userInfoByIdQueryForMap(userId);
            if (userInfo.containsKey("admin_name")) {
                map.put("userName", userInfo.get("admin_name"));
            }
        }
        return map;

    }

    public Map<String, Object> logout(String headerToken) {
        commonUtil.logoutDeleteRedisToken(headerToken);
        Map<String, Object> map = new HashMap<>();
        map.put("sysErrorCode", "50000");
        return map;
    }
}
