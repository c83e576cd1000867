/*
 * Maps each standard Kmehr department code to an enum constant and back, with a case-insensitive
 * reverse lookup through a static map filled once at class initialization. Constants can also
 * produce a DepartmentId from their code. They can also produce a label translated into English,
 * Dutch and French from the "departments" resource bundle, keyed by the same code.
 */
package be.seldetor.commons.core.domain.ehealth;

import be.seldetor.commons.core.domain.Language;
import be.seldetor.commons.core.domain.i18n.I18NString;
import be.seldetor.commons.core.domain.identifier.DepartmentId;
import be.seldetor.commons.core.domain.identifier.Identifier;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.ResourceBundle;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

/**
 * A convenience enum that describes the standard departments as used in Kmehr.
 */
public enum StandardDepartment {

	DEPT_ALGOLOGY("deptalgology"),
	DEPT_ANATOMOPATHOLOGY("deptanatomopathology"),
	DEPT_ANESTHESIOLOGY("deptanesthesiology"),
	DEPT_BACTERIOLOGY("deptbacteriology"),
	DEPT_CARDIACSURGERY("deptcardiacsurgery"),
	DEPT_CARDIOLOGY("deptcardiology"),
	DEPT_CHILDANDADOLESCENTPSYCHIATRY("deptchildandadolescentpsychiatry"),
	DEPT_DENTISTRY("deptdentistry"),
	DEPT_DERMATOLOGY("deptdermatology"),
	DEPT_DIABETOLOGY("deptdiabetology"),
	DEPT_DIETETICS("deptdietetics"),
	DEPT_EMERGENCY("deptemergency"),
	DEPT_ENDOCRINOLOGY("deptendocrinology"),
	DEPT_GASTROENTEROLOGY("deptgastroenterology"),
	DEPT_GENERALPRACTICE("deptgeneralpractice"),
	DEPT_GENETICS("deptgenetics"),
	DEPT_GERIATRY("deptgeriatry"),
	DEPT_GYNECOLOGY("deptgynecology"),
	DEPT_HANDSURGERY("depthandsurgery"),
	DEPT_HEMATOLOGY("depthematology"),
	DEPT_INFECTIOUSDISEASE("deptinfectiousdisease"),
	DEPT_INTENSIVECARE("deptintensivecare"),
	DEPT_KINESITHERAPY("deptkinesitherapy"),
	DEPT_LABORATORY("deptlaboratory"),
	DEPT_MAJORBURNS("deptmajorburns"),
	DEPT_MAXILLOFACIALSURGERY("deptmaxillofacialsurgery"),
	DEPT_MEDICINE("deptmedicine"),
	DEPT_MOLECULARBIOLOGY("deptmolecularbiology"),
	DEPT_NEONATALOGY("deptneonatalogy"),
	DEPT_NEPHROLOGY("deptnephrology"),
	DEPT_NEUROLOGY("deptneurology"),
	DEPT_NEUROSURGERY("deptneurosurgery"),
	DEPT_NTE("deptnte"),
	DEPT_NUCLEAR("deptnuclear"),
	DEPT_NURSING("deptnursing"),
	DEPT_NUTRITIONDIETETICS("deptnutritiondietetics"),
	DEPT_OBSTETRICS("deptobstetrics"),
	DEPT_OCCUPATIONALTHERAPY("deptoccupationaltherapy"),
	DEPT_ONCOLOGY("deptoncology"),
	DEPT_OPHTALMOLOGY("deptophtalmology"),
	DEPT_ORTHOPEDY("deptorthopedy"),
	DEPT_PALLIATIVECARE("deptpalliativecare"),
	DEPT_PEDIATRICINTENSIVECARE("deptpediatricintensivecare"),
	DEPT_PEDIATRICSURGERY("deptpediatricsurgery"),
	DEPT_PEDIATRY("deptpediatry"),
	DEPT_PHARMACY("deptpharmacy"),
	DEPT_PHYSICALMEDECINE("deptphysicalmedecine"),
	DEPT_PHYSIOTHERAPY("deptphysiotherapy"),
	DEPT_PLASTICANDREPARATORYSURGERY("deptplasticandreparatorysurgery"),
	DEPT_PNEUMOLOGY("deptpneumology"),
	DEPT_PODIATRY("deptpodiatry"),
	DEPT_PSYCHIATRY("deptpsychiatry"),
	DEPT_PSYCHOLOGY("deptpsychology"),
	DEPT_RADIOLOGY("deptradiology"),
	DEPT_RADIOTHERAPY("deptradiotherapy"),
	DEPT_REVALIDATION("deptrevalidation"),
	DEPT_RHEUMATOLOGY("deptrheumatology"),
	DEPT_RHUMATOLOGY("deptrhumatology"),
	DEPT_SENOLOGY("deptsenology"),
	DEPT_SOCIALSERVICE("deptsocialservice"),
	DEPT_SPEECHTHERAPY("deptspeechtherapy"),
	DEPT_SPORTSMEDECINE("deptsportsmedecine"),
	DEPT_STOMATOLOGY("deptstomatology"),
	DEPT_SURGERY("deptsurgery"),
	DEPT_THORACICSURGERY("deptthoracicsurgery"),
	DEPT_TOXICOLOGY("depttoxicology"),
	DEPT_TROPICALMEDECINE("depttropicalmedecine"),
	DEPT_UROLOGY("depturology"),
	DEPT_VASCULARMEDICIN("deptvascularmedicin"),
	DEPT_VASCULARSURGERY("deptvascularsurgery"),
	DEPT_VISCERALDIGESTIVEABDOMINALSURGERY("deptvisceraldigestiveabdominalsurgery");

