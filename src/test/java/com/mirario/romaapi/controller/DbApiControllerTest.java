/*
 * Integration tests for the generic /dbapi/{code} endpoint, which is backed by sql_details rows
 * and fed dbp_-prefixed request parameters. They cover a paged query with a total count, a
 * single-row query, an update, and the error envelope for unknown or disabled codes.
 */
package com.mirario.romaapi.controller;

import static org.hamcrest.Matchers.contains;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.util.List;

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
class DbApiControllerTest {
    @Autowired
    MockMvc mockMvc;

    @Test
    void pagedQueryCountsAndKeepsThePageInRange() throws Exception {
        // With perPage 1, page 1 yields the first matching row, home. Count 2 reports all matches,
        // not the page size.
        mockMvc.perform(get("/dbapi/pages").param("dbp_path", "/%").param("perPage", "1").param("page", "1"))
                .andExpect(jsonPath("$.data.count").value(2))
                .andExpect(jsonPath("$.data.rows[*].page_code", contains("home")));
        // Page 9 is past the end, so the endpoint clamps it to the last page, page 2, whose single
        // row is old.
        mockMvc.perform(get("/dbapi/pages").param("dbp_path", "/%").param("perPage", "1").param("page", "9"))
                .andExpect(jsonPath("$.data.rows[*].page_code", contains("old")));
    }

    @Test
    void singleRowQueryAndUpdate() throws Exception {
        mockMvc.perform(get("/dbapi/rename").param("dbp_id", "1").param("dbp_name", "Start"))
                .andExpect(jsonPath("$.status").value(0));
        // No row has id 99, so the update fails and reports the string status "500".
        mockMvc.perform(get("/dbapi/rename").param("dbp_id", "99").param("dbp_name", "None"))
                .andExpect(jsonPath("$.status").value("500"));
        mockMvc.perform(get("/dbapi/page").param("dbp_id", "1"))
                .andExpect(jsonPath("$.status").value(0))
                .andExpect(jsonPath("$.data.page_code").value("home"));
    }

    @Test
    void unknownOrDisabledCodeFails() throws Exception {
        // nope has no sql_details row and off is disabled; both fail the is_enable=1 lookup and
        // get the error map.
        for (String code : List.of("nope", "off")) {
            mockMvc.perform(get("/dbapi/" + code))
                    .andExpect(jsonPath("$.status").value("500"))
                    .andExpect(jsonPath("$.msg").value("operation failed"));
        }
    }

    @Test
    void test1() throws Exception {
        // /test1 answers with the plain text sqlId.
        mockMvc.perform(get("/test1")).andExpect(content().string("sqlId"));
    }
}
