package be.seldetor.emr.client.copilotkit;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Describes a parameter of a {@link CopilotKit} tool method, which the AI supplies as a string. */
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface CopilotKitParam {

    String name();

    String description();

    boolean required() default false;
}
