/*
 * Holds one enrollment type lookup row as a cached JPA entity that is also an EMF object. It keeps
 * a code, titles in three languages, optional descriptions in three languages, an info document
 * path and an outdated flag. Typed getters and setters own the fields, and the reflective eGet,
 * eSet, eUnset and eIsSet overrides map feature IDs 1 to 9 onto those same accessors, handing any
 * other ID to LookupEntity. The EDEFAULT constants are the values eUnset restores and eIsSet
 * compares against. getTitle chooses one of the three titles from a Language, and toString lists
 * every field unless the object is a proxy.
 */
package be.seldetor.emr.common.lookup;

import be.seldetor.emr.common.enums.Language;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import org.eclipse.emf.ecore.EClass;

@Entity
@Table(name = "Enrollment_Type")
@Cacheable
public class EnrollmentType extends LookupEntity {
   /**
    * The default value of the '{@link #getTitleNL() <em>Title NL</em>}' attribute.
    * @see #getTitleNL()
    */
   protected static final String TITLE_NL_EDEFAULT = null;

   /**
    * The cached value of the '{@link #getTitleNL() <em>Title NL</em>}' attribute.
    * @see #getTitleNL()
    */
   private String titleNL;

   /**
    * The default value of the '{@link #getTitleFR() <em>Title FR</em>}' attribute.
    * @see #getTitleFR()
    */
   protected static final String TITLE_FR_EDEFAULT = null;

   /**
    * The cached value of the '{@link #getTitleFR() <em>Title FR</em>}' attribute.
    * @see #getTitleFR()
    */
   private String titleFR;

   /**
    * The default value of the '{@link #getTitleEN() <em>Title EN</em>}' attribute.
    * @see #getTitleEN()
    */
   protected static final String TITLE_EN_EDEFAULT = null;

   /**
    * The cached value of the '{@link #getTitleEN() <em>Title EN</em>}' attribute.
    * @see #getTitleEN()
    */
   private String titleEN;

   /**
    * The default value of the '{@link #getCode() <em>Code</em>}' attribute.
    * @see #getCode()
    */
   protected static final String CODE_EDEFAULT = null;

   /**
    * The cached value of the '{@link #getCode() <em>Code</em>}' attribute.
    * @see #getCode()
    */
   private String code;

   /**
    * The default value of the '{@link #getDescriptionEN() <em>Description EN</em>}' attribute.
    * @see #getDescriptionEN()
    */
   protected static final String DESCRIPTION_EN_EDEFAULT = null;

   /**
    * The cached value of the '{@link #getDescriptionEN() <em>Description EN</em>}' attribute.
    * @see #getDescriptionEN()
    */
   private String descriptionEN;

   /**
    * The default value of the '{@link #getDescriptionFR() <em>Description FR</em>}' attribute.
    * @see #getDescriptionFR()
    */
   protected static final String DESCRIPTION_FR_EDEFAULT = null;

   /**
    * The cached value of the '{@link #getDescriptionFR() <em>Description FR</em>}' attribute.
    * @see #getDescriptionFR()
    */
   private String descriptionFR;

   /**
    * The default value of the '{@link #getDescriptionNL() <em>Description NL</em>}' attribute.
    * @see #getDescriptionNL()
    */
   protected static final String DESCRIPTION_NL_EDEFAULT = null;

   /**
    * The cached value of the '{@link #getDescriptionNL() <em>Description NL</em>}' attribute.
    * @see #getDescriptionNL()
    */
   private String descriptionNL;

   /**
    * The default value of the '{@link #getInfoDocPath() <em>Info Doc Path</em>}' attribute.
    * @see #getInfoDocPath()
    */
   protected static final String INFO_DOC_PATH_EDEFAULT = null;

   /**
    * The cached value of the '{@link #getInfoDocPath() <em>Info Doc Path</em>}' attribute.
    * @see #getInfoDocPath()
    */
   private String infoDocPath;

   /**
    * The default value of the '{@link #isOutdated() <em>Outdated</em>}' attribute.
    * @see #isOutdated()
    */
   protected static final boolean OUTDATED_EDEFAULT = false;

   /**
    * The cached value of the '{@link #isOutdated() <em>Outdated</em>}' attribute.
    * @see #isOutdated()
    */
   private boolean outdated;

