/*
 * Runs a stored SQL statement chosen by code. transferSql loads its row through DbApiDao, collects
 * dbp_ parameters as bind values along with page and perPage, then dispatches on sql_type to
 * transferSelect or transferUpdate. Failures travel back as a map holding sysErrorCode rather than
 * as exceptions.
 */
package com.mirario.romaapi.service;

import com.mirario.romaapi.dao.DbApiDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DbApiService {
    @Autowired
    DbApiDao dbApiDao;

    public Map<String, Object> transferSql(String sqlCode, Map<String, String[]> maps) {
//        sql捆绑参数
        System.out.println("参数--------长度-----" + maps.size());

        Map sqlData = dbApiDao.dbQueryForMap(sqlCode);
        // Only the presence of the key matters; the lookup map is returned as is.
        boolean isEmpty = sqlData.containsKey("sysErrorCode");
        if (isEmpty) {
            return sqlData;
        }
        Map bindData = new HashMap();
        String page = "1";
        String perPage = "15";
        for (Map.Entry<String, String[]> entry : maps.entrySet()) {
            String paramsKey = entry.getKey();
            String paramsValue = entry.getValue()[0];
            String paramsKeyPrefix = "";
            // The length check keeps substring from throwing on names shorter than four
            // characters.
            if (paramsKey.length() >= 4) {
                paramsKeyPrefix = paramsKey.substring(0, 4);
                if (paramsKeyPrefix.equals("dbp_")) {
                    System.out.println("参数-------------------" + paramsValue);
                    // The key keeps its dbp_ prefix as the bind name.
                    bindData.put(paramsKey, paramsValue);
                }
            }

            // page and perPage keep their defaults of 1 and 15 when absent.
            if (paramsKey.equals("page")) {
                page = paramsValue;
            }
            if (paramsKey.equals("perPage")) {
                perPage = paramsValue;
            }
        }

        Object sqlBehavior = sqlData.get("sql_type");
        Map ret = new HashMap();

        // Any sql_type other than query or update returns an empty map.
        switch (sqlBehavior.toString()) {
            case "query":
                ret = transferSelect(sqlData, bindData,page,perPage);
                break;
            case "update":
                Integer updateRow = transferUpdate(sqlData, bindData);
                // Zero affected rows is reported as sysErrorCode 500.
                if (updateRow <= 0) {
                    ret.put("sysErrorCode", "500");
                }
                break;
            default:
        }

        return ret;

    }

    public Map transferSelect(Map sqlData, Map bindData,String page,String perPage) {

        Map res = new HashMap();
        Object sql = sqlData.get("sql_string");
        Object isList = sqlData.get("is_list");

        //是自定义字符合并路线
        if (isList.equals(2)) {
            String selectSql = sql.toString();
            res = dbApiDao.dbCustomQueryForMap(selectSql, bindData);
        } else if (isList.equals(1)) {//走分页自动合并路线
            Integer nowPage = Integer.parseInt(page);
            Integer nowPerPage = Integer.parseInt(perPage);
            // Wrapping the statement as a derived table lets COUNT work for any select shape.
            String countSql = "SELECT COUNT(*) AS `totalData` FROM ( "+sql+" ) AS ROMA";
            Integer count = dbApiDao.dbCountQueryForObject(countSql, bindData);
            // Ceiling division: count 31, perPage 15 gives 2 + 1 = 3 pages.
            Integer maxPage = (count / nowPerPage) + ((count % nowPerPage) != 0 ? 1 : 0);
            if (nowPage <= 1) {
                nowPage = 1;
            } else {
                // With 3 pages, page 5 becomes 3; with count 0, maxPage is 0 and the page is not
                // clamped.
                if(maxPage>0&&nowPage >= maxPage) {
                    nowPage = maxPage;
                }
            }
            // Page 3 of 15 per page gives offset 30, so LIMIT 30,15.
            Integer startNum = (nowPage - 1) * nowPerPage;
            String selectSql = sql + " LIMIT " +startNum+","+ nowPerPage;
            List info = dbApiDao.dbCustomQueryForList(selectSql, bindData);

            res.put("count", count);
            res.put("rows", info);
        }

        return res;
    }

    public Integer transferUpdate(Map sqlData, Map bindData) {
        Object sql = sqlData.get("sql_string");
        Integer ret = dbApiDao.dbUpdate(sql.toString(), bindData);
        return ret;
    }
}
