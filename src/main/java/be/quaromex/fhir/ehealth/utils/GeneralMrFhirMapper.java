/*
 * Converts values between the medical-record value objects (the *VO types and the medical-record
 * DateType/DateTimeType) and HAPI FHIR R4 datatypes, in both directions. The toFhir… methods build
 * FHIR elements, and the toMr… methods read them back. Both directions share the static SYSTEMS
 * map: it turns short medical-record system names into FHIR system URIs on the way out and turns
 * them back on the way in. Higher-level mappers combine these helpers, for example
 * toFhirLogicalReference, which builds its Identifier and CodeableConcept through other methods
 * here. Date conversions that go through java.util.Date use the JVM default time zone, so results
 * depend on the server's zone setting.
 */
package be.quaromex.fhir.ehealth.utils;

import be.quaromex.services.medicalrecord.api.CareProviderReferenceType;
import be.quaromex.services.medicalrecord.api.InputCareProviderReferenceType;
import be.quaromex.services.medicalrecord.api.datatype.AddressTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.AnnotationTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.CodingTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.DateType;
import be.quaromex.services.medicalrecord.api.datatype.DomainReferenceType;
import be.quaromex.services.medicalrecord.api.datatype.HumanNameTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.IdentifierTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.OnsetTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.PeriodTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.QuantityTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.RangeTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.ReferenceTypeVO;
import be.quaromex.services.medicalrecord.api.datatype.ResourceType;
import be.quaromex.services.medicalrecord.api.datatype.TelecomTypeVO;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.commons.collections4.BidiMap;
import org.apache.commons.collections4.bidimap.DualHashBidiMap;
import org.apache.commons.lang3.StringUtils;
import org.hl7.fhir.r4.model.Address;
import org.hl7.fhir.r4.model.Age;
import org.hl7.fhir.r4.model.Annotation;
import org.hl7.fhir.r4.model.CanonicalType;
import org.hl7.fhir.r4.model.CodeableConcept;
import org.hl7.fhir.r4.model.Coding;
import org.hl7.fhir.r4.model.ContactPoint;
import org.hl7.fhir.r4.model.DateTimeType;
import org.hl7.fhir.r4.model.Extension;
import org.hl7.fhir.r4.model.HumanName;
import org.hl7.fhir.r4.model.Identifier;
import org.hl7.fhir.r4.model.Meta;
import org.hl7.fhir.r4.model.Period;
import org.hl7.fhir.r4.model.PrimitiveType;
import org.hl7.fhir.r4.model.Quantity;
import org.hl7.fhir.r4.model.Range;
import org.hl7.fhir.r4.model.Reference;
import org.hl7.fhir.r4.model.StringType;
import org.hl7.fhir.r4.model.Type;
import org.springframework.stereotype.Component;

/**
 * Spring bean with no instance fields; its only shared state is the static SYSTEMS map, so one
 * instance can serve every caller.
 */
@Component
public class GeneralMrFhirMapper {

  // Short system names of the medical record mapped to FHIR system URIs
  public static final BidiMap<String, String> SYSTEMS;

