/*
 * Checks message lookup in I18NUtility for a given Language. A parameter passed as an Object array
 * or as varargs gives the same text, and an unknown key comes back as the key itself. An enum
 * constant is looked up under its simple class name, a dot and its constant name.
 */
package be.seldetor.emr.common.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ConsentValueType;

import org.junit.jupiter.api.Test;

class I18NUtilityTest {

    /** A key of the message bundle whose text takes one parameter. */
    private static final String KEY_WITH_PARAMETER = "resendpwd.mail.message.line3";

    @Test
    void fillsTheParametersInBothForms() {
        final String withArray = I18NUtility.getMessageForLanguage(KEY_WITH_PARAMETER, new Object[] {"Practice X"}, Language.EN);
        assertTrue(withArray.contains("Practice X"), withArray);
        // The placeholder {0} must be gone, not merely have the value appear next to it.
        assertFalse(withArray.contains("{0}"), withArray);
        assertEquals(withArray, I18NUtility.getMessageForLanguage(KEY_WITH_PARAMETER, Language.EN, "Practice X"));
    }

    @Test
    void returnsAMissingKeyAsItIs() {
        assertEquals("no.such.key", I18NUtility.getMessageForLanguage("no.such.key", Language.FR));
        // A missing key comes back unchanged even when parameters are given, so no formatting is
        // applied to it.
        assertEquals("no.such.key", I18NUtility.getMessageForLanguage("no.such.key", new Object[] {"x"}, Language.FR));
    }

    @Test
    void looksAnEnumConstantUpUnderItsClassAndName() {
        assertEquals(I18NUtility.getMessageForLanguage("ConsentValueType.AGREED", Language.EN),
                I18NUtility.getMessageForLanguage(ConsentValueType.AGREED, Language.EN));
        // Guards against the previous assertion passing only because both calls fell back to the
        // bare key, which would make them equal.
        assertNotEquals("ConsentValueType.AGREED", I18NUtility.getMessageForLanguage(ConsentValueType.AGREED, Language.EN));
    }
}
