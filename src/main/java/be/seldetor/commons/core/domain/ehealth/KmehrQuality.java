/*
 * Names the KMEHR quality codes and maps each one to its optional eHealth counterparts: an eHealth
 * quality name, a profession code, an organization role code or a standard department. Each
 * constant stores its code plus these links, and the getters expose the links as Optionals. The
 * static of(...) overloads turn this into reverse lookups: each scans values() and keeps the
 * constants whose matching field equals the argument. It then hands the matches to a
 * MoreCollectors collector, passing the value searched for and the list of all constants.
 * getAllKmehrCodes gathers the distinct codes.
 */
package be.seldetor.commons.core.domain.ehealth;

import be.seldetor.commons.core.domain.healthpages.OrganizationRoleCode;
import be.seldetor.commons.core.domain.healthpages.ProfessionCode;
import be.seldetor.commons.core.util.MoreCollectors;
import be.seldetor.commons.core.util.Validate;

import java.util.Arrays;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public enum KmehrQuality {

  /**
   * Organization constants use the three-argument constructor that takes an OrganizationRoleCode,
   * so each sets a quality name and a role but leaves profession and department empty.
   */
  ORG_HOSPITAL("orghospital", EhealthQualityName.HOSPITAL, OrganizationRoleCode.HOSPITAL),
  ORG_LABORATORY(
      "orglaboratory", EhealthQualityName.LABO, OrganizationRoleCode.LABORATORY),
  ORG_PHARMACY("orgpharmacy", EhealthQualityName.PHARMACY, OrganizationRoleCode.PHARMACY),
  GUARD_POST("guardpost", EhealthQualityName.GUARD_POST, OrganizationRoleCode.GUARD_POST),
  GROUP_OF_NURSES(
      "groupofnurses", EhealthQualityName.GROUP, OrganizationRoleCode.NURSING_GROUP),
  /**
   * This one has no organization role. It calls the five-argument constructor because a literal
   * null in the three-argument form would fit both the ProfessionCode and the OrganizationRoleCode
   * overloads, and Java would reject the call as ambiguous. of(EhealthQualityName.RETIREMENT)
   * finds it; no OrganizationRoleCode lookup can.
   */
  ORG_RETIREMENT_HOME("orgretirementhome", EhealthQualityName.RETIREMENT, null, null, null),
  ORG_PSYCHIATRIC_CAREHOME(
      "orgpsychiatriccarehome",
      EhealthQualityName.PSYCH_HOUSE,
      OrganizationRoleCode.PSYCHIATRIC_CARE_HOME),
  GROUP_OF_PHYSICIANS_SAME_ADDRESS(
      "groupofphysicianssameaddress",
      EhealthQualityName.OFFICE_DOCTORS,
      OrganizationRoleCode.OFFICE_DOCTORS),
  GROUP_OF_PHYSICIANS_DIFFERENT_ADDRESS(
      "groupofphysiciansdifferentaddress",
      EhealthQualityName.GROUP_DOCTORS,
      OrganizationRoleCode.GROUP_DOCTORS),
  ORG_SHELTERED_LIVING(
      "orgshelteredliving",
      EhealthQualityName.PROT_ACC,
      OrganizationRoleCode.SHELTERED_LIVING_INITIATIVE),
  HUB("hub", EhealthQualityName.INSTITUTION_EHP, OrganizationRoleCode.EHEALTH_PLATFORM),
  ORG_INSURANCE(
      "orginsurance", EhealthQualityName.INSTITUTION, OrganizationRoleCode.INSTITUTION),
  /**
   * The eleven revalidation constants share the code "orgrevalidationcenter" and the quality name
   * REEDUCATION. Only their OrganizationRoleCode tells them apart, so of(OrganizationRoleCode)
   * picks exactly one of them. A lookup by that code string or by REEDUCATION leaves eleven
   * constants in the filter.
   */
  ORG_REVALIDATION_CENTER_CARDIAC_REVALIDATION(
      "orgrevalidationcenter",
      EhealthQualityName.REEDUCATION,
      OrganizationRoleCode.CARDIAC_REVALIDATION),
  ORG_REVALIDATION_CENTER_CEREBRAL_PALSY_REVALIDATION(
      "orgrevalidationcenter",
      EhealthQualityName.REEDUCATION,
      OrganizationRoleCode.CEREBRAL_PALSY_REVALIDATION),
  ORG_REVALIDATION_CENTER_FUNCTIONAL_REVALIDATION(
      "orgrevalidationcenter",
      EhealthQualityName.REEDUCATION,
      OrganizationRoleCode.FUNCTIONAL_REVALIDATION),
  ORG_REVALIDATION_CENTER_PSYCHOLOGICAL_REVALIDATION(
      "orgrevalidationcenter",
      EhealthQualityName.REEDUCATION,
      OrganizationRoleCode.PSYCHOLOGICAL_REVALIDATION),
  ORG_REVALIDATION_CENTER_VISUAL_FUNCTIONAL_REVALIDATION(
      "orgrevalidationcenter",
      EhealthQualityName.REEDUCATION,
      OrganizationRoleCode.VISUAL_FUNCTIONAL_REVALIDATION),
  ORG_REVALIDATION_CENTER_LOCOMOTOR_REHABILITATION(
      "orgrevalidationcenter",
      EhealthQualityName.REEDUCATION,
      OrganizationRoleCode.LOCOMOTOR_REHABILITATION),
  ORG_REVALIDATION_CENTER_MEMORY_CLINIC(
      "orgrevalidationcenter",
      EhealthQualityName.REEDUCATION,
      OrganizationRoleCode.MEMORY_CLINIC),
  ORG_REVALIDATION_MULTI_DISCIPLINARY_EVALUATION_FOR_MOBILITY(
      "orgrevalidationcenter",
      EhealthQualityName.REEDUCATION,
      OrganizationRoleCode.MULTI_DISCIPLINARY_EVALUATION_FOR_MOBILITY),
  ORG_REVALIDATION_OXYGEN_THERAPY_AT_HOME(
      "orgrevalidationcenter",
      EhealthQualityName.REEDUCATION,
      OrganizationRoleCode.OXYGEN_THERAPY_AT_HOME),
  ORG_REVALIDATION_SURVEILLANCE_COT_DEATH(
      "orgrevalidationcenter",
      EhealthQualityName.REEDUCATION,
      OrganizationRoleCode.SURVEILLANCE_COT_DEATH),
  ORG_REVALIDATION_INSTITUTION_FOR_SPECIAL_DISEASES(
      "orgrevalidationcenter",
      EhealthQualityName.REEDUCATION,
      OrganizationRoleCode.INSTITUTION_FOR_SPECIAL_DISEASES),

  /**
   * Code-only constants: every Optional getter returns empty, so of(String) and getAllKmehrCodes
   * are the only ways to reach them. They also pass the filter of any typed of(...) that is called
   * with null.
   */
  ORGPOLYCLINIC("orgpolyclinic"),
  ORGPUBLICHEALTH("orgpublichealth"),
  ORGPRIMARYHEALTHCARECENTER("orgprimaryhealthcarecenter"),
  ORGPRACTICE("orgpractice"),
  ORGPREVENTION("orgprevention"),

  // person part
  PERS_DENTIST("persdentist", EhealthQualityName.DENTIST, ProfessionCode.DENTIST),
  /**
   * Person constants use the ProfessionCode overload. The two linked names need not match:
   * PERS_OCCUPATIONAL_THERAPIST maps to ERGOTHERAPIST, and PERS_PRACTICAL_NURSE maps to CAREGIVER.
   * So of(ProfessionCode.CAREGIVER) yields PERS_PRACTICAL_NURSE, not the code-only PERS_CAREGIVER.
   */
  PERS_NURSE("persnurse", EhealthQualityName.NURSE, ProfessionCode.NURSE),
  PERS_PHARMACIST("perspharmacist", EhealthQualityName.PHARMACIST, ProfessionCode.PHARMACIST),
  PERS_PHYSICIAN("persphysician", EhealthQualityName.DOCTOR, ProfessionCode.DOCTOR),
  PERS_SOCIAL_WORKER(
      "perssocialworker", EhealthQualityName.SOCIAL_WORKER, ProfessionCode.SOCIAL_ASSISTANT),
  PERS_MIDWIFE("persmidwife", EhealthQualityName.MIDWIFE, ProfessionCode.MIDWIFE),
  PERS_AMBULANCE_FIRST_AID(
      "persambulancefirstaid",
      EhealthQualityName.AMBULANCE_RESCUER,
      ProfessionCode.AMBULANCE_RESCUER),
  PERS_AUDICIAN("persaudician", EhealthQualityName.AUDICIEN, ProfessionCode.AUDICIAN),
  PERS_AUDIOLOGIST(
      "persaudiologist", EhealthQualityName.AUDIOLOGIST, ProfessionCode.AUDIOLOGIST),
  PERS_DIETICIAN("persdietician", EhealthQualityName.DIETICIAN, ProfessionCode.DIETICIAN),
  PERS_EDUCATOR(
      "perseducator",
      EhealthQualityName.SPECIALIZED_EDUCATOR,
      ProfessionCode.SPECIALIZED_EDUCATOR),
  PERS_LOGOPEDIST(
      "perslogopedist", EhealthQualityName.LOGOPEDIST, ProfessionCode.LOGOPEDIST),
  PERS_OCCUPATIONAL_THERAPIST(
      "persoccupationaltherapist",
      EhealthQualityName.OCCUPATIONAL_THERAPIST,
      ProfessionCode.ERGOTHERAPIST),
  PERS_OPTICIAN("persoptician", EhealthQualityName.OPTICIAN, ProfessionCode.OPTICIAN),
  PERS_PHARMACY_ASSISTANT(
      "perspharmacyassistant",
      EhealthQualityName.PHARMACIST_ASSISTANT,
      ProfessionCode.PHARMACIST_ASSISTANT),
  PERS_PHYSIO_THERAPIST(
      "persphysiotherapist", EhealthQualityName.PHYSIOTHERAPIST, ProfessionCode.PHYSIOTHERAPIST),
  PERS_PODOLOGIST("perspodologist", EhealthQualityName.PODOLOGIST, ProfessionCode.PODOLOGIST),
  PERS_PRACTICAL_NURSE(
      "perspracticalnurse", EhealthQualityName.PRACTICALNURSE, ProfessionCode.CAREGIVER),
  PERS_PSYCHOLOGIST(
      "perspsychologist", EhealthQualityName.PSYCHOLOGIST, ProfessionCode.PSYCHOLOGIST),
  PERS_TRUSS_MAKER("perstrussmaker", EhealthQualityName.TRUSS_MAKER, ProfessionCode.BANDAGIST),
  PERS_CLINICALORTHOPEDAGOGIST(
      "persclinicalorthopedagogist",
      EhealthQualityName.CLINICAL_ORTHOPEDIC_PEDAGOGUE,
      ProfessionCode.CLINICAL_ORTHOPEDIC_PEDAGOGUE),
  PERS_CLINICAL_PSYCHOLOGIST(
      "persclinicalpsychologist",
      EhealthQualityName.CLINICAL_PSYCHOLOGIST,
      ProfessionCode.CLINICAL_PSYCHOLOGIST),
  PERS_ORTHOPEDIST("persorthopedist", EhealthQualityName.ORTHOPEDIST, ProfessionCode.ORTHOPEDIST),
  PERS_ORTHOPTIST("persorthoptist", EhealthQualityName.ORTHOPTIST, ProfessionCode.ORTHOPTIST),
  /**
   * Both technician constants share the code "perstechnician". Only their quality name and
   * profession code (lab versus imaging) keep them apart.
   */
  PERS_TECHNICIAN_LAB(
      "perstechnician",
      EhealthQualityName.LAB_TECHNOLOGIST,
      ProfessionCode.LAB_TECHNOLOGIST),
  PERS_TECHNICIAN_IMAGING(
      "perstechnician",
      EhealthQualityName.IMAGING_TECHNOLOGIST,
      ProfessionCode.IMAGING_TECHNOLOGIST),

  /**
   * PERS_BIOLOGIST carries no links, while the pharmacist-biologist constant below it does. So
   * of(ProfessionCode.PHARMACIST_BIOLOGIST) can return only the latter.
   */
  PERS_BIOLOGIST("persbiologist"),
  PERS_PHARMACISTCLINICALBIOLOGIST(
      "perspharmacistclinicalbiologist",
      EhealthQualityName.BIOLOGIST_PHARMACIST,
      ProfessionCode.PHARMACIST_BIOLOGIST),

  PERS_PARAMEDICAL("persparamedical"),
  PERS_ADMINISTRATIVE("persadministrative"),
  PERS_CAREGIVER("perscaregiver"),
  PERS_ORTHOTIST("persorthotist"),
  PERS_PATIENTDRIVER("perspatientdriver"),
  PERS_ORALDENTALHYGIENIST("persoraldentalhygienist"),

  // departments
  DEPT_ALGOLOGY("deptalgology", StandardDepartment.DEPT_ALGOLOGY),
  /**
   * Department constants carry only a StandardDepartment, each used once, so
   * of(StandardDepartment) maps them one to one. No quality name or profession lookup returns
   * them.
   */
  DEPT_ANATOMOPATHOLOGY("deptanatomopathology", StandardDepartment.DEPT_ANATOMOPATHOLOGY),
  DEPT_ANESTHESIOLOGY("deptanesthesiology", StandardDepartment.DEPT_ANESTHESIOLOGY),
  DEPT_BACTERIOLOGY("deptbacteriology", StandardDepartment.DEPT_BACTERIOLOGY),
  DEPT_CARDIACSURGERY("deptcardiacsurgery", StandardDepartment.DEPT_CARDIACSURGERY),
  DEPT_CARDIOLOGY("deptcardiology", StandardDepartment.DEPT_CARDIOLOGY),
  DEPT_CHILDANDADOLESCENTPSYCHIATRY(
      "deptchildandadolescentpsychiatry", StandardDepartment.DEPT_CHILDANDADOLESCENTPSYCHIATRY),
  DEPT_DENTISTRY("deptdentistry", StandardDepartment.DEPT_DENTISTRY),
  DEPT_DERMATOLOGY("deptdermatology", StandardDepartment.DEPT_DERMATOLOGY),
  DEPT_DIABETOLOGY("deptdiabetology", StandardDepartment.DEPT_DIABETOLOGY),
  DEPT_DIETETICS("deptdietetics", StandardDepartment.DEPT_DIETETICS),
  DEPT_EMERGENCY("deptemergency", StandardDepartment.DEPT_EMERGENCY),
  DEPT_ENDOCRINOLOGY("deptendocrinology", StandardDepartment.DEPT_ENDOCRINOLOGY),
  DEPT_GASTROENTEROLOGY("deptgastroenterology", StandardDepartment.DEPT_GASTROENTEROLOGY),
  DEPT_GENERALPRACTICE("deptgeneralpractice", StandardDepartment.DEPT_GENERALPRACTICE),
  DEPT_GENETICS("deptgenetics", StandardDepartment.DEPT_GENETICS),
  DEPT_GERIATRY("deptgeriatry", StandardDepartment.DEPT_GERIATRY),
  DEPT_GYNECOLOGY("deptgynecology", StandardDepartment.DEPT_GYNECOLOGY),
  DEPT_HANDSURGERY("depthandsurgery", StandardDepartment.DEPT_HANDSURGERY),
  DEPT_HEMATOLOGY("depthematology", StandardDepartment.DEPT_HEMATOLOGY),
  DEPT_INFECTIOUSDISEASE("deptinfectiousdisease", StandardDepartment.DEPT_INFECTIOUSDISEASE),
  DEPT_INTENSIVECARE("deptintensivecare", StandardDepartment.DEPT_INTENSIVECARE),
  DEPT_KINESITHERAPY("deptkinesitherapy", StandardDepartment.DEPT_KINESITHERAPY),
  DEPT_LABORATORY("deptlaboratory", StandardDepartment.DEPT_LABORATORY),
  DEPT_MAJORBURNS("deptmajorburns", StandardDepartment.DEPT_MAJORBURNS),
  DEPT_MAXILLOFACIALSURGERY(
      "deptmaxillofacialsurgery", StandardDepartment.DEPT_MAXILLOFACIALSURGERY),
  DEPT_MEDICINE("deptmedicine", StandardDepartment.DEPT_MEDICINE),
  DEPT_MOLECULARBIOLOGY("deptmolecularbiology", StandardDepartment.DEPT_MOLECULARBIOLOGY),
  DEPT_NEONATALOGY("deptneonatalogy", StandardDepartment.DEPT_NEONATALOGY),
  DEPT_NEPHROLOGY("deptnephrology", StandardDepartment.DEPT_NEPHROLOGY),
  DEPT_NEUROLOGY("deptneurology", StandardDepartment.DEPT_NEUROLOGY),
  DEPT_NEUROSURGERY("deptneurosurgery", StandardDepartment.DEPT_NEUROSURGERY),
  DEPT_NTE("deptnte", StandardDepartment.DEPT_NTE),
  DEPT_NUCLEAR("deptnuclear", StandardDepartment.DEPT_NUCLEAR),
  DEPT_NURSING("deptnursing", StandardDepartment.DEPT_NURSING),
  DEPT_NUTRITIONDIETETICS("deptnutritiondietetics", StandardDepartment.DEPT_NUTRITIONDIETETICS),
  DEPT_OBSTETRICS("deptobstetrics", StandardDepartment.DEPT_OBSTETRICS),
  DEPT_OCCUPATIONALTHERAPY(
      "deptoccupationaltherapy", StandardDepartment.DEPT_OCCUPATIONALTHERAPY),
  DEPT_ONCOLOGY("deptoncology", StandardDepartment.DEPT_ONCOLOGY),
  DEPT_OPHTALMOLOGY("deptophtalmology", StandardDepartment.DEPT_OPHTALMOLOGY),
  DEPT_ORTHOPEDY("deptorthopedy", StandardDepartment.DEPT_ORTHOPEDY),
  DEPT_PALLIATIVECARE("deptpalliativecare", StandardDepartment.DEPT_PALLIATIVECARE),
  DEPT_PEDIATRICINTENSIVECARE(
      "deptpediatricintensivecare", StandardDepartment.DEPT_PEDIATRICINTENSIVECARE),
  DEPT_PEDIATRICSURGERY("deptpediatricsurgery", StandardDepartment.DEPT_PEDIATRICSURGERY),
  DEPT_PEDIATRY("deptpediatry", StandardDepartment.DEPT_PEDIATRY),
  DEPT_PHARMACY("deptpharmacy", StandardDepartment.DEPT_PHARMACY),
  DEPT_PHYSICALMEDECINE("deptphysicalmedecine", StandardDepartment.DEPT_PHYSICALMEDECINE),
  DEPT_PHYSIOTHERAPY("deptphysiotherapy", StandardDepartment.DEPT_PHYSIOTHERAPY),
  DEPT_PLASTICANDREPARATORYSURGERY(
      "deptplasticandreparatorysurgery", StandardDepartment.DEPT_PLASTICANDREPARATORYSURGERY),
  DEPT_PNEUMOLOGY("deptpneumology", StandardDepartment.DEPT_PNEUMOLOGY),
  DEPT_PODIATRY("deptpodiatry", StandardDepartment.DEPT_PODIATRY),
  DEPT_PSYCHIATRY("deptpsychiatry", StandardDepartment.DEPT_PSYCHIATRY),
  DEPT_PSYCHOLOGY("deptpsychology", StandardDepartment.DEPT_PSYCHOLOGY),
  DEPT_RADIOLOGY("deptradiology", StandardDepartment.DEPT_RADIOLOGY),
  DEPT_RADIOTHERAPY("deptradiotherapy", StandardDepartment.DEPT_RADIOTHERAPY),
  DEPT_REVALIDATION("deptrevalidation", StandardDepartment.DEPT_REVALIDATION),
  DEPT_RHEUMATOLOGY("deptrheumatology", StandardDepartment.DEPT_RHEUMATOLOGY),
  /**
   * Both spellings exist as separate constants with their own codes and departments. Each
   * round-trips through of(String) and of(StandardDepartment) on its own.
   */
  DEPT_RHUMATOLOGY("deptrhumatology", StandardDepartment.DEPT_RHUMATOLOGY),
  DEPT_SENOLOGY("deptsenology", StandardDepartment.DEPT_SENOLOGY),
  DEPT_SOCIALSERVICE("deptsocialservice", StandardDepartment.DEPT_SOCIALSERVICE),
  DEPT_SPEECHTHERAPY("deptspeechtherapy", StandardDepartment.DEPT_SPEECHTHERAPY),
  DEPT_SPORTSMEDECINE("deptsportsmedecine", StandardDepartment.DEPT_SPORTSMEDECINE),
  DEPT_STOMATOLOGY("deptstomatology", StandardDepartment.DEPT_STOMATOLOGY),
  DEPT_SURGERY("deptsurgery", StandardDepartment.DEPT_SURGERY),
  DEPT_THORACICSURGERY("deptthoracicsurgery", StandardDepartment.DEPT_THORACICSURGERY),
  DEPT_TOXICOLOGY("depttoxicology", StandardDepartment.DEPT_TOXICOLOGY),
  DEPT_TROPICALMEDECINE("depttropicalmedecine", StandardDepartment.DEPT_TROPICALMEDECINE),
  DEPT_UROLOGY("depturology", StandardDepartment.DEPT_UROLOGY),
  DEPT_VASCULARMEDICIN("deptvascularmedicin", StandardDepartment.DEPT_VASCULARMEDICIN),
  DEPT_VASCULARSURGERY("deptvascularsurgery", StandardDepartment.DEPT_VASCULARSURGERY),
  DEPT_VISCERALDIGESTIVEABDOMINALSURGERY(
      "deptvisceraldigestiveabdominalsurgery",
      StandardDepartment.DEPT_VISCERALDIGESTIVEABDOMINALSURGERY);

  /**
   * Only kmehrCode is required; the other four fields may be null. Among the constants listed,
   * none sets both a profession code and an organization role.
   */
  private final String kmehrCode;
  private final EhealthQualityName ehealthQualityName;
  private final ProfessionCode professionCode;
  private final OrganizationRoleCode organizationRoleCode;
  private final StandardDepartment department;

  /**
   * Used by constants that have a code and nothing else.
   */
  KmehrQuality(final String kmehrCode) {
    this(kmehrCode, null, null, null, null);
  }

  /**
   * Differs from the OrganizationRoleCode overload below only in the type of its third parameter.
   */
  KmehrQuality(
      final String kmehrCode,
      final EhealthQualityName ehealthQualityName,
      final ProfessionCode professionCode) {
    this(kmehrCode, ehealthQualityName, professionCode, null, null);
  }

  /**
   * Leaves the quality name, profession and role empty; the department is the only link.
   */
  KmehrQuality(final String kmehrCode, final StandardDepartment department) {
    this(kmehrCode, null, null, null, department);
  }

  KmehrQuality(
      final String kmehrCode,
      final EhealthQualityName ehealthQualityName,
      final OrganizationRoleCode organizationRoleCode) {
    this(kmehrCode, ehealthQualityName, null, organizationRoleCode, null);
  }

  /**
   * Every other constructor delegates here. The code passes through Validate.notNull and its
   * return value is stored. The four link fields are stored as given, nulls included.
   */
  KmehrQuality(
      final String kmehrCode,
      final EhealthQualityName ehealthQualityName,
      final ProfessionCode professionCode,
      final OrganizationRoleCode organizationRoleCode,
      final StandardDepartment department) {
    this.kmehrCode = Validate.notNull(kmehrCode);
    this.ehealthQualityName = ehealthQualityName;
    this.professionCode = professionCode;
    this.organizationRoleCode = organizationRoleCode;
    this.department = department;
  }

  /**
   * Returns the raw code. of(String) matches against this value, and getAllKmehrCodes collects it.
   */
  public String asString() {
    return kmehrCode;
  }

  /**
   * An empty Optional means this constant has no eHealth quality name. The other three getters
   * follow the same rule for their own field.
   */
  public Optional<EhealthQualityName> getEhealthQualityName() {
    return Optional.ofNullable(ehealthQualityName);
  }

  public Optional<ProfessionCode> getProfessionCode() {
    return Optional.ofNullable(professionCode);
  }

  public Optional<OrganizationRoleCode> getOrganizationRoleCode() {
    return Optional.ofNullable(organizationRoleCode);
  }

  public Optional<StandardDepartment> getDepartment() {
    return Optional.ofNullable(department);
  }

  /**
   * Unwraps each constant's link with orElse(null) and compares by identity, which suffices for
   * enum values. With a null argument, every constant lacking a quality name matches. REEDUCATION
   * matches the eleven revalidation constants; as in of(String), the first one declared is kept,
   * so the collector sees one match or none.
   */
  public static Optional<KmehrQuality> of(final EhealthQualityName ehealthQualityName) {
    return Arrays.stream(values())
        .filter(
            kmehrQuality -> kmehrQuality.getEhealthQualityName().orElse(null) == ehealthQualityName)
        .limit(1)
        .collect(MoreCollectors.oneOrNone(ehealthQualityName, Arrays.toString(values())));
  }

  /**
   * Each profession code appears on at most one constant, so any non-null code leaves at most one
   * match. Null matches every constant without a profession, including all departments.
   */
  public static Optional<KmehrQuality> of(final ProfessionCode professionCode) {
    return Arrays.stream(values())
        .filter(kmehrQuality -> kmehrQuality.getProfessionCode().orElse(null) == professionCode)
        .collect(MoreCollectors.oneOrNone(professionCode, Arrays.toString(values())));
  }

  /**
   * Each role appears on at most one constant, so this is the lookup that separates the
   * revalidation constants sharing one code. A null argument matches ORG_RETIREMENT_HOME and every
   * person and department constant.
   */
  public static Optional<KmehrQuality> of(final OrganizationRoleCode organizationRoleCode) {
    return Arrays.stream(values())
        .filter(
            kmehrQuality ->
                kmehrQuality.getOrganizationRoleCode().orElse(null) == organizationRoleCode)
        .collect(MoreCollectors.oneOrNone(organizationRoleCode, Arrays.toString(values())));
  }

  /**
   * Same identity scan over the department field; any non-null department matches exactly one
   * constant.
   */
  public static Optional<KmehrQuality> of(final StandardDepartment department) {
    return Arrays.stream(values())
        .filter(kmehrQuality -> kmehrQuality.getDepartment().orElse(null) == department)
        .collect(MoreCollectors.oneOrNone(department, Arrays.toString(values())));
  }

  /**
   * Uses String.equals, so the match is case-sensitive, and a null code matches nothing. It uses
   * exactlyOne instead of oneOrNone and returns the constant rather than an Optional. A code shared
   * by several constants, "orgrevalidationcenter" (eleven) or "perstechnician" (two), gives the
   * first one declared.
   */
  public static KmehrQuality of(final String kmehrCode) {
    return Arrays.stream(values())
        .filter(kmehrQuality -> kmehrQuality.asString().equals(kmehrCode))
        .limit(1)
        .collect(MoreCollectors.exactlyOne(kmehrCode, Arrays.toString(values())));
  }

  /**
   * The Set drops repeated codes: the eleven revalidation constants add one entry and the two
   * technicians add one. The result therefore holds values().length − 11 codes, and toSet
   * guarantees no order.
   */
  public static Set<String> getAllKmehrCodes() {
    return Arrays.stream(values()).map(KmehrQuality::asString).collect(Collectors.toSet());
  }
}