  static {
    // A bidirectional map requires unique keys and unique values: putting a URI already present
    // under another name drops the earlier name. The forward direction (short name to URI) is used
    // when writing FHIR and inverseBidiMap when reading. Every lookup uses getOrDefault with the
    // input itself, so an unlisted system passes through unchanged in both directions.
    SYSTEMS = new DualHashBidiMap<>();
    SYSTEMS.put("ssin", "https://www.ehealth.belrarex.be/standards/fhir/core/NamingSystem/ssin");
    SYSTEMS.put("nihii", "https://www.ehealth.belrarex.be/standards/fhir/core/NamingSystem/nihdi");
    SYSTEMS.put("cbe", "https://www.ehealth.belrarex.be/standards/fhir/core/NamingSystem/cbe");
    SYSTEMS.put("be-ns-allergy", "https://www.ehealth.belrarex.be/standards/fhir/allergy/NamingSystem/be-ns-allergy");
    SYSTEMS.put("CNK", "https://www.ehealth.belrarex.be/standards/fhir/medication/NamingSystem/be-ns-cnk-codes");
    SYSTEMS.put("CTI_EXTENDED", "https://www.ehealth.belrarex.be/standards/fhir/medication/NamingSystem/cti-extended-code");
    SYSTEMS.put("nihdi-organization", "https://www.ehealth.belrarex.be/standards/fhir/core/NamingSystem/nihdi-organization");
    SYSTEMS.put("be-cs-vaccine-code", "https://www.ehealth.belrarex.be/standards/fhir/vaccination/CodeSystem/be-cs-vaccine-code");
    SYSTEMS.put("be-cs-vaccine-administration-route", "https://www.ehealth.belrarex.be/standards/fhir/vaccination/CodeSystem/be-cs-vaccination-administration-route");
    SYSTEMS.put("allergyintolerance-verification", "http://terminology.hl7.org/CodeSystem/allergyintolerance-verification");
    SYSTEMS.put("allergyintolerance-clinical", "http://terminology.hl7.org/CodeSystem/allergyintolerance-clinical");
    SYSTEMS.put("cd-hcparty", "https://www.ehealth.belrarex.be/standards/fhir/core/CodeSystem/cd-hcparty");
    SYSTEMS.put("be-cs-care-location", "https://www.ehealth.belrarex.be/standards/fhir/vaccination/CodeSystem/be-cs-care-location");
    SYSTEMS.put("nullFlavor", "http://terminology.hl7.org/CodeSystem/v3-NullFlavor");
    SYSTEMS.put("be-cs-vaccination-status-reason", "https://www.ehealth.belrarex.be/standards/fhir/vaccination/CodeSystem/be-cs-vaccination-status-reason");
    SYSTEMS.put("v3-ActReason", "http://terminology.hl7.org/CodeSystem/v3-ActReason");
    SYSTEMS.put("snomedct", "http://snomed.info/sct");
    SYSTEMS.put("ATC", "http://www.whocc.no/atc");
    SYSTEMS.put("icpc-2", "http://hl7.org/fhir/sid/icpc-2");
    SYSTEMS.put("icd-10-cm", "http://terminology.hl7.org/NamingSystem/icd10CM");
    SYSTEMS.put("icd10", "https://www.ehealth.belrarex.be/standards/kmehr/en/tables/icd-10");
    SYSTEMS.put("ibui", "https://www.ehealth.belrarex.be/standards/kmehr/en/tables/ibui");
    SYSTEMS.put("medidoc", "http://reference-data.emr-vendor.example/standards/fhir/CodeSystem/medidoc");
    SYSTEMS.put("corilusPersonId", "https://www.emr-vendor.example/standards/medicalrecord/NamingSystem/vendorPersonId");
    SYSTEMS.put("emr-server-userId", "https://www.emr-vendor.example/standards/emrserver/NamingSystem/userId");
    SYSTEMS.put("problem-list-item", "http://terminology.hl7.org/CodeSystem/condition-category");
  }

  public static final String FHIR_IDENTIFIER = "fhir-identifier";
  public static final String BE_EXT_INTENDED_PROFILE = "https://www.ehealth.belrarex.be/standards/fhir/infsec/StructureDefinition/be-ext-intended-profile";

  /**
   * String.matches needs the whole reference to match: at least one leading character, then a word
   * boundary, then a UUID in 8-4-4-4-12 hex groups at the very end. For example, "Practitioner/"
   * followed by a UUID matches, while a bare UUID does not, because ".+" needs something before
   * it.
   */
  public static final String REFERENCE_REGEX = ".+\\b[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}\\b";


  /**
   * Each bound that is present is converted to a java.util.Date in the JVM default zone; a missing
   * start or end stays unset on the FHIR Period.
   */
  public Period toFhir (final PeriodTypeVO mrPeriod) {
    Period fhirPeriod = new Period();
    if (mrPeriod.getStartDate() != null) {
      fhirPeriod.setStart(mrPeriod.getStartDate().toDateWithZoneId(ZoneId.systemDefault()));
    }
    if (mrPeriod.getEndDate() != null) {
      fhirPeriod.setEnd(mrPeriod.getEndDate().toDateWithZoneId(ZoneId.systemDefault()));
    }
    return fhirPeriod;
  }

  /**
   * Accepts the two shapes a FHIR choice element may carry here. A Period maps each bound it has,
   * and a single DateTimeType becomes a period with only a start date. Any other type, including a
   * FHIR DateType, raises IllegalArgumentException.
   */
  public PeriodTypeVO toMrPeriod(final Type type) {
    if (type instanceof Period fhirPeriod) {
      PeriodTypeVO mrPeriod = new PeriodTypeVO();
      if (fhirPeriod.getStart() != null) {
        mrPeriod.setStartDate(toMr(fhirPeriod.getStart()));
      }
      if (fhirPeriod.getEnd() != null) {
        mrPeriod.setEndDate(toMr(fhirPeriod.getEnd()));
      }
      return mrPeriod;
    } else if (type instanceof DateTimeType dateTimeType) {
      PeriodTypeVO mrPeriod = new PeriodTypeVO();
      mrPeriod.setStartDate(toMr(dateTimeType));
      return mrPeriod;
    } else {
      throw new IllegalArgumentException("Unknown fhir Type: " + type);
    }
  }