	/**
	 * Reverse index from Kmehr code to constant; it is written only in the static block below and
	 * read by getDepartment(String).
	 */
	private static final Map<String, StandardDepartment> lookup = new HashMap<>();
	static {
		// The static block runs after all constants are created, so values() is complete here;
		// every code is lowercase, which matches the lowercasing done on lookup.
		for (final StandardDepartment department : StandardDepartment.values()) {
			// Each code is distinct, so no entry overwrites another; a duplicate code would leave
			// only the later constant reachable.
			lookup.put(department.getKmehrCode(), department);
		}
	}

	private final String kmehrCode;

	StandardDepartment(final String kmehrCode) {
		this.kmehrCode = kmehrCode;
	}

	/**
	 * Gets the kmehr code
	 *
	 * @return the kmehr-code.
	 */
	public String getKmehrCode() {
		return kmehrCode;
	}

	/**
	 * The DepartmentId for this {@link StandardDepartment}.
	 *
	 * @return a DepartmentId instance.
	 * @throws IllegalArgumentException if no DepartmentId exists.
	 */
	public DepartmentId getDepartmentId() {
		// Delegates to the DEPARTMENT_ID identifier type; when it yields no value, an
		// IllegalArgumentException without a message is thrown, and the cast assumes the value is
		// a DepartmentId.
		return Identifier.Type.DEPARTMENT_ID.of(kmehrCode).orElseThrow(IllegalArgumentException::new);
	}

	/**
	 * Gets the {@link StandardDepartment} based on the kmehr code.
	 *
	 * @param kmehrCode
	 * 		The kmehrCode.
	 * @return the matching {@link StandardDepartment} or empty when no match is found.
	 */
	public static Optional<StandardDepartment> getDepartment(final String kmehrCode) {
		// Lowercasing makes the lookup case-insensitive, so "DeptCardiology" finds
		// DEPT_CARDIOLOGY; a null code stays null, finds no entry and gives an empty Optional.
		return Optional.ofNullable(lookup.get(StringUtils.lowerCase(kmehrCode)));
	}

	/**
	 * Gets the {@link StandardDepartment} based on the DepartmentId.
	 *
	 * @param departmentId
	 * 		the kmehr identifier of the department.
	 * @return the matching {@link StandardDepartment} or empty when no match is found.
	 */
	public static Optional<StandardDepartment> getDepartment(final DepartmentId departmentId) {
		// Unlike the String overload, a null id is rejected with a NullPointerException from
		// Validate instead of giving an empty result.
		Validate.notNull(departmentId, "DepartmentId may not be null.");
		return getDepartment(departmentId.asString());
	}

	public I18NString getLabel() {
		// Each language triggers its own bundle lookup and getString call, so a code missing from
		// any of the three bundles makes the whole label fail.
		return I18NString.builder().en(getTranslation(Language.EN)).nl(getTranslation(Language.NL)).fr(getTranslation(Language.FR));
	}

	public String getTranslation(final Language language) {
		// The bundle is resolved for the language's locale with the usual ResourceBundle fallback;
		// getBundle throws MissingResourceException if no bundle named departments is found.
		ResourceBundle r = ResourceBundle.getBundle("departments", language.toLocale());
		// getString throws MissingResourceException when the bundle has no entry for this
		// constant's code.
		return r!=null?r.getString(getKmehrCode()):null;
	}
}
