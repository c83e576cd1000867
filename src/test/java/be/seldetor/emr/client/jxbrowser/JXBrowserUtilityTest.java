/*
 * Sets the web components URL and checks that isAbsenceCall accepts any path on that URL's host,
 * while refusing hosts that only start with the same text, whether as a longer domain or a longer
 * label.
 */
package be.seldetor.emr.client.jxbrowser;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.seldetor.emr.common.utils.Configuration;

import org.junit.jupiter.api.Test;

/** Which browser requests count as absence traffic, and so get the practice's authorization headers. */
class JXBrowserUtilityTest {

    @Test
    void absenceCallsAreThoseOnTheWebComponentsHostOnly() {
        Configuration.setProperty("cc.webcomponents.url", "https://components.example.org/webcomponents");
        assertTrue(JXBrowserUtility.isAbsenceCall("https://components.example.org/webcomponents/absence"));
        // A path outside /webcomponents still counts, so the match is on the host and not on the
        // path.
        assertTrue(JXBrowserUtility.isAbsenceCall("https://components.example.org/assets/main.js"));
        assertFalse(JXBrowserUtility.isAbsenceCall("https://components.example.org.other.net/webcomponents/absence"));
        assertFalse(JXBrowserUtility.isAbsenceCall("https://components.example.organic.net/"));
    }
}