  /**
   * cpRef.getType() is dereferenced directly, so the care-provider reference must carry a type.
   */
  public Reference toFhir (final CareProviderReferenceType cpRef) {
    Reference fhirRef = new Reference();
    final String type = cpRef.getType().getType();
    fhirRef.setType(type);
    // The identifier maps are flattened into (system, value) entries and only the first entry
    // becomes the FHIR identifier. Which entry is first depends on the iteration order of the
    // maps. Short system names are turned into URIs.
    final Optional<Identifier> identifier = cpRef.getIdentifier().stream()
        .flatMap(it -> it.entrySet().stream())
        .map(entry -> {
          final Identifier fhirIdentifier = new Identifier();
          fhirIdentifier.setSystem(SYSTEMS.getOrDefault(entry.getKey(), entry.getKey()));
          fhirIdentifier.setValue(entry.getValue());
          return fhirIdentifier;
        })
        .findFirst();
    identifier.ifPresent(fhirRef::setIdentifier);
    // The literal reference has the form "type/uuid", for example "Practitioner/" plus the UUID,
    // and is set only when a UUID is present.
    cpRef.getReference().ifPresent(uuid -> fhirRef.setReference("%s/%s".formatted(type, uuid.toString())));
    return fhirRef;
  }

  /**
   * Reads type, identifier and UUID reference from a FHIR Reference into a builder. A literal
   * reference that matches REFERENCE_REGEX and contains a '/' overrides any type taken from
   * Reference.type with the part before its last '/'. A leading '#' is dropped from the UUID.
   */
  public CareProviderReferenceType toMrCareProviderReference (final Reference recorder) {
    final InputCareProviderReferenceType.Builder builder = InputCareProviderReferenceType.builder();
    if (recorder.hasType()) {
      builder.type(ResourceType.ofType(recorder.getType()));
    }
    if (recorder.hasIdentifier()) {
      // Map.of refuses null keys and values, so an identifier lacking a system or value fails
      // here. The system URI is kept as is, with no translation back to a short name.
      builder.identifier(Map.of(recorder.getIdentifier().getSystem(), recorder.getIdentifier().getValue()));
    }
    if (recorder.hasReference() && recorder.getReference().matches(REFERENCE_REGEX)) {
      final String reference = recorder.getReference();
      // Splits at the last '/': for "Practitioner/" plus a UUID, the text after it is parsed as
      // the UUID and the text before it as the resource type.
      String uuid = reference.substring(reference.lastIndexOf('/') +1).replaceFirst("^#", "");
      builder.reference(Optional.of(UUID.fromString(uuid)));
      if (reference.lastIndexOf('/') != -1) {
        builder.type(ResourceType.ofType(reference.substring(0, reference.lastIndexOf('/'))));
      }
    }
    return builder.build();
  }

  public Reference toFhir (final UUID ref, final String type) {
    Reference fhirRef = new Reference();
    fhirRef.setType(type);
    fhirRef.setReference(ref.toString());
    fhirRef.setReference("%s/%s".formatted(type, ref.toString()));
    return fhirRef;
  }

  /**
   * A null map yields an empty mutable list, while a non-null map yields the unmodifiable list
   * from Stream.toList. All identifier sets are flattened, and the grouping by system key is lost.
   */
  public List<Identifier> toFhir(final Map<String, Set<IdentifierTypeVO>> mrIdentifiers) {
    if (mrIdentifiers == null) {
      return new ArrayList<>();
    } else {
      return mrIdentifiers.values().stream()
          .flatMap(Collection::stream)
          .map(this::toFhir)
          .toList();
    }
  }

  /**
   * System and value are required; orElseThrow raises NoSuchElementException when either is
   * absent. The use code is lowercased and goes through HAPI's IdentifierUse.fromCode, which
   * accepts only the FHIR identifier-use codes.
   */
  public Identifier toFhir(final IdentifierTypeVO mr) {
    Identifier fhirIdentifier = new Identifier();
    mr.getUse()
        .map(use -> Identifier.IdentifierUse.fromCode(use.toLowerCase()))
        .ifPresent(fhirIdentifier::setUse);
    String mrSystem = mr.getSystem().orElseThrow();
    fhirIdentifier.setSystem(SYSTEMS.getOrDefault(mrSystem, mrSystem));
    fhirIdentifier.setValue(mr.getValue().orElseThrow());
    return fhirIdentifier;
  }

