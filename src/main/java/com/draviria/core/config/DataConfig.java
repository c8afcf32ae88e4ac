/*
 * Turns on annotation-driven transaction management for the application's beans.
 */
package com.draviria.core.config;

import org.springframework.context.annotation.Configuration;
import org.springframework.transaction.annotation.EnableTransactionManagement;

@Configuration
@EnableTransactionManagement
public class DataConfig {}
