/*
 * Runs the class-level LessThanDate constraint through the default Jakarta Bean Validation
 * validator on two nested beans. Period names its start and end as the first and second
 * properties, while Unnamed names properties it does not have. The tests pin down four cases. An
 * end equal to the start passes, and so does a missing end. An end one day earlier gives one
 * violation, and so do the missing properties.
 */
package be.seldetor.emr.common.validation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.seldetor.emr.common.validation.constraints.LessThanDate;

import jakarta.validation.ConstraintViolation;
import jakarta.validation.Validation;
import jakarta.validation.Validator;

import java.util.Date;
import java.util.Set;

import org.junit.jupiter.api.Test;

class LessThanDateValidatorTest {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000. The first factor is a long, so
     * the whole product is computed in long.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private final Validator validator = Validation.buildDefaultValidatorFactory().getValidator();

    @Test
    void acceptsAPeriodThatEndsOnOrAfterItsStart() {
        final Date start = new Date();
        assertTrue(validator.validate(new Period(start, new Date(start.getTime() + DAY))).isEmpty());
        assertTrue(validator.validate(new Period(start, start)).isEmpty());
        assertTrue(validator.validate(new Period(start, null)).isEmpty());
    }

    @Test
    void rejectsAPeriodThatEndsBeforeItsStart() {
        final Date start = new Date();
        final Set<ConstraintViolation<Period>> violations = validator.validate(new Period(start, new Date(start.getTime() - DAY)));
        assertEquals(1, violations.size());
        // The message comes back as the bare key error.incorrectdateperiod, not as a translated
        // text.
        assertEquals("error.incorrectdateperiod", violations.iterator().next().getMessage());
    }

    @Test
    void rejectsABeanWithoutTheNamedProperties() {
        assertEquals(1, validator.validate(new Unnamed()).size());
    }

    /**
     * The names given here must match this bean's properties. Unnamed shows that a mismatch is
     * reported as a violation rather than ignored.
     */
    @LessThanDate(first = "start", second = "end")
    public static class Period {

        private final Date start;
        private final Date end;

        Period(final Date start, final Date end) {
            this.start = start;
            this.end = end;
        }

        public Date getStart() {
            return start;
        }

        public Date getEnd() {
            return end;
        }
    }

    @LessThanDate(first = "from", second = "to")
    public static class Unnamed {
    }
}