  /**
   * Adds into the caller's map rather than returning a new one, so identifiers accumulate beside
   * any already present. Each FHIR system URI is turned back into its short name, and that name
   * becomes the grouping key.
   */
  public void toMrIdentifiers(final List<Identifier> identifiers, final Map<String, Set<IdentifierTypeVO>> mrIdentifierMap) {
    identifiers.stream()
        .map(i -> {
          IdentifierTypeVO mrIdentifier = new IdentifierTypeVO();
          mrIdentifier.setSystem(SYSTEMS.inverseBidiMap().getOrDefault(i.getSystem(), i.getSystem()));
          mrIdentifier.setValue(i.getValue());
          if (i.getUse() != null) {
            mrIdentifier.setUse(i.getUse().toCode());
          }
          return mrIdentifier;
        })
        .forEach(i -> mrIdentifierMap.computeIfAbsent(i.getSystem().orElseThrow(), k -> new HashSet<>()).add(i));
  }

  /**
   * Copies only the fields that are present and translates the short system name into a URI;
   * absent fields stay unset on the Coding.
   */
  public Coding toFhir(final CodingTypeVO mr) {
    Coding coding = new Coding();
    mr.getCode().ifPresent(coding::setCode);
    mr.getSystem().ifPresent(system -> coding.setSystem(SYSTEMS.getOrDefault(system, system)));
    mr.getDisplay().ifPresent(coding::setDisplay);
    mr.getVersion().ifPresent(coding::setVersion);
    mr.getUserSelected().ifPresent(coding::setUserSelected);
    return coding;
  }

  /**
   * The "#" prefix makes this a FHIR local reference to a resource held in the enclosing
   * resource's contained list.
   */
  public Reference toFhirContainedReference(final UUID id) {
    Reference reference = new Reference();
    reference.setReference("#" + id.toString());
    return reference;
  }

  public Reference toFhirContainedReference(final UUID id, final ResourceType resourceType) {
    Reference reference = new Reference();
    reference.setReference("#" + id.toString());
    reference.setType(resourceType.getType());
    return reference;
  }

  /**
   * Builds a logical reference: there is no literal reference, only a type and an identifier. The
   * identifier's type is a CodeableConcept holding the single given coding, with that coding's
   * display as its text, or null text when there is no display.
   */
  public Reference toFhirLogicalReference(final IdentifierTypeVO id, final CodingTypeVO codingType, final ResourceType resourceType) {
    Reference reference = new Reference();
    reference.setType(resourceType.getType());
    CodeableConcept typeConcept = toFhirCodeableConcept(List.of(codingType), codingType.getDisplay().orElse(null));
    Identifier identifier = toFhir(id);
    reference.setIdentifier(identifier);
    identifier.setType(typeConcept);
    return reference;
  }

  /**
   * Produces "Type/uuid"; unlike the contained variants, Reference.type is not set.
   */
  public Reference toFhirRelativeReference(final UUID id, final ResourceType resourceType) {
    Reference reference = new Reference();
    reference.setReference("%s/%s".formatted(resourceType.getType(), id.toString()));
    return reference;
  }

  /**
   * The value is required and raises NoSuchElementException when absent. A comparator string must
   * be a valid FHIR comparator code for QuantityComparator.fromCode.
   */
  public Quantity toFhir(final QuantityTypeVO mr) {
    Quantity fhirQuantity = new Quantity();
    fhirQuantity.setValue(mr.getValue().orElseThrow());
    mr.getComparator().ifPresent(comp -> fhirQuantity.setComparator(Quantity.QuantityComparator.fromCode(comp)));
    mr.getUnit().ifPresent(fhirQuantity::setUnit);
    mr.getUnitSystem().ifPresent(system -> fhirQuantity.setSystem(SYSTEMS.getOrDefault(system, system)));
    mr.getUnitCode().ifPresent(fhirQuantity::setCode);
    return fhirQuantity;
  }

  /**
   * Date.from throws on a null instant, so a last-updated time is mandatory. The profile list is
   * replaced by this single canonical, and versionId is set only for a non-null version, which
   * getVersionNumber reads back.
   */
  public Meta toFhirMeta(final Instant instant, final String profile, final Integer version) {
    Meta meta = new Meta();
    meta.setLastUpdated(java.util.Date.from(instant));
    meta.setProfile(List.of(new CanonicalType(profile)));
    if (version != null) {
      meta.setVersionId(String.valueOf(version));
    }
    return meta;
  }

