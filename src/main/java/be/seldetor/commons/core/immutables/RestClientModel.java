package be.seldetor.commons.core.immutables;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.immutables.value.Value;

/**
 * Meta-annotation to make client model related POJO.
 * <ul>
 * <li>Getter methods are flattened.</li>
 * <li>Collection fields are depluralized.</li>
 * </ul>
 *
 * <h3>Usage</h3>
 *
 * <p>Use on your consuming model definitions interfaces:</p>
 *
 * <pre>
 * <code>&#64;RestClientModel
 *  public interface Patient {
 *      List &lt;Phone&gt; getPhones();
 *      Optional &lt;Integer&gt; getAge();
 *  }
 * </code>
 * </pre>
 *
 *
 */
@Inherited
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
@Value.Style(
    depluralize = true,
    jdkOnly = true,
    get = { "is*", "get*" },
    validationMethod = Value.Style.ValidationMethod.NONE
)
public @interface RestClientModel {}
