/*
 * Registers two URL shortcuts without controllers: /codegen answers with a redirect to the static
 * page, while /gen renders the gen/index view directly.
 */
package com.draviria.core.config;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.ViewControllerRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * 配置直接导航url
 */
@Configuration
public class MvcConfig implements WebMvcConfigurer {
    private static final Logger log = LoggerFactory.getLogger(MvcConfig.class);

    /**
     * Spring MVC calls this once during setup, so the log line appears at startup, not on each
     * request.
     */
    public void addViewControllers(ViewControllerRegistry registry) {
        // /codegen 请求自动跳转 /codegen.html => static/codegen.html
        log.info("====> CodeGenerator path /codegen");
        registry.addRedirectViewController("/codegen", "/codegen.html");

        // gen目录下templates/gen/index.html
        registry.addViewController("/gen").setViewName("gen/index");
    }
}
