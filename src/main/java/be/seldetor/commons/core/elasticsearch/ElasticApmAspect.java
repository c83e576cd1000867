/*
 * Names the current Elastic APM transaction after the controller method that handles the request
 * (SimpleClassName#method), so transactions are not all grouped under the servlet or handler name.
 */
package be.seldetor.commons.core.elasticsearch;

import co.elastic.apm.api.ElasticApm;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;

@Aspect
public class ElasticApmAspect {

  @Before("@within(org.springframework.web.bind.annotation.RestController)"
      + " || @within(org.springframework.stereotype.Controller)")
  public void nameTransaction(final JoinPoint joinPoint) {
    ElasticApm.currentTransaction()
        .setName(joinPoint.getSignature().getDeclaringType().getSimpleName() + "#" + joinPoint.getSignature().getName());
  }
}
