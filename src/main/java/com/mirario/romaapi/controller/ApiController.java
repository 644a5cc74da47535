/*
 * Serves the admin back end over HTTP: a captcha, login, user info, logout, and list and save
 * calls for permissions, pages, SQL, API, item and role records. Each handler hands the request
 * data to ApiService, or to CaptchaService for the captcha. Every handler except the captcha wraps
 * the service's map with CustomResponse.formatResponse. List endpoints put the service's list
 * under the key "options" of a fresh map before formatting it. Write endpoints first parse the
 * request and raw body through CommonUtil.analysisRequestParams. @RequestMapping has no method
 * attribute here, so each path answers any HTTP method, whatever the Javadoc names.
 */
package com.mirario.romaapi.controller;

import com.mirario.romaapi.service.ApiService;
import com.mirario.romaapi.service.CaptchaService;
import com.mirario.romaapi.utils.CommonUtil;
import com.mirario.romaapi.utils.CustomResponse;
import com.mirario.romaapi.utils.UUIDUtil;

import jakarta.servlet.http.HttpServletRequest;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestBody;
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
    @Autowired
    CommonUtil commonUtil;

    /**
     * GET /login/verifyCode
     * 获取验证码
     */
    @RequestMapping("/login/verifyCode")
    public Map<String, Object> loginVerifyCode() throws IOException {
        // The captcha map is returned exactly as the service builds it, without the CustomResponse
        // wrapping that the other endpoints use.
        return captchaService.captchaCreator();
    }

    /**
     * POST /api/login
     * 登陆
     */
    @RequestMapping("/api/login")
    public Map login(HttpServletRequest request) {
        // 获取参数
        Map<String, String[]> maps = request.getParameterMap();
        // The raw parameter map goes to the service unchanged; each value is a String array, so a
        // repeated parameter keeps all its values and the service decides which one to read.
        Map<String, Object> loginResult = apiService.login(maps);
        return CustomResponse.formatResponse(loginResult);
    }

    /**
     * GET /api/userInfo
     * 获取个人信息
     */
    @RequestMapping("/api/userInfo")
    public Map userInfo(@RequestHeader("Authorization") String authorization) {
        // @RequestHeader makes Authorization required: Spring rejects a request without the header
        // before this method runs, so the service never gets a missing token here.
        Map<String, Object> userInfoResult = apiService.userInfo(authorization);
        return CustomResponse.formatResponse(userInfoResult);
    }

    /**
     * POST /api/logout
     * 登出
     */
    @RequestMapping("/api/logout")
    public Map logout(@RequestHeader("Authorization") String authorization) {
        // The same required Authorization header identifies the session the service ends.
        Map<String, Object> logoutResult = apiService.logout(authorization);
        return CustomResponse.formatResponse(logoutResult);
    }

    /**
     * POST /api/permissionList
     * 获取权限列表
     */
    @RequestMapping("/api/permissionList")
    public Map permissionList(HttpServletRequest request) {
        // permissionList takes no input, so the request is never read; the list goes under
        // "options" so every list endpoint returns the same shape.
        Map<String, Object> ret = new HashMap<>();
        List allPermiss = apiService.permissionList();
        ret.put("options",allPermiss);
        return CustomResponse.formatResponse(ret);
    }

    /**
     * POST /api/addPermissions
     * 添加权限
     */
    @RequestMapping("/api/addPermissions")
    public Map addPermissions(HttpServletRequest request,@RequestBody String data) {
        // The parser receives both the request and the raw body string, so the resulting map can
        // draw on either source.
        Map maps = commonUtil.analysisRequestParams(request,data);
        Map<String, Object> ret = new HashMap<>();
         // Whatever the service returns is not kept, so the response always wraps an empty map; a
         // failure shows only as an exception from this call.
         apiService.addPermissions(maps);
        return CustomResponse.formatResponse(ret);
    }

    /**
     * POST /api/pageList
     * 获取页面列表
     */
    @RequestMapping("/api/pageList")
    public Map pageDetailsList() {
        Map<String, Object> ret = new HashMap<>();
        List pageList = apiService.pageList();
        ret.put("options",pageList);
        return CustomResponse.formatResponse(ret);
    }

    /**
     * POST /api/sqlList
     * 获取 SQL 列表
     */
    @RequestMapping("/api/sqlList")
    public Map sqlDetailsList() {
        Map<String, Object> ret = new HashMap<>();
        List sqlList = apiService.sqlList();
        ret.put("options",sqlList);
        return CustomResponse.formatResponse(ret);
    }

    /**
     * POST /api/apiList
     * 获取 API Details 列表
     */
    @RequestMapping("/api/apiList")
    public Map apiDetailsList() {
        Map<String, Object> ret = new HashMap<>();
        List apiList = apiService.apiList();
        ret.put("options",apiList);
        return CustomResponse.formatResponse(ret);
    }

    /**
     * POST /api/itemList
     *获取Item Details 列表
     */
    @RequestMapping("/api/itemList")
    public Map itemDetailsList() {
        Map<String, Object> ret = new HashMap<>();
        List itemList = apiService.itemList();
        ret.put("options",itemList);
        return CustomResponse.formatResponse(ret);
    }

    /**
     * POST /api/roleList
     * 获取角色列表
     */
    @RequestMapping("/api/roleList")
    public Map roleList(HttpServletRequest request) {
        Map<String, Object> ret = new HashMap<>();
        List roleList = apiService.roleList();
        ret.put("options",roleList);
        return CustomResponse.formatResponse(ret);
    }

    /**
     * POST /api/roleSave
     * 保存角色
     */
    @RequestMapping("/api/roleSave")
    public Map roleSave(HttpServletRequest request,@RequestBody String data) {
        Map maps = commonUtil.analysisRequestParams(request,data);
        // Unlike addPermissions, this returns the service's own map, so whatever addRole reports
        // reaches the caller.
        Map ret = apiService.addRole(maps);
        return CustomResponse.formatResponse(ret);
    }

}
