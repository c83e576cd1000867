package be.seldetor.commons.core.immutables;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.immutables.value.Value;

/**
 * Meta-annotation to make an outgoing (request) client model related POJO.
 * <ul>
 * <li>The implementation is prefixed with "Immutable".</li>
 * <li>Getter methods are flattened and collection fields are depluralized.</li>
 * <li>All attributes are constructor parameters (of) and the builder is staged.</li>
 * </ul>
 */
@Inherited
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
@Value.Style(
    depluralize = true,
    jdkOnly = true,
    get = { "is*", "get*" },
    allParameters = true,
    stagedBuilder = true
)
public @interface OutputRestClientModel {}
