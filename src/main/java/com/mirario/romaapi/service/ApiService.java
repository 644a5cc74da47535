/*
 * Handles the admin login, profile, logout and permission and role administration calls by
 * combining Redis, the two DAOs and the utility beans. Login checks a one-time captcha stored in
 * Redis under the client's captcha token, then the account password, and only then issues a JWT
 * carrying id, login time and name. The permission list is built as a tree from flat rows linked
 * by parent_id, and each row gets a path and name looked up from its object type. Adding a role
 * inserts the role row first, then uses the returned id to bulk insert its deduplicated permission
 * ids. Errors come back as a map holding sysErrorCode rather than as exceptions.
 */
package com.mirario.romaapi.service;

import com.mirario.romaapi.dao.ApiDao;
import com.mirario.romaapi.dao.PageDao;
import com.mirario.romaapi.utils.CommonUtil;
import com.mirario.romaapi.utils.JWTUtil;
import com.mirario.romaapi.utils.SecurityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class ApiService {

    @Autowired
    private RedisTemplate<String,String> redisTemplate;

    @Autowired
    private ApiDao apiDao;

    @Autowired
    PageDao pageDao;

    @Autowired
    SecurityUtils securityUtils;

    @Autowired
    JWTUtil jwtUtil;

    @Autowired
    CommonUtil commonUtil;

    public Map<String, Object> login(Map<String, String[]> maps) {
        // Each of the four request parameters must be present; maps.get(...)[0] takes the first
        // value, and a missing key throws a NullPointerException.
        String userName = maps.get("api_name")[0];
        String password = maps.get("api_password")[0];
        String captcha = maps.get("api_captcha")[0];
        String captchaToken = maps.get("captchaToken")[0];

        // The stored captcha is read and its key deleted before any check, so a token is spent
        // even when the captcha, user name or password is wrong, and the client must request a new
        // one.
        String captchaTokenValue = redisTemplate.opsForValue().get(captchaToken);
        redisTemplate.delete(captchaToken); // 验证码只能使用一次

        Map<String, Object> loginResult = new HashMap<String, Object>();
        // If the token has no stored value, this check fails unless the submitted captcha is null
        // too; that case is caught by the null branch below.
        if (!Objects.equals(captchaTokenValue, captcha)) {
            loginResult.put("sysErrorCode", "500");
            loginResult.put("sysErrorMessage", "验证码错误");
            return loginResult; // 验证码错误
        }

        // The DAO reports an unknown user name through a sysErrorCode key, and it gets the same
        // message as a wrong password.
        Map<String, Object> UserInfo = apiDao.adminInfoQueryForMap(userName);
        if (UserInfo.containsKey("sysErrorCode")) {
            loginResult.put("sysErrorCode", "500");
            loginResult.put("sysErrorMessage", "账号或密码错误");
            return loginResult;
        }
        Object adminPassword = UserInfo.get("admin_password");
        String stringAdminPassword = adminPassword.toString();
        // SecurityUtils receives the raw request password first and the stored admin_password
        // second.
        if (!securityUtils.matchesPassword(password,stringAdminPassword)) {
            loginResult.put("sysErrorCode", "500");
            loginResult.put("sysErrorMessage", "账号或密码错误");
            return loginResult;
        } else {
            // 后续验证验证码操作 如果验证码正确 则颁发token
            if (captchaTokenValue != null) {
                // The captcha was already compared above, so with a non-null stored value this
                // branch always issues the token.
                if (Objects.equals(captchaTokenValue, captcha)) {
                    Map<String,Object> jwtInfo =new HashMap<>();
                    Object userId = UserInfo.get("id");
                    String stringUserId = userId.toString();
                    jwtInfo.put("id",stringUserId); //id
                    // Login time is stored as whole seconds in a string, e.g. 5999 ms becomes "5".
                    jwtInfo.put("loginTime",""+System.currentTimeMillis()/1000); //时间
                    jwtInfo.put("name",userName); // 用户名
                    String jwtToken = jwtUtil.getToken(jwtInfo);
                    // On success the response holds only loginToken, with no sysErrorCode key.
                    Map<String,Object> map = new HashMap<>();
                    map.put("loginToken", jwtToken);
                    return map; // 颁发token
                } else {
                    loginResult.put("sysErrorCode", "500");
                    loginResult.put("sysErrorMessage", "验证码错误");
                    return loginResult; // 验证码错误
                }
            } else {
                loginResult.put("sysErrorCode", "500");
                loginResult.put("sysErrorMessage", "验证码错误");
                return loginResult; // 验证码错误
            }
        }
    }

    /**
     * Resolves the user id from the Authorization header via CommonUtil and returns userName only
     * when an id is found and the DAO row has admin_name; otherwise the map is empty.
     */
    public Map<String, Object> userInfo(String headerToken) {
        String userId = commonUtil.getUserIdByHeaderAuthorization(headerToken);
        Map<String,Object> map = new HashMap<>();
        if (userId.length() > 0) {
            Map<String,Object> userInfo = apiDao.userInfoByIdQueryForMap(userId);
            if (userInfo.containsKey("admin_name")) {
                map.put("userName",userInfo.get("admin_name"));
            }
        }
        return map;
    }

    /**
     * Removes the token through CommonUtil and returns sysErrorCode "50000" regardless of what the
     * removal did.
     */
    public Map<String, Object> logout(String headerToken) {
        commonUtil.logoutDeleteRedisToken(headerToken);
        Map<String, Object> map = new HashMap<>();
        map.put("sysErrorCode","50000");
        return map;
    }

    /**
     * Loads every menu row and returns only the root entries (parent_id "0"), with descendants
     * nested under children by treeMenu.
     */
    public List permissionList(){
        List<Map<String,Object>> menuData = pageDao.getAllMenuForList();
        List<Map<String,Object>> treeMenu = treeMenu(menuData);
        return treeMenu;
    }

    /**
     * roleList, pageList, sqlList, apiList and itemList each return the DAO rows unchanged.
     */
    public List roleList(){
        List<Map<String,Object>> menuData = pageDao.getAllRoleForList();
        return menuData;
    }

    public List pageList(){
        List<Map<String,Object>> menuData = pageDao.getAllPageList();
        return menuData;
    }

    public List sqlList(){
        List<Map<String,Object>> menuData = pageDao.getAllSqlList();
        return menuData;
    }

    public List apiList(){
        List<Map<String,Object>> menuData = pageDao.getAllApiList();
        return menuData;
    }

    public List itemList(){
        List<Map<String,Object>> menuData = pageDao.getAllItemList();
        return menuData;
    }

    /**
     * Expects object_type; menu_name defaults to an empty string when absent and is written back
     * into the same map, which also gains created_at before the whole map goes to the DAO.
     */
    public void addPermissions(Map maps){
        String objectType = maps.get("object_type").toString();
        String menuName = "";
        if (maps.containsKey("menu_name")) {
            menuName = maps.get("menu_name").toString();
        }

        if (objectType.equals("page")) {

        }


        System.out.println("权限数据----------------" +objectType);
        System.out.println("权限数据----------------" +menuName);
        maps.put("menu_name", menuName);
        maps.put("created_at", commonUtil.getNowYYMMDDHHIISS());
        apiDao.addPermissions(maps);
    }

    /**
     * is_enable and role_name are required, since toString on a missing value throws; role_desc
     * defaults to an empty string.
     */
    public Map addRole(Map maps){
        String isEnable = maps.get("is_enable").toString();
        String roleName = maps.get("role_name").toString();
        String roleDesc = "";
        if (maps.containsKey("role_desc")) {
            roleDesc = maps.get("role_desc").toString();
        }
        String createdAt = commonUtil.getNowYYMMDDHHIISS();

        Map<String,Object> addRoleParams = new HashMap<>();
        addRoleParams.put("roleName",roleName);
        addRoleParams.put("isEnable",isEnable);
        addRoleParams.put("roleDesc",roleDesc);
        addRoleParams.put("createdAt",createdAt);



        // 1.向角色表插入数据
        Integer roleId = apiDao.addRole(addRoleParams); // note:插入数据 // 返回roleid


        // 2.向角色权限表插入数据
        Boolean hasPermission = maps.containsKey("permission_info") && !maps.get("permission_info").toString().matches("[\\s,]*");

        // hasPermission is false for a value made only of whitespace and commas, e.g. " , ,", so
        // such input skips the second insert and addRolePermissionRet stays 0.
        Integer addRolePermissionRet = 0;
        if (hasPermission) {
            String allPermission = maps.get("permission_info").toString();
            // LinkedHashSet drops repeats and keeps first-seen order; blank pieces are skipped,
            // but the others are stored untrimmed, so "3" and " 3" stay distinct.
            LinkedHashSet<String> uniquePermissions = new LinkedHashSet<>();
            String[] permissionArray = allPermission.split(",");
            for (String s : permissionArray) {
                if (!s.trim().isEmpty()) {
                    uniquePermissions.add(s);
                }
            }
            Map<String,Object> permissionParams = new HashMap<>();
            permissionParams.put("roleId", roleId);
            String values = "";
            for (String val : uniquePermissions) {
                // Names come from the map size, which starts at 1 because of roleId: "3,5,3" gives
                // permissionId1=3 and permissionId2=5 and values " (:roleId,:permissionId1),
                // (:roleId,:permissionId2),".
                String paramName = "permissionId" + permissionParams.size();
                // The fragment is built only from generated placeholder names, while the
                // permission values themselves travel in permissionParams.
                values += " (:roleId,:" + paramName + "),";
                permissionParams.put(paramName, val);
            }

            values = commonUtil.trimFirstAndLastChar(values, ",");

            addRolePermissionRet = apiDao.addRolePermission(values, permissionParams); // note:插入数据
        }


        // An empty map means success; sysErrorCode "500" is set when roleId is not positive, or
        // when permissions were given but the second insert returned 0.
        Map retInfo = new HashMap<>();
        if (
                (!hasPermission||addRolePermissionRet>0)&&roleId>0
        ) {
            // do no thing
        } else {
            retInfo.put("sysErrorCode","500");
        }



        return retInfo;
    }

    /**
     * Roots are rows whose parent_id string is "0". Each root gets its subtree from menuChild, or
     * leaf=true if it has none, and the DAO's row maps are modified in place and returned.
     */
    private List<Map<String, Object>> treeMenu(List<Map<String, Object>> renderMenu) {

        List<Map<String, Object>> pList = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> tmp : renderMenu) {
            Object parentId = tmp.get("parent_id");
            String stringParentId = parentId.toString();
            Object dataId = tmp.get("id");
            String stringDataId = dataId.toString();
            if (stringParentId.equals("0")) {
                List<?> children = menuChild(stringDataId, renderMenu);
                if (children == null || children.size() == 0) {
                    tmp.put("leaf", true);
                } else {
                    tmp.put("children", children);
                }
                pList.add(tmp);
            }
        }
        return pList;
    }

    /**
     * Recursively collects rows whose parent_id equals id and attaches children or leaf to each.
     * Before matching, every row in data gets permission_path and permission_name, so each call
     * performs one detail lookup per row; n rows scanned by k calls cost n×k lookups.
     */
    private List<?> menuChild(String id, List<Map<String, Object>> data) {
        List<Object> lists = new ArrayList<Object>();
        for (Map<String, Object> map : data) {
            // 处理 permission_path permission_name
            Object parentId = map.get("parent_id");
            String stringParentId = parentId.toString();
            Object dataId = map.get("id");
            String stringDataId = dataId.toString();

            // object_id, object_type and menu_name must be non-null on every row, since toString
            // is called on each.
            Object objectId = map.get("object_id");
            Object objectType = map.get("object_type");
            String stringObjectId = objectId.toString();
            String stringObjectType = objectType.toString();

            Object objectMenuName = map.get("menu_name");
            String stringMenuName = objectMenuName.toString();

            // 查询对应访问路径
            Map permissionDetails = getPermissionDetails(stringObjectType, stringObjectId, stringMenuName);
            if (permissionDetails.containsKey("permission_path")) {
                map.put("permission_path",permissionDetails.get("permission_path"));
            }
            if (permissionDetails.containsKey("permission_name")) {
                map.put("permission_name",permissionDetails.get("permission_name"));
            }


            // Ids are compared as strings, so an Integer 7 and a Long 7 both match "7".
            if (stringParentId.equals(id)) {
                List<?> children = menuChild(stringDataId, data);
                if (children.size() == 0) {
                    map.put("leaf", true);
                } else {
                    map.put("children", children);
                }
                lists.add(map);
            }
        }
        return lists;
    }

    /**
     * Maps an object type to its detail table and URL prefix: page to /page/, sql to /dbapi/, and
     * both api and item to /api/. Unknown types give an empty map, and a page with object_id "0"
     * gets only its menu_name as the name. For example, sql with sql_code "orders" gives
     * permission_path "/dbapi/orders".
     */
    private Map getPermissionDetails(String stringObjectType, String stringObjectId, String stringMenuName) {
        Map map = new HashMap<String, String>();

        if (stringObjectType.equals("page")) {
            if (stringObjectId.equals("0")) {
                map.put("permission_name",stringMenuName);
            } else {
                Map pageInfo = apiDao.getDetailsInfoByIdAndType("page_details", stringObjectId);
                map.put("permission_path","/page/" + pageInfo.get("page_code"));
                map.put("permission_name",pageInfo.get("page_name"));
            }
        } else if (stringObjectType.equals("sql")) {
            Map pageInfo = apiDao.getDetailsInfoByIdAndType("sql_details", stringObjectId);
            map.put("permission_path","/dbapi/" + pageInfo.get("sql_code"));
            map.put("permission_name",pageInfo.get("sql_name"));
        } else if (stringObjectType.equals("api")) {
            Map pageInfo = apiDao.getDetailsInfoByIdAndType("api_details", stringObjectId);
            map.put("permission_path","/api/" + pageInfo.get("api_code"));
            map.put("permission_name",pageInfo.get("api_name"));
        } else if (stringObjectType.equals("item")) {
            Map pageInfo = apiDao.getDetailsInfoByIdAndType("item_details", stringObjectId);
            map.put("permission_path","/api/" + pageInfo.get("item_code"));
            map.put("permission_name",pageInfo.get("item_name"));
        }

        return map;
    }


}
