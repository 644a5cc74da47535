/*
 * Runs the admin, permission and role SQL through a NamedParameterJdbcTemplate, binding values by
 * name from maps. The single-row lookups return the row as a column-to-value map. When no row
 * matches, they return a map holding only sysErrorCode "500" instead of throwing, so callers must
 * test for that key rather than for null. The insert methods write permissions, roles and
 * role-permission rows, and addRole returns the database-generated id of the new row.
 */
package com.mirario.romaapi.dao;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.stereotype.Repository;

@Repository
public class ApiDao {
    @Autowired
    private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

    public Map<String, Object> adminInfoQueryForMap(String adminName) {
        try {
            Map<String, Object> paramMap = new HashMap<String, Object>();
            paramMap.put("admin_name", adminName);
            // queryForMap expects exactly one row: zero rows raises
            // EmptyResultDataAccessException, caught below, while several matching rows raise its
            // parent IncorrectResultSizeDataAccessException, which is not caught. An account with
            // is_enable other than 1 looks the same as a missing one.
            return namedParameterJdbcTemplate.queryForMap("SELECT * FROM `admin_user` where admin_name = :admin_name AND is_enable=1", paramMap);
        } catch (EmptyResultDataAccessException e) {
            Map<String, Object> resultMap = new HashMap<String, Object>();
            resultMap.put("sysErrorCode", "500");
            return resultMap;
        }
    }

    public Map<String, Object> userInfoByIdQueryForMap(String userID) {
        try {
            // 取用户信息
            Map<String, Object> paramMap = new HashMap<String, Object>();
            paramMap.put("admin_id", userID);
            // Looks up by primary key with the same is_enable=1 rule and the same "500" map on a
            // miss.
            return namedParameterJdbcTemplate.queryForMap("SELECT * FROM `admin_user` where id = :admin_id AND is_enable=1", paramMap);
        } catch (EmptyResultDataAccessException e) {
            Map<String, Object> resultMap = new HashMap<String, Object>();
            resultMap.put("sysErrorCode", "500");
            return resultMap;
        }
    }

    /**
     * 添加权限
     * @param bindValue
     */
    public void addPermissions(Map bindValue) {
        // The bind map needs a key for every named parameter below, or the update throws; extra
        // keys are ignored. MySQL accepts VALUE as a synonym for VALUES.
        String sql = "INSERT INTO `roma_permissions` " +
                "(`parent_id`,`object_id`,`permission_sort`,`menu_name`,`description`,`object_type`,`created_at`,`permissions_icon`,`is_menu`,`is_enable`) " +
                "value" +
                "(:parent_id,:object_id,:permission_sort,:menu_name,:description,:object_type,:created_at,:permissions_icon,:is_menu,:is_enable) ";
        namedParameterJdbcTemplate.update(sql, bindValue);
    }

    /**
     * 通过类别和ID获取详情信息
     *
     * @param tableName
     * @param id
     * @return
     */
    public Map getDetailsInfoByIdAndType(String tableName, String id) {
        try {
            Map<String, Object> paramMap = new HashMap<String, Object>();
            paramMap.put("id", id);
            // A table name can't be a bound parameter, so it is joined into the SQL text; only id
            // is bound.
            return namedParameterJdbcTemplate.queryForMap("SELECT * FROM `" + tableName + "` where id = :id", paramMap);
        } catch (EmptyResultDataAccessException e) {
            Map<String, Object> resultMap = new HashMap<String, Object>();
            resultMap.put("sysErrorCode", "500");
            return resultMap;
        }
    }

    /**
     * 添加角色
     *
     * @param bindValue
     */
    public Integer addRole(Map<String, Object> bindValue) {
        // These placeholders are camelCase (roleName, roleDesc, isEnable, createdAt), unlike
        // addPermissions, so bindValue must use exactly these keys.
        String insertSql =   " INSERT INTO `roma_roles`"
                                + " (`role_name`,`role_description`,`is_enable`,`created_at`) "
                                + " VALUES"
                                + " (:roleName,:roleDesc,:isEnable,:createdAt)  ";
        KeyHolder keyHolder = new GeneratedKeyHolder();
        namedParameterJdbcTemplate.update(insertSql, new MapSqlParameterSource(bindValue), keyHolder);
        // getKey reads the single generated column as a Number, and intValue narrows it to an int.
        return keyHolder.getKey().intValue();
    }

    /**
     * 角色权限表
     *
     * @param info
     * @param map
     */

    public Integer addRolePermission(String info, Map map) {
        // info is appended after VALUES and must supply the whole row list, for example
        // "(:r,:p0),(:r,:p1)", with each placeholder bound from map; the return value is the
        // number of rows affected.
        String insertSql =   " INSERT INTO `roma_permission_role` (`role_id`,`permission_id`) VALUES  " + info;
        return namedParameterJdbcTemplate.update(insertSql, map);
    }

}
