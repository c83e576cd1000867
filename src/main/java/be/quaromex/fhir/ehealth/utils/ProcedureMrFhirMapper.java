/*
 * Converts procedures in both directions between the medical-record model and the FHIR R4
 * Procedure, leaving generic pieces such as meta, identifiers, periods, codings, notes and
 * references to the injected GeneralMrFhirMapper. toFhir fills a BeProcedure field by field and
 * sets only what the record holds, while toMr walks the FHIR resource through has-checks and feeds
 * an InputProcedure builder. Performers and status each go through a pair of private helpers, one
 * per direction. The mapper keeps no state beyond the shared general mapper.
 */
package be.quaromex.fhir.ehealth.utils;

import be.quaromex.fhir.ehealth.resources.BeProcedure;
import be.quaromex.services.medicalrecord.api.datatype.DomainReferenceType;
import be.quaromex.services.medicalrecord.api.datatype.IdentifierTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.ParticipantTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.ResourceType;
import be.quaromex.services.medicalrecord.api.medical.InputProcedure;
import be.quaromex.services.medicalrecord.api.medical.Procedure;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import org.hl7.fhir.r4.model.Reference;
import org.springframework.stereotype.Component;

@Component
public class ProcedureMrFhirMapper {

    private final GeneralMrFhirMapper fhirMapper;

    public ProcedureMrFhirMapper(final GeneralMrFhirMapper fhirMapper) {

        this.fhirMapper = fhirMapper;
    }

    /**
     * Optional record fields are copied only when present, so a missing value leaves the FHIR
     * element unset; identifier, status and performer are always set, and status becomes null when
     * the record's status string is absent or not one of the three known values.
     */
    public BeProcedure toFhir(final Procedure mrProcedure) {
        BeProcedure fhirProcedure = new BeProcedure();
        mrProcedure.getResourceId().ifPresent(it -> fhirProcedure.setId(it.toString()));
        mrProcedure.getUpdatedOn().ifPresent(it -> fhirProcedure.setMeta(fhirMapper.toFhirMeta(it, "http://hl7.org/fhir/StructureDefinition/Procedure", mrProcedure.getVersion())));
        mrProcedure.getPatientResourceId().ifPresent(it -> fhirProcedure.setSubject(fhirMapper.toFhir(it, "Patient")));
        mrProcedure.getNoteAnnotation().ifPresent(it -> fhirProcedure.addNote(fhirMapper.toFhirNote(it, null))); //should we send addressed ?
        fhirProcedure.setIdentifier(fhirMapper.toFhir(mrProcedure.getIdentifier()));
        fhirProcedure.setStatus(getStatus(mrProcedure));
        mrProcedure.getPerformedPeriod().ifPresent(it -> fhirProcedure.setPerformed(fhirMapper.toFhir(it)));
        mrProcedure.getCode().ifPresent(it -> fhirProcedure.setCode(fhirMapper.toFhirCodeableConcept(it, mrProcedure.getCodeText())));
        fhirProcedure.setPerformer(getPerformer(mrProcedure));
        // The category text is passed as null when absent, whereas the code text is handed over as
        // it stands.
        mrProcedure.getCategory().ifPresent(it -> fhirProcedure.setCategory(fhirMapper.toFhirCodeableConcept(it, mrProcedure.getCategoryText().orElse(null))));
        return fhirProcedure;
    }

    public Procedure toMr(final org.hl7.fhir.r4.model.Procedure fhirProcedure) {
        final InputProcedure.Builder builder = InputProcedure.builder();
        fhirMapper.getVersionNumber(fhirProcedure.getMeta()).ifPresent(builder::version);
        // updatedOn is first taken straight from lastUpdated, or left empty; when lastUpdated
        // exists, the later call through toMrMeta replaces this value.
        builder.updatedOn(Optional.ofNullable(fhirProcedure.getMeta().getLastUpdated()).map(Date::toInstant));
        // Identifiers are gathered here, keyed by system, from both the resource id and the
        // identifier list, and they reach the builder only at the end.
        final Map<String, Set<IdentifierTypeVO>> identifier = new HashMap<>();
        if (fhirProcedure.hasId()) {
            final IdentifierTypeVO identifierType = new IdentifierTypeVO();
            identifierType.setSystem("fhir-identifier");
            identifierType.setValue(fhirProcedure.getId());
            identifier.put("fhir-identifier", Set.of(identifierType));
        }
        if (fhirProcedure.hasMeta() && fhirProcedure.getMeta().hasLastUpdated()) {
            builder.updatedOn(fhirMapper.toMrMeta(fhirProcedure.getMeta()));
        }
        // A subject reference is kept only when it ends in a UUID preceded by at least one other
        // character, for example Patient/ followed by a UUID; a bare UUID or a non-UUID id is
        // dropped without error.
        if (fhirProcedure.hasSubject() && fhirProcedure.getSubject().hasReference() && fhirProcedure.getSubject().getReference().matches(".+\\b[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}\\b")) {
            builder.patientResourceId(fhirMapper.toMrCareProviderReference(fhirProcedure.getSubject()).getReference());
        }
        if (fhirProcedure.hasNote()) {
            // Only the first note's text is kept, and later notes are ignored.
            builder.note(fhirProcedure.getNote().get(0).getText());
        }
        if (fhirProcedure.hasIdentifier()) {
            fhirMapper.toMrIdentifiers(fhirProcedure.getIdentifier(), identifier);
        }
        if (fhirProcedure.hasStatus()) {
            builder.status(getMrStatus(fhirProcedure.getStatus()));
        }
        if (fhirProcedure.hasPerformed()) {
            builder.performedPeriod(fhirMapper.toMrPeriod(fhirProcedure.getPerformed()));
        }
        if (fhirProcedure.hasCode()) {
            builder.code(fhirProcedure.getCode().getCoding().stream().map(fhirMapper::toMrCodingType).toList());
            builder.codeText(fhirProcedure.getCode().getText());
        }
        if (fhirProcedure.hasPerformer()) {
            builder.performer(getMrPerformer(fhirProcedure.getPerformer()));
        }
        if (fhirProcedure.hasCategory()) {
            builder.category(fhirMapper.toMrCodingType(fhirProcedure.getCategory()));
        }
        builder.identifier(identifier); // must be put here as in some cases "fhir-identifier" is added
        return builder.build();
    }

