/*
 * Builds the front-end navigation menu and fetches stored page definitions by code. menu loads the
 * DAO's menu rows, and renderMenu turns each row into a fresh map with the common display fields
 * plus type-specific link fields. treeMenu then nests those maps into a tree under roots whose
 * parent_id is "0". treeMenu must run after renderMenu, because it reads the id and parent_id that
 * renderMenu copies over.
 */
package com.mirario.romaapi.service;

import com.mirario.romaapi.dao.PageDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PageService {
    @Autowired
    PageDao pageDao;
    /**
     * Returns whatever the DAO yields for the code, unchanged.
     */
    public Map getPageJsonByCode(String pageCode) {
        Map ret =  pageDao.dbQueryForMap(pageCode);
        return ret;
    }

    public List menu() {
        List<Map<String,Object>> menuData = pageDao.getMenuForList();
        List<Map<String,Object>> renderMenu = renderMenu(menuData);
        List<Map<String,Object>> treeMenu = treeMenu(renderMenu);
        return treeMenu;
    }

    /**
     * Each output map gets id, parent_id, label, icon and visible. visible is true when the column
     * is absent; otherwise it is true only when its string form is "1", so 0 or "true" hide the
     * item.
     */
    private List<Map<String,Object>> renderMenu(List<Map<String, Object>> menuData) {
        // 定义返回结果
        List<Map<String,Object>> retList = new ArrayList<>();
        for (int i = 0; i < menuData.size(); i++) {
            // 取出一条遍历数据
            Map map = menuData.get(i); // note:一级key是 parent_id id object_type
            // object_type is cast to String and switched on, so a row without it throws a
            // NullPointerException; types other than dir, page and link add no extra keys.
            String menuType = (String) map.get("object_type");
            Map tempMap = new HashMap<>();
            // 公共配置
            tempMap.put("id",map.get("id"));
            tempMap.put("parent_id",map.get("parent_id"));
            tempMap.put("label",map.get("label"));
            tempMap.put("icon",map.get("icon"));
            boolean visible = true;
            if (map.containsKey("visible")) {
                Object objectVisible = map.get("visible");
                String stringVisible = objectVisible.toString();
                visible = stringVisible.equals("1");
            }
            tempMap.put("visible",visible);
            // 差异配置
            switch (menuType) {
                case "dir":
                    // 目录不需要配置特定参数
                    break;
                case "page":
                    // 页面类型的菜单需要配置特定参数
                    String path = (String) map.get("path");
                    // A page with path "orders" gets schemaApi "/page/orders" and the row's url;
                    // an empty or missing path leaves both out.
                    if (path != null && !path.equals("")){
                        tempMap.put("url",map.get("url"));
                        tempMap.put("schemaApi", "/page/" + path);
                    }
                    break;
                case "link":
                    // 链接类型的菜单需要配置特定参数
                    tempMap.put("link",map.get("path"));
                    break;
            }
            retList.add(tempMap);
        }
        return retList;
    }

    /**
     * A root with no children gets leaf=true instead of a children key, the same rule menuChild
     * applies below.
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
     * Depth-first: for each row whose parent_id string equals id, it recurses with that row's id,
     * so every level rescans the whole list and the rendered maps are modified in place.
     */
    private List<?> menuChild(String id, List<Map<String, Object>> data) {
        List<Object> lists = new ArrayList<Object>();
        for (Map<String, Object> map : data) {
            Object parentId = map.get("parent_id");
            String stringParentId = parentId.toString();
            Object dataId = map.get("id");
            String stringDataId = dataId.toString();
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
}