   /**
    * The NL, FR and EN titles and the code carry nullable = false, so their columns are declared
    * NOT NULL. The setters themselves never check, so null is accepted here and only the
    * persistence layer can reject it.
    */
   @Column(nullable = false)
   public String getTitleNL() {
      return titleNL;
   }

   public void setTitleNL(final String newTitleNL) {
      titleNL = newTitleNL;
   }

   @Column(nullable = false)
   public String getTitleFR() {
      return titleFR;
   }

   public void setTitleFR(final String newTitleFR) {
      titleFR = newTitleFR;
   }

   @Column(nullable = false)
   public String getTitleEN() {
      return titleEN;
   }

   public void setTitleEN(final String newTitleEN) {
      titleEN = newTitleEN;
   }

   @Column(nullable = false)
   public String getCode() {
      return code;
   }

   public void setCode(final String newCode) {
      code = newCode;
   }

   /**
    * The three descriptions have no column constraint, so they may stay null, and eIsSet reports
    * them as unset while they are null.
    */
   public String getDescriptionEN() {
      return descriptionEN;
   }

   public void setDescriptionEN(final String newDescriptionEN) {
      descriptionEN = newDescriptionEN;
   }

   public String getDescriptionFR() {
      return descriptionFR;
   }

   public void setDescriptionFR(final String newDescriptionFR) {
      descriptionFR = newDescriptionFR;
   }

   public String getDescriptionNL() {
      return descriptionNL;
   }

   public void setDescriptionNL(final String newDescriptionNL) {
      descriptionNL = newDescriptionNL;
   }

   /**
    * Picks the title with identity checks: FR gives titleFR, EN gives titleEN, and every other
    * value falls through to titleNL. For example, getTitle(Language.DE) returns titleNL, and
    * getTitle(null) also returns titleNL without throwing, because null == Language.FR is simply
    * false.
    */
   public String getTitle(final Language language) {

      if (language == Language.FR) {
         return getTitleFR();
      }
      else if (language == Language.EN) {
         return getTitleEN();
      }
      return getTitleNL();
   }

   /**
    * Optional like the descriptions, with no column annotation.
    */
   public String getInfoDocPath() {
      return infoDocPath;
   }

   public void setInfoDocPath(final String newInfoDocPath) {
      infoDocPath = newInfoDocPath;
   }

   /**
    * Reflective read used by EMF: feature IDs 1 to 9 map in field order to the typed getters, and
    * 9 returns the primitive outdated boxed as a Boolean. The resolve and coreType flags only
    * matter for IDs passed on to super. The same numbering is repeated in eSet, eUnset and eIsSet,
    * so a new feature needs a case in all four.
    */
   @Override
   public Object eGet(final int featureID, final boolean resolve, final boolean coreType) {
      switch (featureID) {
         case 1:
            return getTitleNL();
         case 2:
            return getTitleFR();
         case 3:
            return getTitleEN();
         case 4:
            return getCode();
         case 5:
            return getDescriptionEN();
         case 6:
            return getDescriptionFR();
         case 7:
            return getDescriptionNL();
         case 8:
            return getInfoDocPath();
         case 9:
            return isOutdated();
      }
      return super.eGet(featureID, resolve, coreType);
   }

   /**
    * Casts newValue to the feature's type before delegating, so a value of the wrong type throws
    * ClassCastException. For feature 9 the Boolean is unboxed, so a null there throws
    * NullPointerException, while the string features store null as given.
    */
   @Override
   public void eSet(final int featureID, final Object newValue) {
      switch (featureID) {
         case 1:
            setTitleNL((String) newValue);
            return;
         case 2:
            setTitleFR((String) newValue);
            return;
         case 3:
            setTitleEN((String) newValue);
            return;
         case 4:
            setCode((String) newValue);
            return;
         case 5:
            setDescriptionEN((String) newValue);
            return;
         case 6:
            setDescriptionFR((String) newValue);
            return;
         case 7:
            setDescriptionNL((String) newValue);
            return;
         case 8:
            setInfoDocPath((String) newValue);
            return;
         case 9:
            setOutdated((Boolean) newValue);
            return;
      }
      super.eSet(featureID, newValue);
   }

