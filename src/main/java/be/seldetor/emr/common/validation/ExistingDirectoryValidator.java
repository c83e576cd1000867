/*
 * Accepts a string only when it names a directory that exists on the local file system at the
 * moment of validation.
 */
package be.seldetor.emr.common.validation;

import be.seldetor.emr.common.validation.constraints.ExistingDirectory;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;

import org.apache.commons.lang3.StringUtils;

public class ExistingDirectoryValidator implements ConstraintValidator<ExistingDirectory, String> {

    @Override
    public void initialize(final ExistingDirectory constraintAnnotation) {
    }

    @Override
    public boolean isValid(final String value, final ConstraintValidatorContext context) {
        try {
            // Unlike most validators here, null or blank is invalid. A path that does not exist or
            // is not a directory also fails, and malformed paths are caught below.
            return StringUtils.isNotBlank(value) && Files.isDirectory(Path.of(value));
        } catch (InvalidPathException | SecurityException ex) {
            return false;
        }
    }

}
