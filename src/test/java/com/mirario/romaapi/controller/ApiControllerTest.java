/*
 * Integration tests that boot the full application with the test profile, reload fixture.sql
 * before each test, and drive the admin API through MockMvc. Login is exercised end to end: a
 * captcha is requested, its answer is read straight from Redis by token, and /api/login is posted
 * with the correct answer or a corrupted one. Other tests check that permissions come back as a
 * tree, that they can be added from form and JSON bodies, that list endpoints return only enabled
 * rows, and that saving a role writes its permission links.
 */
package com.mirario.romaapi.controller;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.startsWith;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.jayway.jsonpath.JsonPath;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.context.jdbc.Sql;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
@Sql("/fixture.sql")
class ApiControllerTest {
    @Autowired
    MockMvc mockMvc;
    @Autowired
    StringRedisTemplate stringRedisTemplate;
    @Autowired
    JdbcTemplate jdbcTemplate;

    /**
     * login sets these two fields and loginWith reuses them, so loginWith must follow a login call
     * within the same test.
     */
    private String captchaToken;
    private String code;

    private String login(String password, boolean rightCaptcha) throws Exception {
        String captcha = mockMvc.perform(get("/login/verifyCode"))
                .andExpect(jsonPath("$.captchaImage", startsWith("data:image/png;base64,")))
                .andReturn().getResponse().getContentAsString();
        captchaToken = JsonPath.read(captcha, "$.captchaToken");
        // Reads the expected answer from Redis under the token, the same key CaptchaService
        // writes.
        code = stringRedisTemplate.opsForValue().get(captchaToken);
        // Appending x guarantees a wrong answer whatever the real code is.
        return loginWith(password, rightCaptcha ? code : code + "x");
    }

    private String loginWith(String password, String captchaCode) throws Exception {
        return mockMvc.perform(post("/api/login").param("api_name", "admin").param("api_password", password)
                        .param("api_captcha", captchaCode).param("captchaToken", captchaToken))
                .andReturn().getResponse().getContentAsString();
    }

    @Test
    void loginUserInfoAndLogout() throws Exception {
        // A wrong password with a correct captcha reports the account-or-password message.
        assertEquals("账号或密码错误", JsonPath.read(login("wrong", true), "$.msg"));
        assertEquals("验证码错误", JsonPath.read(login("admin123", false), "$.msg"));
        // Both inputs are wrong, yet the captcha message is expected, so the captcha must be
        // checked before the password.
        assertEquals("验证码错误", JsonPath.read(login("wrong", false), "$.msg"));
        String loginToken = JsonPath.read(login("admin123", true), "$.data.loginToken");
        // Resubmitting the answer that just succeeded now fails, so each captcha can be used only
        // once.
        assertEquals("验证码错误", JsonPath.read(loginWith("admin123", code), "$.msg"));
        String authorization = "Bearer " + loginToken;

        mockMvc.perform(get("/api/userInfo").header("Authorization", authorization))
                .andExpect(jsonPath("$.status").value(0))
                .andExpect(jsonPath("$.data.userName").value("admin"));
        // Logout answers with the string status "50000" rather than 0.
        mockMvc.perform(post("/api/logout").header("Authorization", authorization))
                .andExpect(jsonPath("$.status").value("50000"));
        // After logout the same token no longer resolves a user, so userInfo carries no userName.
        mockMvc.perform(get("/api/userInfo").header("Authorization", authorization))
                .andExpect(jsonPath("$.data.userName").doesNotExist());
    }

    @Test
    void permissionListIsATreeWithPaths() throws Exception {
        // The fixture holds one top-level menu, System, whose four children come back in this
        // order with their resolved paths; the first child is marked as a leaf.
        mockMvc.perform(post("/api/permissionList"))
                .andExpect(jsonPath("$.data.options", hasSize(1)))
                .andExpect(jsonPath("$.data.options[0].menu_name").value("System"))
                .andExpect(jsonPath("$.data.options[0].children[*].permission_path",
                        contains("/page/home", "/dbapi/pages", "/api/a1", "/api/i1")))
                .andExpect(jsonPath("$.data.options[0].children[*].permission_name",
                        contains("Home", "Pages", "Api one", "Item one")))
                .andExpect(jsonPath("$.data.options[0].children[0].leaf").value(true));
    }

    @Test
    void addPermissionsFromFormAndJson() throws Exception {
        // The form body adds an api permission for object_id 1 under parent 1. It later appears as
        // a fifth child with path /api/a1, so the path is taken from the api row.
        mockMvc.perform(post("/api/addPermissions").contentType(MediaType.APPLICATION_FORM_URLENCODED)
                        .param("parent_id", "1").param("object_type", "api").param("object_id", "1")
                        .param("permission_sort", "6").param("description", "").param("permissions_icon", "")
                        .param("is_menu", "0").param("is_enable", "1"))
                .andExpect(jsonPath("$.status").value(0));
        // The JSON body adds a top-level dir, so the endpoint must accept both content types.
        mockMvc.perform(post("/api/addPermissions").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"parent_id\":0,\"object_type\":\"dir\",\"object_id\":0,\"menu_name\":\"Tools\","
                                + "\"permission_sort\":7,\"description\":\"\",\"permissions_icon\":\"\",\"is_menu\":1,\"is_enable\":1}"))
                .andExpect(jsonPath("$.status").value(0));

        mockMvc.perform(post("/api/permissionList"))
                .andExpect(jsonPath("$.data.options[*].menu_name", contains("System", "Tools")))
                .andExpect(jsonPath("$.data.options[0].children[4].permission_path").value("/api/a1"));
    }

    @Test
    void listsHoldEnabledRowsOnly() throws Exception {
        // Each list returns only enabled rows. For example, the sql code off, which is disabled in
        // the fixture, is absent from sqlList.
        mockMvc.perform(post("/api/pageList")).andExpect(jsonPath("$.data.options[*].page_code", contains("home")));
        mockMvc.perform(post("/api/sqlList")).andExpect(jsonPath("$.data.options[*].sql_code", contains("rename", "page", "pages")));
        mockMvc.perform(post("/api/apiList")).andExpect(jsonPath("$.data.options[*].api_code", contains("a1")));
        mockMvc.perform(post("/api/itemList")).andExpect(jsonPath("$.data.options[*].item_code", contains("i1")));
    }

    @Test
    void roleSaveWritesRoleAndPermissions() throws Exception {
        // permission_info "2,,3,3" holds an empty item and a duplicate. The final query expects
        // exactly 2 and 3, so blanks and repeats must be dropped.
        mockMvc.perform(post("/api/roleSave").contentType(MediaType.APPLICATION_FORM_URLENCODED)
                        .param("role_name", "editor").param("is_enable", "1").param("permission_info", "2,,3,3"))
                .andExpect(jsonPath("$.status").value(0));
        // A JSON body with a charset and an empty permission_info must still succeed, saving a
        // role with no links.
        mockMvc.perform(post("/api/roleSave").contentType("application/json;charset=UTF-8")
                        .content("{\"role_name\":\"viewer\",\"is_enable\":\"1\",\"permission_info\":\"\"}"))
                .andExpect(jsonPath("$.status").value(0));

        mockMvc.perform(post("/api/roleList"))
                .andExpect(jsonPath("$.data.options[*].role_name", contains("editor", "viewer")));
        // The check assumes editor received role_id 1, the first id after the fixture loads.
        assertEquals(List.of(2, 3), jdbcTemplate.queryForList(
                "SELECT `permission_id` FROM `roma_permission_role` WHERE `role_id` = 1 ORDER BY `permission_id`", Integer.class));
    }
}
