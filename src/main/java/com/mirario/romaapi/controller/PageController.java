/*
 * Serves page JSON and the menu over HTTP by delegating to PageService and wrapping the result in
 * the shared status/msg/data envelope from CustomResponse. If the map returned for a page carries
 * sysErrorCode, formatResponse turns that code into the response status.
 */
package com.mirario.romaapi.controller;

import com.mirario.romaapi.service.PageService;
import com.mirario.romaapi.utils.CustomResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@CrossOrigin
public class PageController {
    @Autowired
    PageService pageService;

    /**
     * GET /page/{code}
     * 获取页面 JSON
     */
    @RequestMapping("/page/{code}")
    public Map page(@PathVariable("code") String pageCode) {
        return CustomResponse.formatResponse(pageService.getPageJsonByCode(pageCode));
    }

    /**
     * GET /api/menu
     * 获取菜单
     */
    @RequestMapping("/api/menu")
    public Map menu() {
        Map<String, Object> ret = new HashMap<>();
        // formatResponse accepts only a Map, so the list is wrapped under the pages key, which the
        // test reads back as data.pages.
        List menu = pageService.menu();
        ret.put("pages", menu);
        return CustomResponse.formatResponse(ret);
    }
}
