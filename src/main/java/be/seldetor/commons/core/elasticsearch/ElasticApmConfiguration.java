/*
 * Spring Boot auto-configuration that registers a single ElasticApmAspect bean, named after its
 * factory method.
 */
package be.seldetor.commons.core.elasticsearch;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.context.annotation.Bean;

@AutoConfiguration
public class ElasticApmConfiguration {
  @Bean
  public ElasticApmAspect apmTransactionNameWorkaroundAspect() {
    return new ElasticApmAspect();
  }
}
