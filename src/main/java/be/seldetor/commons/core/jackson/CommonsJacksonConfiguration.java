/*
 * Spring Boot auto-configuration that exposes HealthConnectModule as a Jackson Module bean. It is
 * active only when Jackson's ObjectMapper is on the classpath.
 */
package be.seldetor.commons.core.jackson;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.http.HttpMessageConvertersAutoConfiguration;
import org.springframework.context.annotation.Bean;

/**
 * Ordered before the HTTP message converter auto-configuration, so the module bean is already
 * defined when that configuration is processed.
 */
@AutoConfiguration
@AutoConfigureBefore(HttpMessageConvertersAutoConfiguration.class)
@ConditionalOnClass(ObjectMapper.class)
public class CommonsJacksonConfiguration {

    @Bean
    public com.fasterxml.jackson.databind.Module healthConnectModule() {
        return new HealthConnectModule();
    }
}
