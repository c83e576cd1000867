/*
 * Plain record of a contact's date and subcontacts for the AI. empty() yields a null date and an
 * immutable empty subcontact list, so its subcontacts are never null.
 */
package be.seldetor.emr.client.copilotkit.context;

import java.util.List;

/**
 * The contact the AI Companion was opened from: its subcontacts, each with its
 * SOEP items split per section and its treatments. {@link #actionDate} is null
 * for a contact without a date.
 */
public record AiContactContext(String actionDate, List<AiSubContactContext> subContacts) {

    /** The value for a missing contact or one without subcontact data. */
    public static AiContactContext empty() {
        return new AiContactContext(null, List.of());
    }
}
