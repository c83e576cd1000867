package be.seldetor.emr.client.copilotkit;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a bridge method as a CopilotKit tool; {@link CopilotKitToolScanner} turns it into a {@link ToolDefinition}
 * named after the method.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface CopilotKit {

    CopilotKitType type();

    String description();

    String render() default "";

    String card() default "";

    String placeholder() default "";

    boolean required() default false;
}
