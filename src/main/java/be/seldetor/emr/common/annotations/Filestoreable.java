/*
 * Method annotation kept at runtime that names a filestore operation, a read byte limit defaulting
 * to -1, and an entity path defaulting to NONE.
 */
package be.seldetor.emr.common.annotations;

import be.seldetor.emr.common.filestore.FilestoreEntityPath;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Filestoreable {

    /**
     * The cast makes the product long: 10 × 1024 × 1024 = 10485760.
     */
    long TEN_MB = (long) 10 * 1024 * 1024;

    FilestoreOperationType operation();

    long maxReadBytes() default -1;

    FilestoreEntityPath path() default FilestoreEntityPath.NONE;
}
