/*
 * Checks PasswordUtils against sample passwords. isPasswordStrong gives a yes or no,
 * passwordStrongMessages gives the text of the broken rule or an empty string when none is broken,
 * and calculatePasswordStrength gives a rating.
 */
package be.seldetor.emr.common.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The rules a new password (the password change after a one-time password) must meet, and what it is told when it fails. */
class PasswordRulesTest {

    @Test
    void strongPasswordPassesAndItsLengthRatesIt() {
        assertTrue(PasswordUtils.isPasswordStrong("Kw9#mZ4!qL"));
        assertEquals("", PasswordUtils.passwordStrongMessages("Kw9#mZ4!qL"));
        assertEquals(PasswordStrength.VERY_GOOD, PasswordUtils.calculatePasswordStrength("Kw9#mZ4!qL"));
        // Adding two characters to the ten of the first password lifts the rating from VERY_GOOD
        // to EXCELLENT, so here length alone moves it.
        assertEquals(PasswordStrength.EXCELLENT, PasswordUtils.calculatePasswordStrength("Kw9#mZ4!qLx7"));
    }

    @Test
    void weakPasswordsFailWithTheRuleTheyBreak() {
        assertFalse(PasswordUtils.isPasswordStrong("Kw9#mZ4!qDoctor"));
        assertEquals("Not the word Doctor", PasswordUtils.passwordStrongMessages("Kw9#mZ4!qDoctor"));
        assertEquals("No letters in sequence, such as abc", PasswordUtils.passwordStrongMessages("Kw9#mZ4!abc"));
        assertEquals("No character three times in a row, such as 444", PasswordUtils.passwordStrongMessages("Kw9#mZ444!qL"));
        // This password has only one of the listed special characters, #, which is one short of
        // the two required.
        assertEquals("At least 2 special characters (!#$%&()*+<=>?@)", PasswordUtils.passwordStrongMessages("Kw9#mZ4qLx7"));
        // Only lowercase letters and digits, with no capitals or special characters, rates
        // LACKING.
        assertEquals(PasswordStrength.LACKING, PasswordUtils.calculatePasswordStrength("kw9mz4qlx7"));
    }
}