   /**
    * Resets a feature to its EDEFAULT constant, which is null for every string and false for
    * outdated, so unsetting equals calling the setter with that value.
    */
   @Override
   public void eUnset(final int featureID) {
      switch (featureID) {
         case 1:
            setTitleNL(TITLE_NL_EDEFAULT);
            return;
         case 2:
            setTitleFR(TITLE_FR_EDEFAULT);
            return;
         case 3:
            setTitleEN(TITLE_EN_EDEFAULT);
            return;
         case 4:
            setCode(CODE_EDEFAULT);
            return;
         case 5:
            setDescriptionEN(DESCRIPTION_EN_EDEFAULT);
            return;
         case 6:
            setDescriptionFR(DESCRIPTION_FR_EDEFAULT);
            return;
         case 7:
            setDescriptionNL(DESCRIPTION_NL_EDEFAULT);
            return;
         case 8:
            setInfoDocPath(INFO_DOC_PATH_EDEFAULT);
            return;
         case 9:
            setOutdated(OUTDATED_EDEFAULT);
            return;
      }
      super.eUnset(featureID);
   }

   /**
    * A feature counts as set when it differs from its default. All string defaults are null, so
    * the null branch is the one taken and any non-null string reads as set. For outdated the test
    * is against false, so after setOutdated(false) eIsSet(9) is still false.
    */
   @Override
   public boolean eIsSet(final int featureID) {
      switch (featureID) {
         case 1:
            return TITLE_NL_EDEFAULT == null ? titleNL != null : !TITLE_NL_EDEFAULT.equals(titleNL);
         case 2:
            return TITLE_FR_EDEFAULT == null ? titleFR != null : !TITLE_FR_EDEFAULT.equals(titleFR);
         case 3:
            return TITLE_EN_EDEFAULT == null ? titleEN != null : !TITLE_EN_EDEFAULT.equals(titleEN);
         case 4:
            return CODE_EDEFAULT == null ? code != null : !CODE_EDEFAULT.equals(code);
         case 5:
            return DESCRIPTION_EN_EDEFAULT == null ? descriptionEN != null : !DESCRIPTION_EN_EDEFAULT.equals(descriptionEN);
         case 6:
            return DESCRIPTION_FR_EDEFAULT == null ? descriptionFR != null : !DESCRIPTION_FR_EDEFAULT.equals(descriptionFR);
         case 7:
            return DESCRIPTION_NL_EDEFAULT == null ? descriptionNL != null : !DESCRIPTION_NL_EDEFAULT.equals(descriptionNL);
         case 8:
            return INFO_DOC_PATH_EDEFAULT == null ? infoDocPath != null : !INFO_DOC_PATH_EDEFAULT.equals(infoDocPath);
         case 9:
            return outdated != OUTDATED_EDEFAULT;
      }
      return super.eIsSet(featureID);
   }

   /**
    * For an EMF proxy only the superclass text is returned. Otherwise the fields are appended in
    * declaration order, for example "... (titleNL: X, titleFR: Y, ..., outdated: false)", with
    * null fields printed as null.
    */
   @Override
   public String toString() {
      if (eIsProxy()) {
         return super.toString();
      }

      final StringBuilder result = new StringBuilder(super.toString());
      result.append(" (titleNL: ");
      result.append(titleNL);
      result.append(", titleFR: ");
      result.append(titleFR);
      result.append(", titleEN: ");
      result.append(titleEN);
      result.append(", code: ");
      result.append(code);
      result.append(", descriptionEN: ");
      result.append(descriptionEN);
      result.append(", descriptionFR: ");
      result.append(descriptionFR);
      result.append(", descriptionNL: ");
      result.append(descriptionNL);
      result.append(", infoDocPath: ");
      result.append(infoDocPath);
      result.append(", outdated: ");
      result.append(outdated);
      result.append(')');
      return result.toString();
   }

   /**
    * Declared non-nullable like the titles; as a primitive boolean it starts false on a new
    * instance, matching OUTDATED_EDEFAULT.
    */
   @Column(nullable = false)
   public boolean isOutdated() {
      return outdated;
   }

   public void setOutdated(final boolean newOutdated) {
      outdated = newOutdated;
   }

   /**
    * Supplies the EClass that EMF uses as this object's metadata, taken from the LookupPackage
    * singleton.
    */
   @Override
   protected EClass eStaticClass() {
      return LookupPackage.eINSTANCE.getEnrollmentType();
   }
}
