/*
 * Serves GET /gen/code. For each requested table it reads the column list from information_schema
 * of the current database and adds a camelCase field name and a Java type to each column. It then
 * renders every template of the configured strategy with Velocity and writes each result as one
 * zip entry, all in memory, returned as code.zip. Tables are handled in request order; an empty
 * list gives 400, and a table with no columns gives 404 and aborts the whole download.
 */
package com.draviria.core.gen;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.ByteArrayOutputStream;
import java.io.StringWriter;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ClassPathResource;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.*;
import org.springframework.web.server.ResponseStatusException;

// 代码生成: 渲染各表的模版, 打包成 zip
@RestController
public class GenController {

    @Autowired
    private JdbcTemplate jdbcTemplate;
    @Autowired
    private GenConfigProps genConfigProps;

    @GetMapping("/gen/code")
    public ResponseEntity<byte[]> code(@RequestParam(defaultValue = "") String[] tables) throws Exception {
        // The test shows that an empty tables= value arrives as a zero-length array, so it is
        // rejected before any query runs.
        if (tables.length == 0) {
            throw new ResponseStatusException(HttpStatus.BAD_REQUEST);
        }
        GenConfigProps.Comment comment = genConfigProps.getComment();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String name : tables) {
                // Spring splits the parameter on commas without trimming, so "a, b" gives " b";
                // trimming lets spaces follow the commas.
                String table = name.trim();
                List<Map<String, Object>> columns = jdbcTemplate.queryForList("select column_name name, data_type type,"
                        + " column_comment comment, column_key colKey from information_schema.columns"
                        + " where table_schema = database() and table_name = ? order by ordinal_position", table);
                if (columns.isEmpty()) {
                    throw new ResponseStatusException(HttpStatus.NOT_FOUND, table);
                }
                for (Map<String, Object> column : columns) {
                    column.put("field", camel((String) column.get("name")));
                    // Data types missing from the configured mapping fall back to String.
                    column.put("javaType", genConfigProps.getMapping().getOrDefault(column.get("type"), "String"));
                }
                // The prefix is removed only when the flag string parses as true and the table
                // starts with the prefix; with prefix t_, t_gen_order becomes gen_order and then
                // genOrder.
                String classname = camel(Boolean.parseBoolean(comment.getAuthRemoePrefix()) && table.startsWith(comment.getTablePrefix())
                        ? table.substring(comment.getTablePrefix().length()) : table);
                VelocityContext ctx = new VelocityContext();
                ctx.put("cfg", comment);
                ctx.put("tableName", table);
                ctx.put("classname", classname);
                ctx.put("className", StringUtils.capitalize(classname));
                ctx.put("columns", columns);
                // Only the values of the strategy's name-to-path map are used, in the map's
                // iteration order.
                for (String path : GenStrategyEnum.fetchTplPaths(genConfigProps.getConfig().getCodegenStrategy().name()).values()) {
                    StringWriter out = new StringWriter();
                    // The same context is shared by every template of this table; the path is
                    // passed as the log tag.
                    Velocity.evaluate(ctx, out, path, new ClassPathResource(path).getContentAsString(UTF_8));
                    // 文件名由模版的 #set($file = ...) 给出
                    zip.putNextEntry(new ZipEntry((String) ctx.get("file")));
                    zip.write(out.toString().getBytes(UTF_8));
                }
            }
        }
        // The try block has closed the zip before this point, so the zip's central directory is
        // already in the bytes.
        return ResponseEntity.ok().header("Content-Disposition", "attachment; filename=code.zip").body(bytes.toByteArray());
    }

    // snake_case => camelCase
    static String camel(String name) {
        // Each underscore and the character after it become that character upper-cased: order_id
        // gives orderId; a trailing underscore stays because nothing follows it.
        return Pattern.compile("_(.)").matcher(name).replaceAll(m -> m.group(1).toUpperCase());
    }
}
