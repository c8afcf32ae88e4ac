/*
 * Binds the codegen section of classpath codegen.yml, read through a YAML property source factory,
 * into three groups: generation settings, author and package metadata, and a free string map.
 * Spring fills these through the setters, and any section missing from the file leaves its field
 * null.
 */
package com.draviria.core.gen;

import env.ext.supports.YamlPropertySourceFactory;

import java.util.Map;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.PropertySource;
import org.springframework.stereotype.Component;

@Component
@PropertySource(value = "classpath:/codegen.yml", factory = YamlPropertySourceFactory.class)
@ConfigurationProperties(prefix = "codegen")
public class GenConfigProps {

    public enum CodegenStrategy {
        ALL, BACK, ENTITY, MAPPER_ENTITY
    }

    @lombok.Data
    public static class Comment {
        private String author;
        private String email;
        private String packages;
        private String authRemoePrefix;
        private String tablePrefix;
        private String menuName;
        private String menuPerm;
    }

    @lombok.Data
    public static class Config {
        /**
         * The YAML text must name one of the CodegenStrategy constants, otherwise binding fails.
         */
        private CodegenStrategy codegenStrategy;
    }

    private Config config;
    private Comment comment;
    /**
     * Keys and values come directly from the codegen.mapping entries in the YAML.
     */
    private Map<String, String> mapping;

    public void setConfig(Config config) {
        this.config = config;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    public void setMapping(Map<String, String> mapping) {
        this.mapping = mapping;
    }

    public Config getConfig() {
        return config;
    }

    public Comment getComment() {
        return comment;
    }

    public Map<String, String> getMapping() {
        return mapping;
    }
}
