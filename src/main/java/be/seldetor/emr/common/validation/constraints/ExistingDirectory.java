/*
 * Bean validation constraint: A path names an existing directory.
 */
package be.seldetor.emr.common.validation.constraints;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;

import be.seldetor.emr.common.validation.ExistingDirectoryValidator;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import static java.lang.annotation.ElementType.FIELD;
import static java.lang.annotation.ElementType.METHOD;
import static java.lang.annotation.ElementType.TYPE;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

/**
 * Runtime retention lets the provider run ExistingDirectoryValidator, which checks the path
 * against the file system.
 */
@Documented
@Target({ TYPE, METHOD, FIELD })
@Retention(RUNTIME)
@Constraint(validatedBy = ExistingDirectoryValidator.class)
public @interface ExistingDirectory {

    // Unlike most keys in this package, it starts with "error." rather than "validation.error.",
    // so it must exist under that prefix in whatever resolves messages.
    String message() default "error.nofolder";

    // Empty means the Default group.
    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
