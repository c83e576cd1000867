/*
 * Lists the healthcare-party codes of one code system: departments, organisations, person roles
 * and a few other kinds such as patient, hub, guard post and application. Each constant carries
 * its own code string. The system URI and the version are the same for all constants and come from
 * fixed methods. Together the three accessors describe one concept through the CodeSystemValue
 * interface.
 */
package be.quaromex.fhir.ehealth.codesystem;

import be.quaromex.fhir.ehealth.enums.CodeSystemValue;

/**
 * Every constant's code is its name in lower case, for example DEPTNTE carries deptnte. A
 * constant's position in this list sets its ordinal() and its place in values(), so inserting one
 * in the middle shifts the ordinals of every later constant.
 */
public enum CdHcParty implements CodeSystemValue {
  /**Anatomo-Pathology*/
  DEPTANATOMOPATHOLOGY("deptanatomopathology"),
  /**Anesthesiology*/
  DEPTANESTHESIOLOGY("deptanesthesiology"),
  /**Bacteriology*/
  DEPTBACTERIOLOGY("deptbacteriology"),
  /**Cardiology*/
  DEPTCARDIOLOGY("deptcardiology"),
  /**Dermatology*/
  DEPTDERMATOLOGY("deptdermatology"),
  /**Dietetics*/
  DEPTDIETETICS("deptdietetics"),
  /**Emergency*/
  DEPTEMERGENCY("deptemergency"),
  /**Gastroenterology*/
  DEPTGASTROENTEROLOGY("deptgastroenterology"),
  /**General Practice*/
  DEPTGENERALPRACTICE("deptgeneralpractice"),
  /**Genetics*/
  DEPTGENETICS("deptgenetics"),
  /**Geriatry*/
  DEPTGERIATRY("deptgeriatry"),
  /**Gynaecology*/
  DEPTGYNECOLOGY("deptgynecology"),
  /**Haematology*/
  DEPTHEMATOLOGY("depthematology"),
  /*Intensive Care*/
  DEPTINTENSIVECARE("deptintensivecare"),
  /**Kinesitherapy*/
  DEPTKINESITHERAPY("deptkinesitherapy"),
  /**Laboratory*/
  DEPTLABORATORY("deptlaboratory"),
  /**Medicine*/
  DEPTMEDICINE("deptmedicine"),
  /**Molecular Biology*/
  DEPTMOLECULARBIOLOGY("deptmolecularbiology"),
  /**Neonatalogy*/
  DEPTNEONATALOGY("deptneonatalogy"),
  /**Nephrology*/
  DEPTNEPHROLOGY("deptnephrology"),
  /**Neurology*/
  DEPTNEUROLOGY("deptneurology"),
  /**Nose, throat and ear*/
  DEPTNTE("deptnte"),
  /**Nuclear*/
  DEPTNUCLEAR("deptnuclear"),
  /**Oncology*/
  DEPTONCOLOGY("deptoncology"),
  /**Ophthalmology*/
  DEPTOPHTALMOLOGY("deptophtalmology"),
  /**Pediatric*/
  DEPTPEDIATRY("deptpediatry"),
  /**Pharmacy*/
  DEPTPHARMACY("deptpharmacy"),
  /**Physiotherapy*/
  DEPTPHYSIOTHERAPY("deptphysiotherapy"),
  /**Pneumology*/
  DEPTPNEUMOLOGY("deptpneumology"),
  /**Psychiatry*/
  DEPTPSYCHIATRY("deptpsychiatry"),
  /**Radiology*/
  DEPTRADIOLOGY("deptradiology"),
  /**Radiotherapy*/
  DEPTRADIOTHERAPY("deptradiotherapy"),
  /**Stomatology*/
  DEPTSTOMATOLOGY("deptstomatology"),
  /**Surgery*/
  DEPTSURGERY("deptsurgery"),
  /**Toxicology*/
  DEPTTOXICOLOGY("depttoxicology"),
  /**Urology*/
  DEPTUROLOGY("depturology"),
  /**Hospital*/
  ORGHOSPITAL("orghospital"),
  /**Insurance*/
  ORGINSURANCE("orginsurance"),
  /**Organization Laboratory*/
  ORGLABORATORY("orglaboratory"),
  /**Public Health*/
  ORGPUBLICHEALTH("orgpublichealth"),
  /**Biologist*/
  PERSBIOLOGIST("persbiologist"),
  /**Dentist*/
  PERSDENTIST("persdentist"),
  /**Nurse*/
  PERSNURSE("persnurse"),
  /**Paramedical*/
  PERSPARAMEDICAL("persparamedical"),
  /**Pharmacist*/
  PERSPHARMACIST("perspharmacist"),
  /**Physician*/
  PERSPHYSICIAN("persphysician"),
  /**Social worker*/
  PERSSOCIALWORKER("perssocialworker"),
  /**Technician*/
  PERSTECHNICIAN("perstechnician"),
  /**administrative*/
  PERSADMINISTRATIVE("persadministrative"),
  /**midwife*/
  PERSMIDWIFE("persmidwife"),
  /**Application*/
  APPLICATION("application"),
  /**Orthopedy*/
  DEPTORTHOPEDY("deptorthopedy"),
  /**Practice*/
  ORGPRACTICE("orgpractice"),
  /**Pharmacy*/
  ORGPHARMACY("orgpharmacy"),
  /**Algology*/
  DEPTALGOLOGY("deptalgology"),
  /**Cardiac Surgery*/
  DEPTCARDIACSURGERY("deptcardiacsurgery"),
  /**Hand Surgery*/
  DEPTHANDSURGERY("depthandsurgery"),
  /**Maxillo-Facial Surgery*/
  DEPTMAXILLOFACIALSURGERY("deptmaxillofacialsurgery"),
  /**Pediatric Surgery*/
  DEPTPEDIATRICSURGERY("deptpediatricsurgery"),
  /**Plastic and Reparatory Surgery*/
  DEPTPLASTICANDREPARATORYSURGERY("deptplasticandreparatorysurgery"),
  /**Thoracic Surgery*/
  DEPTTHORACICSURGERY("deptthoracicsurgery"),
  /**Vascular Surgery*/
  DEPTVASCULARSURGERY("deptvascularsurgery"),
  /**Visceral-Digestive-Abdominal Surgery*/
  DEPTVISCERALDIGESTIVEABDOMINALSURGERY("deptvisceraldigestiveabdominalsurgery"),
  /**Dentistry*/
  DEPTDENTISTRY("deptdentistry"),
  /**Diabetology*/
  DEPTDIABETOLOGY("deptdiabetology"),
  /**Endocrinology*/
  DEPTENDOCRINOLOGY("deptendocrinology"),
  /**Occupational Therapy*/
  DEPTOCCUPATIONALTHERAPY("deptoccupationaltherapy"),
  /**Major Burns*/
  DEPTMAJORBURNS("deptmajorburns"),
  /**Infectious Disease*/
  DEPTINFECTIOUSDISEASE("deptinfectiousdisease"),
  /**Speech Therapy*/
  DEPTSPEECHTHERAPY("deptspeechtherapy"),
  /**Sports Medecine*/
  DEPTSPORTSMEDECINE("deptsportsmedecine"),
  /**Physical Medecine*/
  DEPTPHYSICALMEDECINE("deptphysicalmedecine"),
  /**Tropical Medecine*/
  DEPTTROPICALMEDECINE("depttropicalmedecine"),
  /**Neurosurgery*/
  DEPTNEUROSURGERY("deptneurosurgery"),
  /**Nutrition and Dietetics*/
  DEPTNUTRITIONDIETETICS("deptnutritiondietetics"),
  /**Obstetrics*/
  DEPTOBSTETRICS("deptobstetrics"),
  /**Child and Adolescent Psychiatry*/
  DEPTCHILDANDADOLESCENTPSYCHIATRY("deptchildandadolescentpsychiatry"),
  /**Podiatry*/
  DEPTPODIATRY("deptpodiatry"),
  /**Psychology*/
  DEPTPSYCHOLOGY("deptpsychology"),
  /**Revalidation*/
  DEPTREVALIDATION("deptrevalidation"),
  /**Senology*/
  DEPTSENOLOGY("deptsenology"),
  /**Social Service*/
  DEPTSOCIALSERVICE("deptsocialservice"),
  /**Pediatric Intensive Care*/
  DEPTPEDIATRICINTENSIVECARE("deptpediatricintensivecare"),
  /**Palliative Care*/
  DEPTPALLIATIVECARE("deptpalliativecare"),
  /**Rheumatology*/
  DEPTRHEUMATOLOGY("deptrheumatology"),
  /**Ambulance and First Aid*/
  PERSAMBULANCEFIRSTAID("persambulancefirstaid"),
  /**Auditician*/
  PERSAUDICIAN("persaudician"),
  /**Audiologist*/
  PERSAUDIOLOGIST("persaudiologist"),
  /**Caregiver*/
  PERSCAREGIVER("perscaregiver"),
  /**Dietician*/
  PERSDIETICIAN("persdietician"),
  /**Educator*/
  PERSEDUCATOR("perseducator"),
  /**Logopedist*/
  PERSLOGOPEDIST("perslogopedist"),
  /**Occupational Therapist*/
  PERSOCCUPATIONALTHERAPIST("persoccupationaltherapist"),
  /**Orthoptist*/
  PERSORTHOPTIST("persorthoptist"),
  /**Optician*/
  PERSOPTICIAN("persoptician"),
  /**Pharmacy Assistant*/
  PERSPHARMACYASSISTANT("perspharmacyassistant"),
  /**Physiotherapist*/
  PERSPHYSIOTHERAPIST("persphysiotherapist"),
  /**Podologist*/
  PERSPODOLOGIST("perspodologist"),
  /**Practical Nurse*/
  PERSPRACTICALNURSE("perspracticalnurse"),
  /**Psychologist*/
  PERSPSYCHOLOGIST("perspsychologist"),
  /**Primary Health Care Center*/
  ORGPRIMARYHEALTHCARECENTER("orgprimaryhealthcarecenter"),
  /**Guard Post*/
  GUARDPOST("guardpost"),
  /**Group of Physicians with Same Address*/
  GROUPOFPHYSICIANSSAMEADDRESS("groupofphysicianssameaddress"),
  /**Group of Physicians with Different Address*/
  GROUPOFPHYSICIANSDIFFERENTADDRESS("groupofphysiciansdifferentaddress"),
  /**Group of Nurses*/
  GROUPOFNURSES("groupofnurses"),
  /**Certificate Holder*/
  CERTIFICATEHOLDER("certificateholder"),
  /**Truss Maker*/
  PERSTRUSSMAKER("perstrussmaker"),
  /**Patient*/
  PATIENT("patient"),
  /**Orthotist*/
  PERSORTHOTIST("persorthotist"),
  /**Patient Driver*/
  PERSPATIENTDRIVER("perspatientdriver"),
  /**Prevention*/
  ORGPREVENTION("orgprevention"),
  /**Pharmacist Clinical Biologist*/
  PERSPHARMACISTCLINICALBIOLOGIST("perspharmacistclinicalbiologist"),
  /**Hub*/
  HUB("hub"),
  /**Nursing*/
  DEPTNURSING("deptnursing"),
  /**Oral Dental Hygienist*/
  PERSORALDENTALHYGIENIST("persoraldentalhygienist"),
  /**Clinical Psychologist*/
  PERSCLINICALPSYCHOLOGIST("persclinicalpsychologist"),
  /**Clinical Orthopedagogist*/
  PERSCLINICALORTHOPEDAGOGIST("persclinicalorthopedagogist"),
  /**Retirement Home*/
  ORGRETIREMENTHOME("orgretirementhome"),
  /**Revalidation Center*/
  ORGREVALIDATIONCENTER("orgrevalidationcenter"),
  /**Sheltered-living*/
  ORGSHELTEREDLIVING("orgshelteredliving"),
  /**Psychiatric Care-Home*/
  ORGPSYCHIATRICCAREHOME("orgpsychiatriccarehome"),
  /**Polyclinic*/
  ORGPOLYCLINIC("orgpolyclinic"),
  /**
   * The semicolon closes the constant list and is required because fields, a constructor and
   * methods follow. The trailing comma after the last constant is legal Java.
   */
  ;

  /**
   * Holds this constant's code, assigned once from the constructor argument and never changed. It
   * is the only per-constant state, because system and version are the same for every value.
   */
  private final String code;

  /**
   * Enum constructors are implicitly private, so the constants listed above are the only
   * instances. The argument is not checked, and every constant passes a non-empty literal.
   */
  CdHcParty(final String code) {
    this.code = code;
  }

  /**
   * Returns the same canonical code-system URI for every constant, so callers can pair it with
   * getCode without any per-constant data. Changing it here changes the system of every value at
   * once.
   */
  @Override
  public String getSystem() {
    return "https://www.ehealth.belrarex.be/standards/fhir/core/CodeSystem/cd-hcparty";
  }

  /**
   * Returns one fixed version string shared by all constants, so every code reports the same
   * code-system version whatever its position in the list.
   */
  @Override
  public String getVersion() {
    return "1.1.0";
  }

  /**
   * Returns the stored code, for example PERSNURSE yields persnurse. The code differs from name()
   * only by case, so valueOf on a raw code throws IllegalArgumentException unless the code is
   * upper-cased first.
   */
  @Override
  public String getCode() {
    return code;
  }
}
