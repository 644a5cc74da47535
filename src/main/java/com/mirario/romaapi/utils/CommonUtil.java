/*
 * Spring component with helpers for request handling. The two token methods share one Redis key
 * scheme: they strip the first seven characters of an Authorization header, prefix the rest with
 * JWT_SIGN_, and either read the user id stored there or delete the key. The other methods turn
 * form or JSON requests into a flat map, trim a repeated character from both ends of a string, and
 * format the current time.
 */
package com.mirario.romaapi.utils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import jakarta.servlet.http.HttpServletRequest;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * @desc 通用方法类
 **/
@Component
public class CommonUtil {
    /**
     * Injected Redis client that both token methods use for reading and deleting JWT_SIGN_ keys.
     */
    @Autowired
    StringRedisTemplate stringRedisTemplate;

    /**
     * 根据header的Authorization 通过jwt-token 获取 redis 的 userid
     * @param headerAuthorization String
     * @return String
     */
    public String getUserIdByHeaderAuthorization(String headerAuthorization) {
        //获取请求Token
        String token = headerAuthorization.substring(7);
        // Seven characters are dropped, which fits a "Bearer " prefix; a header shorter than seven
        // characters throws StringIndexOutOfBoundsException.
        String redisTokenKey = "JWT_SIGN_" + token;//redis中key的前缀
        //从Redis中获取Token
        String userId = stringRedisTemplate.opsForValue().get(redisTokenKey);
        if (null != userId && !userId.equals("")) {//Token存在
            return userId;
        } else {//Token不存在
            // A missing key and a stored empty value both come back as "", so callers test for ""
            // rather than null.
            return "";
        }
    }

    /**
     * 根据header的Authorization 删除 redis token
     * @param headerAuthorization String
     */
    public Boolean logoutDeleteRedisToken(String headerAuthorization) {
        //获取请求Token
        String token = headerAuthorization.substring(7);
        // Builds the same key as getUserIdByHeaderAuthorization, so a token read there is the one
        // deleted here.
        String redisTokenKey = "JWT_SIGN_" + token;//redis中key的前缀
        //从Redis中删除Token
        return stringRedisTemplate.delete(redisTokenKey);
    }

    /**
     * 通过requst分析请求参数并转成Map<String, String>
     * @param request
     * @return Map<String, String>
     */
    public Map analysisRequestParams(HttpServletRequest request, @RequestBody String data) {
        Map<String, String[]> maps = request.getParameterMap();

        // Only the media type before any ";" is kept, so "application/json; charset=UTF-8" matches
        // the JSON branch.
        String requestContentType = request.getContentType() == null ? "" : request.getContentType().split(";")[0].trim();
        Map ret = new HashMap<>();

        if (requestContentType.equals("application/x-www-form-urlencoded")) {//接受参数是form格式
            for (Map.Entry<String, String[]> entry : maps.entrySet()) {
                String paramsKey = entry.getKey();
                // Only the first value of a repeated parameter is kept.
                String paramsValue = entry.getValue()[0];
                ret.put(paramsKey, paramsValue);
            }
        }else if( requestContentType.equals("application/json")){//json 序列化
            try {
                ObjectMapper jacksonMapper = new ObjectMapper();
                // The body must be a flat JSON object; a body that cannot be read as Map<String,
                // String> fails here.
                Map<String, String> jsonParams = jacksonMapper.readValue(data, new TypeReference<Map<String, String>>() {});
                for (Map.Entry<String, String> entry : jsonParams.entrySet()) {
                    String paramsKey = entry.getKey();
                    String paramsValue = entry.getValue();
                    ret.put(paramsKey, paramsValue);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }

        }
        // Any other or absent content type yields an empty map.
        return ret;
    }

    /**
     * 去除首尾指定的字符
     * @param str
     *            需要处理的字符串
     * @param element
     *            指定需要削除的字符
     * @return String
     */
    public String trimFirstAndLastChar(String str, String element)
    {
        boolean beginIndexFlag = true;
        boolean endIndexFlag = true;
        do
        {
            // Each pass removes at most one character per side. For "//a/b//" with "/", the first
            // pass gives "/a/b/" and the second gives "a/b".
            int beginIndex = str.indexOf(element) == 0 ? 1 : 0;
            // Math.max keeps endIndex from falling below beginIndex, so a lone "/" becomes ""
            // instead of throwing.
            int endIndex = str.lastIndexOf(element) + 1 == str.length() ? Math.max(beginIndex, str.lastIndexOf(element)) : str.length();
            str = str.substring(beginIndex, endIndex);
            beginIndexFlag = (str.indexOf(element) == 0);
            endIndexFlag = (!str.isEmpty() && str.lastIndexOf(element) + 1 == str.length());
        } while (beginIndexFlag || endIndexFlag);
        return str;
    }

    /**
     * 获取年月日+时分秒
     */
    public String getNowYYMMDDHHIISS(){
        Date date = new Date();
        // A new formatter is made on each call because SimpleDateFormat keeps mutable state. The
        // time is shown on a 24-hour clock in the JVM default time zone.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = fmt.format(date);
        return dateString;
    }


}