  public Instant toMrMeta(final Meta meta) {
    return meta.getLastUpdated().toInstant();
  }

  public CodeableConcept toFhirCodeableConcept(final String code) {
    final CodeableConcept codeableConcept = new CodeableConcept();
    Coding coding = new Coding();
    coding.setCode(code);
    codeableConcept.addCoding(coding);
    return codeableConcept;
  }

  /**
   * The list of codings replaces any existing codings; an empty list gives a concept with text
   * only.
   */
  public CodeableConcept toFhirCodeableConcept(final List<CodingTypeVO> codingTypes, final String codeText) {
    final CodeableConcept codeableConcept = new CodeableConcept();
    codeableConcept.setText(codeText);
    codeableConcept.setCoding(codingTypes.stream()
        .map(this::toFhir)
        .toList());
    return codeableConcept;
  }

  /**
   * Flattens the codings of all concepts into one list, so the concept boundaries and their text
   * are not kept.
   */
  public List<CodingTypeVO> toMrCodingType(final List<CodeableConcept> category) {
    return category.stream()
        .flatMap(c -> c.getCoding().stream())
        .map(this::toMrCodingType)
        .toList();
  }

  public List<CodingTypeVO> toMrCodingType(final CodeableConcept category) {
    return category.getCoding().stream()
        .map(this::toMrCodingType)
        .toList();
  }

  /**
   * FHIR system URIs are turned back into short names where known. Null fields from the Coding are
   * copied through without checks.
   */
  public CodingTypeVO toMrCodingType(final Coding c) {
    CodingTypeVO mrCode = new CodingTypeVO();
    mrCode.setSystem(SYSTEMS.inverseBidiMap().getOrDefault(c.getSystem(), c.getSystem()));
    mrCode.setCode(c.getCode());
    mrCode.setDisplay(c.getDisplay());
    mrCode.setVersion(c.getVersion());
    mrCode.setUserSelected(c.getUserSelected());
    return mrCode;
  }

  /**
   * The code doubles as the display text, because no separate display is given.
   */
  public CodeableConcept toFhirCodeableConcept(final String code, final String system) {
    final CodeableConcept codeableConcept = new CodeableConcept();
    Coding coding = new Coding();
    coding.setCode(code);
    coding.setSystem(SYSTEMS.getOrDefault(system, system));
    coding.setDisplay(code);
    codeableConcept.addCoding(coding);
    return codeableConcept;
  }

  public CodeableConcept toFhirCodeableConcept(final String code, final String mrSystemName, final String display) {
    final CodeableConcept codeableConcept = new CodeableConcept();
    Coding coding = new Coding();
    coding.setCode(code);
    coding.setSystem(SYSTEMS.getOrDefault(mrSystemName, mrSystemName));
    coding.setDisplay(display);
    codeableConcept.addCoding(coding);
    return codeableConcept;
  }

  /**
   * The two overloads cover the two forms of a FHIR extension: one carries a single value, the
   * other nests sub-extensions.
   */
  public Extension toFhirExtension(final String url, final Type value) {
    Extension extension = new Extension();
    extension.setUrl(url);
    extension.setValue(value);
    return extension;
  }

  public Extension toFhirExtension(final String url, final List<Extension> extensions) {
    Extension extension = new Extension();
    extension.setUrl(url);
    extension.setExtension(extensions);
    return extension;
  }

  /**
   * Round-trips through the string form, so the medical-record toString must produce text that
   * HAPI's DateTimeType parser accepts.
   */
  public DateTimeType toFhir(final be.quaromex.services.medicalrecord.api.datatype.DateTimeType mrDateTime) {
    return new DateTimeType(mrDateTime.toString());
  }

  /**
   * Only a FHIR DateTimeType is accepted; a DateType or any other choice type raises
   * IllegalArgumentException.
   */
  public be.quaromex.services.medicalrecord.api.datatype.DateTimeType toMrDateTimeType(final Type type) {
    if (type instanceof DateTimeType d) {
      return be.quaromex.services.medicalrecord.api.datatype.DateTimeType.fromString(d.getValueAsString());
    } else {
      throw new IllegalArgumentException("Unknown fhir Type: " + type);
    }
  }

