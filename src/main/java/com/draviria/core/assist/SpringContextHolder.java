/*
 * Holds the application context that Spring hands to this component in a static field, so code
 * outside Spring can fetch beans by type or name.
 */
package com.draviria.core.assist;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

// 静态取 bean
@Component
public class SpringContextHolder implements ApplicationContextAware {

    private static ApplicationContext context;

    @Override
    public void setApplicationContext(ApplicationContext ctx) {
        context = ctx;
    }

    /**
     * Works only after Spring has called setApplicationContext; until then the field is null.
     */
    public static <T> T getBean(Class<T> type) {
        return context.getBean(type);
    }

    public static Object getBean(String name) {
        return context.getBean(name);
    }
}
