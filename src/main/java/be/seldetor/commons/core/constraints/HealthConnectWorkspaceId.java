/*
 * Declares a composed constraint with no validator of its own that relies on @IdentifierTypedValue
 * typed to the domain HealthConnectWorkspaceId class. The class is written fully qualified because
 * the bare name would resolve to this annotation.
 */
package be.seldetor.commons.core.constraints;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;
import jakarta.validation.ReportAsSingleViolation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE, ElementType.TYPE_USE})
@Documented
@Retention(RetentionPolicy.RUNTIME)
@IdentifierTypedValue(type = be.seldetor.commons.core.domain.identifier.HealthConnectWorkspaceId.class)
@Constraint(validatedBy = {})
@ReportAsSingleViolation
public @interface HealthConnectWorkspaceId {

  // Composing failures are folded by @ReportAsSingleViolation into one violation using this key.
  String message() default "{hip.validation.constraints.HealthConnectWorkspaceId.message}";

  Class<?>[] groups() default {};

  Class<? extends Payload>[] payload() default {};
}