  public be.quaromex.services.medicalrecord.api.datatype.DateTimeType toMr(final java.util.Date recordedDate) {
    // Instant.toString always renders ISO-8601 in UTC with a trailing "Z", so the result carries
    // UTC regardless of the zone of the original FHIR value.
    return be.quaromex.services.medicalrecord.api.datatype.DateTimeType.fromString(recordedDate.toInstant().toString());
  }

  public be.quaromex.services.medicalrecord.api.datatype.DateTimeType toMr(final DateTimeType dateTimeType) {
    return be.quaromex.services.medicalrecord.api.datatype.DateTimeType.fromString(dateTimeType.getValueAsString());
  }

  public DateType toMrDateType(final java.util.Date date) {
    // Takes the calendar day in the JVM default zone, so an instant just after midnight UTC can
    // land on the previous day on a server west of UTC.
    return new DateType(date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate());
  }

  public HumanName toFhir(final HumanNameTypeVO name) {
    final HumanName fhirName = new HumanName();
    // The use is lowercased before fromCode, so both "OFFICIAL" and "official" map to
    // NameUse.OFFICIAL.
    name.getUse().ifPresent(use -> fhirName.setUse(HumanName.NameUse.fromCode(use.toLowerCase())));
    name.getFamily().ifPresent(fhirName::setFamily);
    // The whole given string becomes one given element; toMr(HumanName) joins multiple given names
    // with spaces, so two given names come back as a single element.
    name.getGiven().ifPresent(fhirName::addGiven);
    return fhirName;
  }

  /**
   * Same as the single-argument toFhirNote but also sets the author; time and text are copied only
   * when non-null, with the time converted in the JVM default zone.
   */
  public Annotation toFhirNote(final AnnotationTypeVO note, final Reference noteAuthorRef) {
    final Annotation annotation = new org.hl7.fhir.r4.model.Annotation();
    Optional.ofNullable(note.getTime())
        .map(t -> t.toDateWithZoneId(ZoneId.systemDefault()))
        .ifPresent(annotation::setTime);
    Optional.ofNullable(note.getText())
        .ifPresent(annotation::setText);
    annotation.setAuthor(noteAuthorRef);
    return annotation;
  }

  public org.hl7.fhir.r4.model.Annotation toFhirNote(final AnnotationTypeVO note) {
    final org.hl7.fhir.r4.model.Annotation annotation = new org.hl7.fhir.r4.model.Annotation();
    Optional.ofNullable(note.getTime())
        .map(t -> t.toDateWithZoneId(ZoneId.systemDefault()))
        .ifPresent(annotation::setTime);
    Optional.ofNullable(note.getText())
        .ifPresent(annotation::setText);
    return annotation;
  }

  public HumanNameTypeVO toMr(final HumanName fhirName) {
    final HumanNameTypeVO mrName = new HumanNameTypeVO();
    if (fhirName.hasUse()) {
      mrName.setUse(fhirName.getUse().toCode());
    }
    if (fhirName.hasFamily()) {
      mrName.setFamily(fhirName.getFamily());
    }
    if (fhirName.hasGiven()) {
      // Joins every given name with single spaces, for example ["Anne", "Marie"] becomes "Anne
      // Marie".
      mrName.setGiven(String.join(" ", fhirName.getGiven().stream().map(PrimitiveType::getValue).toList()));
    }
    return mrName;
  }

  public TelecomTypeVO toMrTelecom(final ContactPoint telecom) {
    TelecomTypeVO telecomType = new TelecomTypeVO();
    if (telecom.hasSystem()) {
      // toString on the ContactPointSystem enum yields the constant name, for example "PHONE", not
      // the lowercase FHIR code.
      telecomType.setSystem(telecom.getSystem().toString());
    }
    if (telecom.hasUse()) {
      telecomType.setUse(telecom.getUse().toCode());
    }
    if (telecom.hasValue()) {
      telecomType.setValue(telecom.getValue());
    }
    return telecomType;
  }

  public AddressTypeVO toMr(final Address address) {
    final AddressTypeVO addressType = new AddressTypeVO();
    // An address without a use is stored as "official".
    addressType.setUse(address.hasUse() ? address.getUse().toCode() : "official");
    if (address.hasType()) {
      addressType.setType(address.getType().toCode());
    }
    if (address.hasLine()) {
      // All address lines are merged into one streetName separated by spaces, so the line breaks
      // are not kept.
      addressType.setStreetName(address.getLine().stream()
          .map(PrimitiveType::getValue)
          .collect(Collectors.joining(" ")));
    }
    if (address.hasPostalCode()) {
      addressType.setPostalCode(address.getPostalCode());
    }
    if (address.hasCity()) {
      addressType.setCity(address.getCity());
    }
    if (address.hasCountry()) {
      addressType.setCountry(address.getCountry());
    }
    if (address.hasDistrict()) {
      addressType.setDistrict(address.getDistrict());
    }
    if (address.hasState()) {
      addressType.setState(address.getState());
    }
    if (address.hasText()) {
      addressType.setText(address.getText());
    }
    return addressType;
  }

