/*
 * Mixin for resources with Composition sections: gathers the entry references of every section
 * into one list and resolves those whose embedded resource is a BeLaboratoryReport.
 */
package be.quaromex.fhir.r4.resources.decorators;

import be.quaromex.fhir.ehealth.resources.BeLaboratoryReport;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.hl7.fhir.r4.model.Composition;

public interface SectionResource extends ReferenceResource {
    List<Composition.SectionComponent> getSection();

    default List<BeLaboratoryReport> getSectionEntryBeDiagnosticReportResolved() {
        // Only the top-level sections are read; nested sections are not walked, and results follow
        // section order, then entry order within each section.
        return getResolved(() -> getSection().stream()
            .map(Composition.SectionComponent::getEntry)
            .flatMap(Collection::stream)
            .collect(Collectors.toList()), BeLaboratoryReport.class);
    }

    default Optional<BeLaboratoryReport> getSectionEntryBeDiagnosticReportFirstRepResolved() {
        return getSectionEntryBeDiagnosticReportResolved().stream().findFirst();
    }
}
