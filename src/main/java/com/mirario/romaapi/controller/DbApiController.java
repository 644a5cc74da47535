/*
 * Serves two HTTP endpoints. /dbapi/{code} passes the path code and every request parameter to
 * DbApiService.transferSql and wraps the resulting map with CustomResponse.formatResponse. /test1
 * parses a fixed JSON string, prints it and returns a constant string.
 */
package com.mirario.romaapi.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.mirario.romaapi.service.DbApiService;
import com.mirario.romaapi.utils.CustomResponse;

import jakarta.servlet.http.HttpServletRequest;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@CrossOrigin
public class DbApiController {

    @Autowired
    private NamedParameterJdbcTemplate namedParameterJdbcTemplate;
    @Autowired
    StringRedisTemplate stringRedisTemplate;

    @Autowired
    DbApiService dbApiService;


    @RequestMapping("/test1")
    public Object test1() throws JsonProcessingException {
        ObjectMapper mapper = new ObjectMapper();
        String json = "{\"name\":\"testuser\", \"age\":\"37\"}";
        // Reading into Map.class gives string keys; "37" stays a string because it is quoted in
        // the JSON.
        Object jsonMap = mapper.readValue(json, Map.class);
        System.out.print(jsonMap);
        return "sqlId";
    }

    @RequestMapping("/dbapi/{code}")
    public Map dbApi(@PathVariable("code") String sqlCode,HttpServletRequest request) {
        // Each parameter name maps to all its values; the service reads only the first value of
        // each.
        Map<String, String[]> maps = request.getParameterMap();
        // An error map carrying sysErrorCode from the lookup reaches formatResponse unchanged.
        Map<String, Object> ret = dbApiService.transferSql(sqlCode,maps);
        return CustomResponse.formatResponse(ret);
    }


}