  /**
   * Onset is a choice of one value, and the first present alternative wins in the order date, age,
   * period, range, text. If none is set, IllegalArgumentException is raised.
   */
  public Type toFhir(final OnsetTypeVO onset) {
    if (onset.getDate().isPresent()) {
      return toFhir(onset.getDate().get());
    } else if (onset.getAge().isPresent()) {
      Age age = new Age();
      // Only the numeric value is set on the Age; no unit or system is added.
      age.setValue(onset.getAge().get());
      return age;
    } else if (onset.getPeriod().isPresent()) {
      return toFhir(onset.getPeriod().get());
    } else if (onset.getRange().isPresent()) {
      return toFhir(onset.getRange().get());
    } else if (onset.getText().isPresent()) {
      return new StringType(onset.getText().get());
    } else {
      throw new IllegalArgumentException("Onset must have a value");
    }
  }

  public Range toFhir(final RangeTypeVO mrRange) {
    Range range = new Range();
    // Each bound is converted through doubleValue into a unitless Quantity; absent bounds stay
    // unset.
    mrRange.getHigh().ifPresent(high -> range.setHigh(new Quantity(high.doubleValue())));
    mrRange.getLow().ifPresent(low -> range.setLow(new Quantity(low.doubleValue())));
    return range;
  }

  public IdentifierTypeVO toMr(final Identifier fhir) {
    IdentifierTypeVO identifierTypeVO = new IdentifierTypeVO();
    identifierTypeVO.setValue(fhir.getValue());
    identifierTypeVO.setSystem(toMrSystem(fhir.getSystem()));
    // HAPI's getType returns an empty CodeableConcept when none is set, which is why an empty
    // coding list is checked rather than null.
    List<Coding> codingList = fhir.getType().getCoding();
    if (!codingList.isEmpty()) {
      // Only the first Coding of Identifier.type is mapped
      identifierTypeVO.setType(codingList.get(0).getCode());
    }
    if (fhir.hasUse()) {
      // name() stores the enum constant, for example "OFFICIAL", whereas toMrIdentifiers stores
      // the lowercase toCode value.
      identifierTypeVO.setUse(fhir.getUse().name());
    }
    return identifierTypeVO;
  }

  public String toMrSystem(final String fhir) {
    return SYSTEMS.inverseBidiMap().getOrDefault(fhir, fhir);
  }

  /**
   * fhir.getValue() must be non-null. The epoch milliseconds are turned into a calendar day in the
   * JVM default zone and wrapped as a date-only medical-record date-time.
   */
  public be.quaromex.services.medicalrecord.api.datatype.DateTimeType toMrDateTime(final org.hl7.fhir.r4.model.DateType fhir) {
    LocalDate localDate = Instant.ofEpochMilli(fhir.getValue().getTime())
        .atZone(ZoneId.systemDefault()).toLocalDate();
    return new be.quaromex.services.medicalrecord.api.datatype.DateTimeType(localDate);
  }

  public PeriodTypeVO toMr(final Period fhir) {
    PeriodTypeVO mr = new PeriodTypeVO();
    // The start is always converted, while the end is converted only when present.
    mr.setStartDate(toMr(fhir.getStartElement()));
    if (fhir.hasEnd()) {
      mr.setEndDate(toMr(fhir.getEndElement()));
    }
    return mr;
  }

  public RangeTypeVO toMr(final Range fhirRange) {
    RangeTypeVO mr = new RangeTypeVO();
    if (fhirRange.hasHigh()) {
      mr.setHigh(fhirRange.getHigh().getValue());
    }
    if (fhirRange.hasLow()) {
      mr.setLow(fhirRange.getLow().getValue());
    }
    return mr;
  }

