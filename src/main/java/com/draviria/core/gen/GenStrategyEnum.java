/*
 * Each strategy names the template files it generates. ALL keeps the default list of twelve, while
 * BACK, MAPPER_ENTITY and ENTITY override it with smaller subsets of eight, five and four.
 * fetchTplPaths turns a strategy code into a map from each template name to its classpath
 * location.
 */
package com.draviria.core.gen;

import env.ext.KV;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * 代码生成策略
 */
public enum GenStrategyEnum {
    // 全部模版
    ALL,
    // 后端相关模版
    BACK{
        @Override
        public List<String> templates() {
            return Arrays.asList("menu.sql",
                    "vo.java", "domain.java", "mapper.xml", "mapper.java",
                    "controller.java", "service.java", "service.impl.java");
        }
    },
    // 生成mapper和Do文件
    MAPPER_ENTITY{
        @Override
        public List<String> templates() {
            return Arrays.asList("menu.sql",
                    "vo.java", "domain.java", "mapper.xml", "mapper.java");
        }
    },
    // 生成do文件
    ENTITY{
        @Override
        public List<String> templates() {
            return Arrays.asList("menu.sql", "vo.java", "domain.java", "mapper.xml");
        }
    },
    ;

    /**
     * Default list used by ALL; the other constants override it.
     */
    public List<String> templates() {
        return Arrays.asList(
                "domain.java", "mapper.java", "mapper.xml", "vo.java", "menu.sql",
                "list.html", "form.html", "list.js", "tree.js",
                "controller.java", "service.java", "service.impl.java");
    }
    /**
     * Matches the code against constant names ignoring case; an unknown or null code falls back to
     * ALL. For example, "entity" yields four entries such as "vo.java" mapped to
     * "templates/gen/tpl/vo.java.vm". Every list has distinct names, so toMap never meets a
     * duplicate key.
     */
    static Map<String, String> fetchTplPaths(String code) {
        String prefix = "templates/gen/tpl/";
        return Stream.of(GenStrategyEnum.values()).filter(item -> item.name().equalsIgnoreCase(code))
                .findFirst()
                .orElse(ALL)
                .templates().stream()
                .map(name -> KV.createSKV(name, prefix + name + ".vm"))
                .collect(Collectors.toMap(kv -> kv.firstKey(), kv -> kv.firstEntry().getValue()));
    }
}
