/*
 * Immutable record of one discovery: the title, frame and field counts, a truncation flag and the
 * field descriptors.
 */
package be.seldetor.emr.client.jxbrowser.eform;

import java.util.List;

/**
 * Result of one field discovery over the <em>live</em> eForm page of a tab.
 *
 * @param formTitle best-effort form title
 * @param frameCount number of frames
 * @param fieldCount number of fields
 * @param truncated true when not all fields were reported
 * @param fields the field descriptors found
 */
public record EFormFieldSnapshot(
        String formTitle,
        int frameCount,
        int fieldCount,
        boolean truncated,
        List<EFormFieldDescriptor> fields) {

    /**
     * Used when the browser is closed or the probe could not run. The title is null rather than
     * empty.
     */
    public static EFormFieldSnapshot empty() {
        return new EFormFieldSnapshot(null, 0, 0, false, List.of());
    }

}
