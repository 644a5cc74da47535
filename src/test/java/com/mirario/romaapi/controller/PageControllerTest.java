/*
 * Integration tests for PageController over fixture.sql. They cover fetching page JSON by code,
 * the error envelope for an unknown code, and building the menu tree.
 */
package com.mirario.romaapi.controller;

import static org.hamcrest.Matchers.hasSize;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.context.jdbc.Sql;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
@Sql("/fixture.sql")
class PageControllerTest {
    @Autowired
    MockMvc mockMvc;

    @Test
    void pageJsonByCode() throws Exception {
        // page_json comes back as the raw stored string inside data; it is not parsed into an
        // object.
        mockMvc.perform(get("/page/home"))
                .andExpect(jsonPath("$.status").value(0))
                .andExpect(jsonPath("$.data.page_json").value("{\"type\":\"page\"}"));
        // An unknown code produces the string status "500" and the message operation failed.
        mockMvc.perform(get("/page/nope"))
                .andExpect(jsonPath("$.status").value("500"))
                .andExpect(jsonPath("$.msg").value("operation failed"));
    }

    @Test
    void menuIsATreeOfMenuRows() throws Exception {
        // Menu rows become nodes with label, schemaApi, url and leaf; for example, schemaApi
        // /page/home maps to url /home. Only menu rows appear, so System has one child here while
        // permissionList shows four.
        mockMvc.perform(get("/api/menu"))
                .andExpect(jsonPath("$.data.pages", hasSize(1)))
                .andExpect(jsonPath("$.data.pages[0].label").value("System"))
                .andExpect(jsonPath("$.data.pages[0].children", hasSize(1)))
                .andExpect(jsonPath("$.data.pages[0].children[0].schemaApi").value("/page/home"))
                .andExpect(jsonPath("$.data.pages[0].children[0].url").value("/home"))
                .andExpect(jsonPath("$.data.pages[0].children[0].leaf").value(true));
    }
}
