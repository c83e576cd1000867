/*
 * Jackson-mapped engine settings tied to a JSON resource name; hardware acceleration is on and the
 * switch list is empty unless the JSON or getDefault fills them. Lombok generates the accessors.
 */
package be.seldetor.emr.client.jxbrowser.pools;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class JxBrowserEngineSettings {
    public static final String JXBROWSER_SETTINGS_JSON = "/jxbrowser-settings.json";

    @JsonProperty("hardwareAcceleration")
    private boolean hardwareAcceleration = true;

    @JsonProperty("switches")
    private List<String> switches = new ArrayList<>();

    public static JxBrowserEngineSettings getDefault() {
        JxBrowserEngineSettings settings = new JxBrowserEngineSettings();
        settings.setHardwareAcceleration(true);
        // List.of gives an unmodifiable list, so callers must replace the default switches rather
        // than add to them.
        settings.setSwitches(List.of(
            "--disable-notifications",
            "--disable-google-traffic",
            "--force-color-profile=srgb",
            "--disable-features=FluentScrollbar"
        ));
        return settings;
    }
}
