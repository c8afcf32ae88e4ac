/*
 * Starts the Spring Boot application, then logs where it runs and which database it uses. Two
 * CommandLineRunner beans run once the context has started: one queries the database version, the
 * other logs multipart limits, active profiles, the data source and the server port. Beans are
 * looked up through SpringContextHolder rather than injected. The database URL and port lines are
 * therefore printed twice, once by a runner and once more after startup returns.
 */
package com.draviria.core;

import com.draviria.core.assist.SpringContextHolder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.CommandLineRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.jdbc.DataSourceProperties;
import org.springframework.boot.autoconfigure.web.ServerProperties;
import org.springframework.boot.autoconfigure.web.servlet.MultipartProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.core.env.Environment;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootApplication
public class CodeGeneratorApplication {

    private static final Logger log = LoggerFactory.getLogger(CodeGeneratorApplication.class);

    @Autowired
    private Environment env;
    @Autowired
    private JdbcTemplate jdbcTemplate;

    public static void main(String[] args) {
        SpringApplication.run(CodeGeneratorApplication.class, args);
        showProjectInfo();
    }

    /**
     * Runs only after SpringApplication.run has returned, so the context has finished starting
     * before the beans are looked up.
     */
    private static void showProjectInfo() {
        ServerProperties serverProperties = SpringContextHolder.getBean(ServerProperties.class);
        DataSourceProperties dataSourceProperties = SpringContextHolder.getBean(DataSourceProperties.class);
        log.warn("====> DataSource：{}", dataSourceProperties.getUrl());
        log.warn("====> run at http://localhost:{}{}",
                serverProperties.getPort(), serverProperties.getServlet().getContextPath());
    }

    // 验证数据库连接
    @Bean
    public CommandLineRunner _jdbc() {
        // Uses the first row of the version query. This runner has no try/catch, so a failing or
        // empty query propagates out of it and Spring Boot aborts startup.
        return args -> {
            log.info("DB version: {}", this.jdbcTemplate
                    .query("select version()", (rs, row) -> rs.getObject(1))
                    .get(0));
        };
    }

    @Bean
    CommandLineRunner init() {
        return args -> {
            // Any exception is caught and logged, so a missing bean or property here never stops
            // the application.
            try {
                log.info("{}", env.getProperty("spring.servlet.multipart.maxFileSize"));
                final MultipartProperties multipartProperties = SpringContextHolder.getBean(MultipartProperties.class);
                log.info("multipart: {} {}", multipartProperties.getMaxFileSize(), multipartProperties.getMaxRequestSize());
                log.info("MultipartResolver: {}", SpringContextHolder.getBean("multipartResolver").getClass().getName());

                // Logs an empty line when no profile is active, while the raw property on the next
                // line logs null if it is unset.
                log.info("{}", String.join(" ", env.getActiveProfiles()));
                log.info("{}", env.getProperty("spring.profiles.active"));
                final DataSourceProperties dsProps = SpringContextHolder.getBean(DataSourceProperties.class);
                log.warn("====> DataSource：{}", dsProps.getUrl());
                // Only the username is read from the properties. The password slot is a fixed
                // literal mask.
                log.warn("====> DB username/password: {}/{}", dsProps.getUsername(), "******");
                final ServerProperties svcProps = SpringContextHolder.getBean(ServerProperties.class);
                log.warn("====> run at http://localhost:{}{}",
                        svcProps.getPort(), svcProps.getServlet().getContextPath());
            } catch (Exception e) {
                log.warn(e.getMessage(), e);
            }
        };
    }
}
