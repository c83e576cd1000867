/*
 * Builds the probe script in fill mode, without the write probe and with a one-item JSON payload,
 * and checks that the mode and payload were filled in, the fill results appear, and none of the
 * three placeholders is left.
 */
package be.seldetor.emr.client.jxbrowser.eform;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class EFormProbeScriptTest {

    @Test
    void fillScriptIsTheProbeWithModeFlagAndPayloadFilledIn() throws Exception {
        String script = EFormProbeScript.script(EFormProbeScript.Mode.FILL, false, "[{\"selector\":\"#dob\"}]");

        assertTrue(script.contains("'fill'"));
        assertTrue(script.contains("[{\"selector\":\"#dob\"}]"));
        assertTrue(script.contains("fillResults"));
        assertFalse(script.contains("__MODE__") || script.contains("__WRITE_PROBE__") || script.contains("__FILL_PAYLOAD__"));
    }
}
