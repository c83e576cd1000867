/*
 * Switches Configuration into test mode once for the whole class. The tests then read a list, a
 * path, a missing long with its default, and a message whose placeholders are filled by position.
 */
package be.seldetor.emr.common.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ConfigurationTest {

    @BeforeAll
    static void testMode() {
        // @BeforeAll runs once before any test of the class, so every read below goes through test
        // mode.
        Configuration.setTestMode(true);
    }

    @Test
    void readsTheTestFileOverTheDefaults() {
        assertArrayEquals(new String[] {"a", "b", "c"}, Configuration.getProperties("test.list"));
        // The expected value is built from user.home at run time. The test passes on every machine
        // only if the configured value depends on the home directory rather than holding a fixed
        // path.
        assertEquals(System.getProperty("user.home") + "/emr-data", Configuration.getProperty("test.home.path"));
        assertEquals(42L, Configuration.getLongProperty("test.missing", 42L));
    }

    @Test
    void fillsPlaceholdersByPosition() {
        // With one argument the second placeholder comes out empty. An argument that itself reads
        // $1 is inserted as it is and is not filled in again.
        assertEquals("Dear A, your appointment is at ",
                Configuration.getPropertyWithContext("test.greeting", "A"));
        assertEquals("Dear $1, your appointment is at 10:00",
                Configuration.getPropertyWithContext("test.greeting", "$1", "10:00"));
    }
}
