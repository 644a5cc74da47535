package com.mirario.romaapi.controller;

import com.mirario.romaapi.service.ApiService;
import com.mirario.romaapi.service.CaptchaService;
import com.mirario.romaapi.utils.CustomResponse;
import com.mirario.romaapi.utils.UUIDUtil;

import jakarta.servlet.http.HttpServletRequest;

import java.io.IOException;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@CrossOrigin
public class ApiController {
    private Integer timeout = 600;
    @Autowired
    CaptchaService captchaService;
    @Autowired
    ApiService apiService;
    @Autowired
    private UUIDUtil uuidUtil;
    @Autowired
    private RedisTemplate<String, String> redisTemplate;

    @RequestMapping("/login/verifyCode")
    public Map<String, Object> loginVerifyCode() throws IOException {
        Map<String, Object> captCha = captchaService.captchaCreator();
        return captCha;
    }

    @RequestMapping("/api/login")
    public Map login(HttpServletRequest request) {
        Map<String, String[]> maps = request.getParameterMap();

        Map<String, Object> loginResult = apiService.login(maps);
        return CustomResponse.formatResponse(loginResult);
    }

    @RequestMapping("/api/userInfo")
    public Map userInfo(@RequestHeader("Authorization") String authorization) {
        Map<String, Object> loginResult = apiService.userInfo(authorization);
        return CustomResponse.formatResponse(loginResult);
    }

    @RequestMapping("/api/logout")
    public Map logout(@RequestHeader("Authorization") String authorization) {
        Map<String, Object> loginResult = apiService.logout(authorization);
        return CustomResponse.formatResponse(loginResult);
    }


}
