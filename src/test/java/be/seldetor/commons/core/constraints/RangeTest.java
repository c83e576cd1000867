/*
 * Checks the @Range constraint on records: min may not exceed max, equal bounds pass unless
 * exclusive, a null bound gives no violation, and a name that matches no component throws instead
 * of reporting a violation.
 */
package be.seldetor.commons.core.constraints;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.seldetor.commons.core.constraints.validators.ValidatorException;

import jakarta.validation.ConstraintViolation;
import jakarta.validation.Validation;
import jakarta.validation.ValidationException;
import jakarta.validation.Validator;

import java.util.Set;

import org.junit.jupiter.api.Test;

class RangeTest {

    /**
     * One default Jakarta validator is shared by all tests.
     */
    private static final Validator VALIDATOR = Validation.buildDefaultValidatorFactory().getValidator();

    @Range(min = "from", max = "to")
    record Interval(Integer from, Integer to) {
    }

    @Range(min = "from", max = "to", exclusive = true)
    record OpenInterval(Integer from, Integer to) {
    }

    /**
     * "until" matches no record component.
     */
    @Range(min = "from", max = "until")
    record MisnamedInterval(Integer from, Integer to) {
    }

    @Test
    void minMayNotExceedMaxAndTheViolationNamesTheMinField() {
        assertTrue(VALIDATOR.validate(new Interval(1, 5)).isEmpty());
        assertTrue(VALIDATOR.validate(new Interval(5, 5)).isEmpty());
        // A null bound is not compared, so it gives no violation.
        assertTrue(VALIDATOR.validate(new Interval(null, 5)).isEmpty());

        final Set<ConstraintViolation<Interval>> violations = VALIDATOR.validate(new Interval(6, 5));
        assertEquals(1, violations.size());
        // The single violation is reported on the min field, "from".
        assertEquals("from", violations.iterator().next().getPropertyPath().toString());
    }

    @Test
    void exclusiveRangeRejectsEqualBounds() {
        assertTrue(VALIDATOR.validate(new OpenInterval(4, 5)).isEmpty());
        // With exclusive set, 5 and 5 give one violation.
        assertEquals(1, VALIDATOR.validate(new OpenInterval(5, 5)).size());
    }

    @Test
    void unknownFieldIsAConfigurationErrorNotAViolation() {
        // The misnamed field makes validate throw a ValidationException whose cause is a
        // ValidatorException.
        final ValidationException thrown = assertThrows(ValidationException.class,
                () -> VALIDATOR.validate(new MisnamedInterval(1, 5)));
        assertInstanceOf(ValidatorException.class, thrown.getCause());
    }
}