  /**
   * Reverses toFhir(OnsetTypeVO). FHIR DateTimeType and DateType are separate classes, so each
   * gets its own branch. An unsupported type raises IllegalArgumentException.
   */
  public OnsetTypeVO toMr(final Type onsetType) {
    OnsetTypeVO onset = new OnsetTypeVO();
    if (onsetType instanceof Age age) {
      // intValue truncates the fractional part, so an age of 4.7 becomes 4.
      onset.setAge(age.getValue().intValue());
    } else if (onsetType instanceof DateTimeType dateTimeType) {
      onset.setDate(this.toMr(dateTimeType));
    } else if (onsetType instanceof org.hl7.fhir.r4.model.DateType dateType) {
      onset.setDate(this.toMrDateTime(dateType));
    } else if (onsetType instanceof Period period) {
      onset.setPeriod(this.toMr(period));
    } else if (onsetType instanceof Range range) {
      onset.setRange(this.toMr(range));
    } else if (onsetType instanceof StringType stringType) {
      onset.setText(stringType.getValue());
    } else {
      throw new IllegalArgumentException("Onset must have a value");
    }
    return onset;
  }

  /**
   * getIdPart gives the UUID from "Type/uuid" and "#uuid" from a contained reference; replaceFirst
   * then strips the '#'. The element id is tried only when there is no id part. A present id part
   * that is not a UUID makes UUID.fromString throw instead of falling back.
   */
  public DomainReferenceType toMrDomainRef(final Reference reference) {
    DomainReferenceType domainReferenceType = new DomainReferenceType();
    Optional.ofNullable(reference.getType())
        .ifPresent(t -> domainReferenceType.setType(ResourceType.fromType(t)));
    Optional.ofNullable(reference.getReferenceElement().getIdPart())
        .map(id -> id.replaceFirst("#", ""))
        .map(UUID::fromString)
        .or(() -> Optional.ofNullable(reference.getId()).map(UUID::fromString))
        .ifPresent(domainReferenceType::setReference);
    return domainReferenceType;
  }

  public AnnotationTypeVO toMr(final Annotation note) {
    AnnotationTypeVO annotationType = new AnnotationTypeVO();
    if (note.hasText()) {
      annotationType.setText(note.getText());
    }
    if (note.hasTime()) {
      // The time is stored as an offset date-time in UTC, while toFhirNote converts back through
      // the JVM default zone.
      annotationType.setTime(new be.quaromex.services.medicalrecord.api.datatype.DateTimeType(
          note.getTime().toInstant().atOffset(ZoneOffset.UTC)));
    }
    if (note.hasAuthor()) {
      annotationType.setAuthor(toMrDomainRef(note.getAuthorReference()));
    }
    return annotationType;
  }

  /**
   * Strips one leading '#' only; null references and blank strings are returned unchanged.
   */
  private ReferenceTypeVO removeHashTag(final ReferenceTypeVO referenceType) {
    if (referenceType != null && StringUtils.isNotBlank(referenceType.getReference()) && referenceType.getReference().startsWith("#")) {
      referenceType.setReference(referenceType.getReference().substring(1));
    }
    return referenceType;
  }

  /**
   * Like toMrDomainRef but keeps the reference as plain text with no UUID parsing. The sources are
   * tried in order: the id part of the literal reference, then the element id, then the identifier
   * value. removeHashTag afterwards strips a leading '#' that a fallback value may still carry.
   */
  public ReferenceTypeVO toMrReference(final Reference reference) {
    ReferenceTypeVO referenceType = new ReferenceTypeVO();
    Optional.ofNullable(reference.getReferenceElement().getIdPart())
        .map(id -> id.replaceFirst("#", ""))
        .or(() -> Optional.ofNullable(reference.getId()))
        .or(() -> Optional.ofNullable(reference.getIdentifier().getValue()))
        .ifPresent(referenceType::setReference);
    referenceType.setType(reference.getType());
    referenceType.setDisplay(reference.getDisplay());
    return removeHashTag(referenceType);
  }

  public CareProviderReferenceType toMrCareProviderReference (final String reference, final String type) {
    return InputCareProviderReferenceType.builder()
        .reference(UUID.fromString(reference.replace("#", "")))
        .type(ResourceType.fromType(type))
        .build();

  }

  /**
   * Reads back what toFhirMeta wrote. A missing or non-numeric versionId gives an empty Optional:
   * "3" yields 3, while "v3" yields empty.
   */
  public Optional<Integer> getVersionNumber(final Meta meta) {
    final String versionString = meta.getVersionId();
    if (Objects.isNull(versionString)) {
      return Optional.empty();
    }
    try {
      return Optional.of(Integer.parseInt(versionString));
    } catch (final NumberFormatException exc) {
      return Optional.empty();
    }
  }

}
