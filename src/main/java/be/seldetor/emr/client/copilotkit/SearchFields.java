package be.seldetor.emr.client.copilotkit;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a {@link SearchTool @SearchTool} method as using structured search fields instead of one text query.
 * The declared fields become the top level parameters the AI supplies; a filled-in field searches that value
 * and an empty field is left unsearched, so the AI narrows the search by providing more than one field.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SearchFields {

    /**
     * The fields the AI fills in to search. Each becomes a parameter of the bridged tool on the backend.
     */
    SearchField[] value();
}
