/*
 * Example of the be.quaromex FHIR library: a patient of the medical-record model (name, birth date, gender, INSS)
 * goes through Spring's validator factory, is mapped to the eHealth FHIR patient, printed as JSON, validated by the
 * eHealth standard validator, and mapped back. A copy whose INSS is broken is refused. The mappers and the
 * constraint validators' CodeSystemValidator come from a component scan, as a Spring caller gets them: that is
 * DefaultCodeSystemValidator, which accepts every code, so Spring's validator finds no fault in the patient's codes.
 */
package be.quaromex.example;

import be.quaromex.fhir.ehealth.resources.BePatient;
import be.quaromex.fhir.ehealth.utils.EHealthStandardFhirContextFactory;
import be.quaromex.fhir.ehealth.utils.PatientMrFhirMapper;
import be.quaromex.fhir.ehealth.validation.EHealthStandardFhirValidatorFactory;
import be.quaromex.services.medicalrecord.api.administrative.InputPatient;
import be.quaromex.services.medicalrecord.api.administrative.Patient;
import be.quaromex.services.medicalrecord.api.datatype.DateType;
import be.quaromex.services.medicalrecord.api.datatype.HumanNameTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.IdentifierTypeVO;

import ca.uhn.fhir.context.FhirContext;
import ca.uhn.fhir.validation.FhirValidator;
import ca.uhn.fhir.validation.ResultSeverityEnum;
import ca.uhn.fhir.validation.ValidationResult;

import jakarta.validation.Validator;

import java.time.Instant;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.validation.beanvalidation.LocalValidatorFactoryBean;

public final class FhirPatientExample {

    private FhirPatientExample() {
    }

    public static void main(final String[] args) {
        try (AnnotationConfigApplicationContext spring = new AnnotationConfigApplicationContext()) {
            spring.scan("be.quaromex");
            spring.registerBean(LocalValidatorFactoryBean.class);
            spring.refresh();
            final PatientMrFhirMapper mapper = spring.getBean(PatientMrFhirMapper.class);

            final HumanNameTypeVO name = new HumanNameTypeVO();
            name.setFamily("Peeters");
            name.setGiven("An");
            final Patient patient = InputPatient.builder()
                .version(1)
                .resourceId(UUID.randomUUID())
                .updatedOn(Instant.now())
                .identifier(Map.of("ssin", Set.of(inss("ssin", "85073003328"))))
                .name(List.of(name))
                .birthDate(new DateType(LocalDate.of(1985, 7, 30)))
                .gender("FEMALE")
                .maritalStatus("married")
                .build();
            System.out.println("Medical-record patient, Spring's validator: "
                + spring.getBean(Validator.class).validate(patient).size() + " constraint violation(s)");

            final FhirContext ctx = EHealthStandardFhirContextFactory.createFhirContext();
            final FhirValidator validator = EHealthStandardFhirValidatorFactory.createValidator(ctx);
            final BePatient fhir = mapper.toFhir(patient);
            System.out.println(ctx.newJsonParser().setPrettyPrint(true).encodeResourceToString(fhir));
            report("eHealth validator", validator.validateWithResult(fhir));

            // The placeholder profiles add no rule of their own, so the copy breaks a rule of FHIR itself: its INSS
            // stands under a system name the mapper does not know, which leaves the identifier's system a local URI.
            final Patient broken = InputPatient.copyOf(patient)
                .withIdentifier(Map.of("inss", Set.of(inss("inss", "85073003328"))));
            report("eHealth validator, copy with a broken INSS", validator.validateWithResult(mapper.toFhir(broken)));

            final Patient back = mapper.toMr(fhir);
            final HumanNameTypeVO backName = back.getName().orElseThrow().get(0);
            System.out.println("Mapped back: " + backName.getGiven().orElseThrow() + " " + backName.getFamily().orElseThrow()
                + ", gender " + back.getGender().orElseThrow()
                + ", birth date " + back.getBirthDate().map(Object::toString).orElse("(not mapped)")
                + ", INSS " + back.findFirstIdentifierBySystem("ssin").flatMap(IdentifierTypeVO::getValue).orElseThrow());
        }
    }

    private static IdentifierTypeVO inss(final String system, final String value) {
        final IdentifierTypeVO identifier = new IdentifierTypeVO();
        identifier.setSystem(system);
        identifier.setValue(value);
        return identifier;
    }

    private static void report(final String title, final ValidationResult result) {
        final long errors = result.getMessages().stream()
            .filter(m -> m.getSeverity().ordinal() >= ResultSeverityEnum.ERROR.ordinal()).count();
        System.out.println(title + ": " + errors + " error(s)");
        result.getMessages().forEach(m -> System.out.println("  " + m.getSeverity() + " " + m.getLocationString() + ": " + m.getMessage()));
    }
}
