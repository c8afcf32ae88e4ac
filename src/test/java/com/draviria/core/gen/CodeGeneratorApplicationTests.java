/*
 * Starts the application against a real database and checks code generation end to end through
 * MockMvc. It covers the startup log lines, a zip built from two freshly created tables, template
 * lookup by strategy name, and rejection of empty or unknown table lists.
 */
package com.draviria.core.gen;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.io.ByteArrayInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
@ExtendWith(OutputCaptureExtension.class)
class CodeGeneratorApplicationTests {

    @Autowired
    private MockMvc mvc;
    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Test
    void startLogsSettings(CapturedOutput output) {
        // Compares the startup output with the live server version and with fixed settings; the
        // multipart limits are 10 MB and 20 MB written in bytes.
        assertThat(output).contains("DB version: " + jdbcTemplate.queryForObject("select version()", String.class),
                "multipart: 10485760B 20971520B", "DataSource：jdbc:mariadb://localhost:3306/test", "run at http://localhost:8080\n");
    }

    @Test
    void generatesZipForTables() throws Exception {
        assertThat(mvc.perform(get("/gen")).andReturn().getResponse().getContentAsString()).contains("codegen.html");
        // create or replace is MariaDB syntax, so reruns start from fresh tables; order_id is
        // declared a key, so its colKey is filled.
        jdbcTemplate.execute("create or replace table t_gen_order (order_id int key, buyer_name text comment 'buyer')");
        jdbcTemplate.execute("create or replace table gen_item (id bigint)");
        // The space after the comma checks that the controller trims each table name.
        byte[] zip = mvc.perform(get("/gen/code?tables=t_gen_order, gen_item")).andExpect(status().isOk())
                .andReturn().getResponse().getContentAsByteArray();
        // The tables are dropped before any assertion, so a failing assertion does not leave them
        // behind.
        jdbcTemplate.execute("drop table t_gen_order, gen_item");
        ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip));
        String files = "";
        for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
            // Each entry is appended as a "== name" header line followed by its contents, decoded
            // with the platform charset.
            files += "\n== " + entry.getName() + "\n" + new String(in.readAllBytes());
        }
        // GenOrder shows that the prefix was stripped from t_gen_order, while gen_item keeps its
        // name; int maps to Integer, bigint to Long, and a column comment follows the field.
        assertThat(files).contains("== GenOrderController.java", "== genOrder/list.html",
                "== GenOrderDO.java\npackage com.draviria.demo.domain;", "@author draviria", "Integer orderId;",
                "String buyerName; // buyer", "Long id;");
        // The split leaves one empty piece before the first header, so 25 pieces mean 24 entries
        // across the two tables.
        assertThat(files.split("\n== ")).hasSize(1 + 24);
    }

    @Test
    void fetchTplPathsMatchesStrategyIgnoringCase() {
        // The lowercase name "entity" is accepted and selects only its four templates.
        assertThat(GenStrategyEnum.fetchTplPaths("entity")).containsOnlyKeys("menu.sql", "vo.java", "domain.java", "mapper.xml")
                .containsEntry("vo.java", "templates/gen/tpl/vo.java.vm");
        // An unknown strategy name yields 12 templates rather than an error.
        assertThat(GenStrategyEnum.fetchTplPaths("nope")).hasSize(12);
    }

    @Test
    void rejectsEmptyOrUnknownTables() throws Exception {
        // An empty list gives 400, and a table with no columns gives 404.
        mvc.perform(get("/gen/code?tables=")).andExpect(status().isBadRequest());
        mvc.perform(get("/gen/code?tables=no_such_table")).andExpect(status().isNotFound());
    }
}