    /**
     * Flattens the record's optional performer collection into one performer component per
     * participant; a participant without an individual yields a component whose actor is null.
     */
    private List<org.hl7.fhir.r4.model.Procedure.ProcedurePerformerComponent> getPerformer(final Procedure mrProcedure){
        return  mrProcedure.getPerformer().stream().flatMap(Collection::stream).map(this::toFhir)
            .map(
                it -> {
                    final org.hl7.fhir.r4.model.Procedure.ProcedurePerformerComponent performerComponent = new org.hl7.fhir.r4.model.Procedure.ProcedurePerformerComponent();
                    performerComponent.setActor(it);
                    return performerComponent;
                }
            ).toList();
    }

    /**
     * Each performer becomes one participant, in order. The actor type comes from the reference's
     * type element, or, when that is absent, from the type part of the reference itself, and the id
     * from the text after the last slash, so Practitioner/ followed by a UUID gives that type and
     * UUID; a non-UUID id makes UUID.fromString throw IllegalArgumentException. An actor whose
     * reference has no slash gives a participant with no individual.
     */
    private List<ParticipantTypeVO> getMrPerformer(final List<org.hl7.fhir.r4.model.Procedure.ProcedurePerformerComponent> performers) {
        return performers.stream().map(performer -> {
            ParticipantTypeVO participantType = new ParticipantTypeVO();

            if (performer.hasActor() && performer.getActor().hasReference() && performer.getActor().getReference().contains("/")) {
                String reference = performer.getActor().getReference();
                DomainReferenceType domainRef = new DomainReferenceType();
                domainRef.setType(ResourceType.ofType(performer.getActor().hasType() ? performer.getActor().getType() : performer.getActor().getReferenceElement().getResourceType()));
                domainRef.setReference(UUID.fromString(reference.substring(reference.lastIndexOf('/') + 1)));
                participantType.setIndividual(domainRef);
            }
            return participantType;
        }).toList();
    }

    private Reference toFhir(final ParticipantTypeVO participantType) {
        if(participantType.getIndividual().isEmpty()) return null;
        DomainReferenceType individual = participantType.getIndividual().get();
        String type = individual.getType().getType();
        UUID uuid = individual.getReference();
        return fhirMapper.toFhir(uuid, type);
    }

    /**
     * Maps the three record status strings to FHIR statuses; any other string, or none, gives null.
     */
    private org.hl7.fhir.r4.model.Procedure.ProcedureStatus getStatus(final Procedure mrProcedure){
        if (mrProcedure.getStatus() == null) {
            return null;
        }
        return  switch (mrProcedure.getStatus()){
            case "COMPLETED" -> org.hl7.fhir.r4.model.Procedure.ProcedureStatus.COMPLETED;
            case "IN_PROGRESS" -> org.hl7.fhir.r4.model.Procedure.ProcedureStatus.INPROGRESS;
            case "NOT_DONE" -> org.hl7.fhir.r4.model.Procedure.ProcedureStatus.NOTDONE;
            default -> null;
        };
    }
    /**
     * Only completed, in-progress and not-done have record equivalents; every other FHIR status,
     * such as on-hold, gives null.
     */
    private String getMrStatus(final org.hl7.fhir.r4.model.Procedure.ProcedureStatus status) {
        return switch (status) {
            case COMPLETED -> "COMPLETED";
            case INPROGRESS -> "IN_PROGRESS";
            case NOTDONE -> "NOT_DONE";
            default -> null;
        };
    }

}
