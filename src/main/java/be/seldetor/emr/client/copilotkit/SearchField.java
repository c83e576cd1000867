package be.seldetor.emr.client.copilotkit;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * One structured search field of a search tool: the {@link #bridgeMethod} is called with the typed text, and
 * {@link #prefillParam} names the tool parameter whose value prefills the field.
 */
@Target({})
@Retention(RetentionPolicy.RUNTIME)
public @interface SearchField {

    String name();

    String label();

    String placeholder() default "";

    String bridgeMethod();

    String prefillParam() default "";
}
