/*
 * Provides data access over NamedParameterJdbcTemplate, running caller-supplied SQL with named
 * :param bindings. dbQueryForMap looks up one enabled sql_details row by its code through
 * dbCustomQueryForMap. That method turns an empty result into an error map with sysErrorCode
 * "500", which CustomResponse.formatResponse later reports as the response status.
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
public class DbApiDao {
    @Autowired
    private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

    /**
     * 根据 sql_code 取启用的 sql_details
     * @param sqlCode
     * @return
     */
    public Map dbQueryForMap(String sqlCode) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("sql_code", sqlCode);
        return dbCustomQueryForMap("SELECT * FROM `sql_details` where `sql_code` = :sql_code AND `is_enable`=1", paramMap);
    }

    public Map dbCustomQueryForMap(String sql, Map bind) {
        try {
            // queryForMap expects exactly one row. Zero rows throw EmptyResultDataAccessException,
            // which the catch below handles; more than one row throws a different exception that
            // propagates.
            return namedParameterJdbcTemplate.queryForMap(sql, bind);
        } catch (EmptyResultDataAccessException e) {
            Map<String, Object> resultMap = new HashMap<String, Object>();
            // The code is the string "500", so callers and tests see a string status rather than a
            // number.
            resultMap.put("sysErrorCode", "500");
            resultMap.put("sysErrorMessage", "operation failed");
            return resultMap;
        }
    }

    public Integer dbCountQueryForObject(String sql, Map bind) {
        return namedParameterJdbcTemplate.queryForObject(sql, bind, Integer.class);
    }

    public List dbCustomQueryForList(String sql, Map bind) {
        return namedParameterJdbcTemplate.queryForList(sql, bind);
    }

    public Integer dbUpdate(String sql, Map bind) {
        // Returns the affected row count, so an update that matches nothing returns 0 rather than
        // failing.
        return namedParameterJdbcTemplate.update(sql, bind);
    }
}
