/*
 * Spring qualifier that tags the AuthenticationProvider built from the product-name property and
 * the points that inject it; CommonSecurityFactory also checks for it before it registers its own.
 */
package be.seldetor.commons.core.security;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.beans.factory.annotation.Qualifier;

@Documented
@Target({ElementType.PARAMETER, ElementType.CONSTRUCTOR, ElementType.METHOD, ElementType.ANNOTATION_TYPE, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Qualifier
public @interface CorilusIamAuthProvider {
}
