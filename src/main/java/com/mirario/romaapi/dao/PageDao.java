/*
 * Runs read-only queries over the page, SQL, API, item, role and permission tables, returning each
 * row as a column-to-value map. The list methods run fixed SQL with an empty parameter map, so
 * nothing is bound. Four of them keep only rows with is_enable=1 and sort by id descending, and
 * the two menu queries sort by permission_sort. dbQueryForMap fetches one page's JSON by code.
 * When nothing matches, it returns an error map with sysErrorCode and sysErrorMessage instead of
 * throwing.
 */
package com.mirario.romaapi.dao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class PageDao {
    @Autowired
    private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

    public Map dbQueryForMap(String pageCode) {
        try {
            Map<String, Object> paramMap = new HashMap<String,Object>();
            paramMap.put("page_code",pageCode);
            // Only page_json is selected, so on success the map has that single key; two rows with
            // the same page_code raise an uncaught exception.
            return namedParameterJdbcTemplate.queryForMap(
                    "SELECT `page_json` FROM `page_details` where `page_code` = :page_code",paramMap);
        } catch (EmptyResultDataAccessException e) {
            // Unlike the ApiDao lookups, this miss map also carries a sysErrorMessage.
            Map<String,Object> resultMap = new HashMap<>();
            resultMap.put("sysErrorCode","500");
            resultMap.put("sysErrorMessage","operation failed");
            return resultMap;
        }
    }

    public List<Map<String,Object>> getMenuForList() {
            Map<String, Object> paramMap = new HashMap<String,Object>();
            // Returns only enabled menu entries, with columns renamed to icon, path, url and
            // label. LEFT JOIN keeps a permission whose object_id matches no page_details row,
            // leaving path and url null. The join matches object_id to a page id whatever
            // object_type holds.
            String sql = " SELECT "
                    + " `rp`.`id`,`rp`.`parent_id`,`rp`.`permissions_icon` as `icon`,`rp`.`object_type`,`rp`.`object_id`,`pd`.`page_code` AS `path`,`pd`.`front_path` AS `url`,`rp`.`menu_name` AS `label`"
                    + " FROM `roma_permissions` AS `rp`"
                    + " LEFT JOIN `page_details` AS `pd` ON `pd`.`id`=`rp`.`object_id`"
                    + " WHERE `rp`.`is_enable`=1 "
                    + "  and `rp`.`is_menu`=1 "
                    + "  ORDER BY `rp`.`permission_sort` ASC "
            ;
            List<Map<String,Object>> menuList = namedParameterJdbcTemplate.queryForList(sql,paramMap);
        // Prints the whole menu list to standard output on every call.
        System.out.println("===========================" + menuList);
            return menuList;
    }

    public List<Map<String,Object>> getAllMenuForList() {
            Map<String, Object> paramMap = new HashMap<String,Object>();
            // Applies no is_enable or is_menu filter, so disabled and non-menu permissions come
            // back too, under their raw column names; WHERE 1=1 matches every row.
            String sql = " SELECT "
                    + " `rp`.`is_enable`,`rp`.`id`,`rp`.`parent_id`,`rp`.`permissions_icon`,`rp`.`object_type`,`rp`.`object_id`,`rp`.`is_menu`,`rp`.`permission_sort`,`rp`.`menu_name`"
                    + " FROM `roma_permissions` AS `rp`"
                    + " WHERE "
                    + " 1=1  "
                    + "ORDER BY `rp`.`permission_sort` ASC"
            ;

            return namedParameterJdbcTemplate.queryForList(sql,paramMap);
    }


    public List<Map<String,Object>> getAllRoleForList() {
            Map<String, Object> paramMap = new HashMap<String,Object>();
            // Returns every role, enabled or not; with no ORDER BY, the row order is whatever the
            // database yields.
            String sql = " SELECT "
                    + " * "
                    + "FROM `roma_roles`"
            ;

            return namedParameterJdbcTemplate.queryForList(sql,paramMap);
    }

    public List<Map<String,Object>> getAllPageList() {
            Map<String, Object> paramMap = new HashMap<String,Object>();
            // Returns only enabled pages, highest id first.
            String sql = " SELECT "
                    + " * "
                    + " FROM `page_details` WHERE `is_enable`=1 ORDER BY `id` DESC "
            ;

            return namedParameterJdbcTemplate.queryForList(sql,paramMap);
    }

    public List<Map<String,Object>> getAllSqlList() {
            Map<String, Object> paramMap = new HashMap<String,Object>();
            // Follows the same pattern as getAllPageList, against sql_details.
            String sql = " SELECT "
                    + " * "
                    + " FROM `sql_details` WHERE `is_enable`=1 ORDER BY `id` DESC "
            ;

            return namedParameterJdbcTemplate.queryForList(sql,paramMap);
    }

    public List<Map<String,Object>> getAllApiList() {
            Map<String, Object> paramMap = new HashMap<String,Object>();
            // Follows the same enabled-only, id-descending query, against api_details.
            String sql = " SELECT "
                    + " * "
                    + " FROM `api_details` WHERE `is_enable`=1 ORDER BY `id` DESC "
            ;

            return namedParameterJdbcTemplate.queryForList(sql,paramMap);
    }

    public List<Map<String,Object>> getAllItemList() {
            Map<String, Object> paramMap = new HashMap<String,Object>();
            // Follows the same enabled-only, id-descending query, against item_details.
            String sql = " SELECT "
                    + " * "
                    + " FROM `item_details` WHERE `is_enable`=1 ORDER BY `id` DESC "
            ;

            return namedParameterJdbcTemplate.queryForList(sql,paramMap);
    }
}
