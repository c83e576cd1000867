/*
 * Marks methods and is kept at runtime for reflection. Its value lists module domains and defaults
 * to ModuleDomainEnum.NONE.
 */
package be.seldetor.emr.common.annotations;

import be.seldetor.emr.common.enums.ModuleDomainEnum;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface AuditTransient {

  ModuleDomainEnum[] value() default ModuleDomainEnum.NONE;
}
