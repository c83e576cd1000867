package be.seldetor.emr.client.copilotkit.context;

import java.util.List;

/**
 * One subcontact in the chart: its title and type plus the six SOEP sections (each a
 * list of SOEP items) and its treatments, kept as a separate list.
 */
public record AiSubContactContext(
        String title,
        String type,
        List<AiSoepItem> subjective,
        List<AiSoepItem> objective,
        List<AiSoepItem> evaluation,
        List<AiSoepItem> planning,
        List<AiSoepItem> reason,
        List<AiSoepItem> treatmentNotes,
        List<AiTreatmentItem> treatments) {
}
