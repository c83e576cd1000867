/*
 * Holds one FAGGSITEURL row as a cached JPA entity that is also an EMF object. It keeps cti and
 * cnk identifiers, URLs for NL, FR and DE, and an outdated flag. Typed accessors own the fields,
 * and getUrl chooses a URL by Language. eGet, eSet, eUnset and eIsSet map feature IDs 1 to 6 onto
 * the accessors and pass other IDs to LookupEntity. The EDEFAULT constants supply the values
 * eUnset restores and eIsSet compares with.
 */
package be.seldetor.emr.common.lookup;

import be.seldetor.emr.common.enums.Language;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import org.eclipse.emf.ecore.EClass;

@Entity
@Table(name = "FAGGSITEURL")
@Cacheable
public class FAGGSiteUrl extends LookupEntity {
   /**
    * The default value of the '{@link #getCti() <em>Cti</em>}' attribute.
    * @see #getCti()
    */
   protected static final String CTI_EDEFAULT = null;

   /**
    * The cached value of the '{@link #getCti() <em>Cti</em>}' attribute.
    * @see #getCti()
    */
   private String cti;

   /**
    * The default value of the '{@link #getCnk() <em>Cnk</em>}' attribute.
    * @see #getCnk()
    */
   protected static final String CNK_EDEFAULT = null;

   /**
    * The cached value of the '{@link #getCnk() <em>Cnk</em>}' attribute.
    * @see #getCnk()
    */
   private String cnk;

   /**
    * The default value of the '{@link #getUrlNL() <em>Url NL</em>}' attribute.
    * @see #getUrlNL()
    */
   protected static final String URL_NL_EDEFAULT = null;

   /**
    * The cached value of the '{@link #getUrlNL() <em>Url NL</em>}' attribute.
    * @see #getUrlNL()
    */
   private String urlNL;

   /**
    * The default value of the '{@link #getUrlFR() <em>Url FR</em>}' attribute.
    * @see #getUrlFR()
    */
   protected static final String URL_FR_EDEFAULT = null;

   /**
    * The cached value of the '{@link #getUrlFR() <em>Url FR</em>}' attribute.
    * @see #getUrlFR()
    */
   private String urlFR;

   /**
    * The default value of the '{@link #getUrlDE() <em>Url DE</em>}' attribute.
    * @see #getUrlDE()
    */
   protected static final String URL_DE_EDEFAULT = null;

   /**
    * The cached value of the '{@link #getUrlDE() <em>Url DE</em>}' attribute.
    * @see #getUrlDE()
    */
   private String urlDE;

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
    * cti and cnk are declared nullable = false, but the setters accept null without checks.
    */
   @Column(nullable = false)
   public String getCti() {
      return cti;
   }

   public void setCti(final String newCti) {
      cti = newCti;
   }

   @Column(nullable = false)
   public String getCnk() {
      return cnk;
   }

   public void setCnk(final String newCnk) {
      cnk = newCnk;
   }

   /**
    * The three URL columns get the explicit lowercase names url_nl, url_fr and url_de instead of
    * the provider's default naming, and they stay nullable.
    */
   @Column(name = "url_nl")
   public String getUrlNL() {
      return urlNL;
   }

   public void setUrlNL(final String newUrlNL) {
      urlNL = newUrlNL;
   }

   @Column(name = "url_fr")
   public String getUrlFR() {
      return urlFR;
   }

   public void setUrlFR(final String newUrlFR) {
      urlFR = newUrlFR;
   }

   @Column(name = "url_de")
   public String getUrlDE() {
      return urlDE;
   }

   public void setUrlDE(final String newUrlDE) {
      urlDE = newUrlDE;
   }

   /**
    * FR returns urlFR and DE returns urlDE. Every other value falls back to urlNL, including EN,
    * NL and null, because there is no English URL. So getUrl(Language.EN) gives the NL link, which
    * may itself be null.
    */
   public String getUrl(final Language language) {

      if (language == Language.FR) {
         return getUrlFR();
      }
      else if (language == Language.DE) {
         return getUrlDE();
      }
      return getUrlNL();
   }

   /**
    * outdated is non-nullable and, as a primitive, starts false, matching OUTDATED_EDEFAULT.
    */
   @Column(nullable = false)
   public boolean isOutdated() {
      return outdated;
   }

   public void setOutdated(final boolean newOutdated) {
      outdated = newOutdated;
   }

   /**
    * IDs 1 to 6 follow field order, with 6 returning outdated boxed as a Boolean; all four
    * reflective methods share this numbering.
    */
   @Override
   public Object eGet(final int featureID, final boolean resolve, final boolean coreType) {
      switch (featureID) {
         case 1:
            return getCti();
         case 2:
            return getCnk();
         case 3:
            return getUrlNL();
         case 4:
            return getUrlFR();
         case 5:
            return getUrlDE();
         case 6:
            return isOutdated();
      }
      return super.eGet(featureID, resolve, coreType);
   }

   /**
    * Feature 6 unboxes newValue, so a null there throws NullPointerException; the string features
    * store null as given, and a wrong type throws ClassCastException.
    */
   @Override
   public void eSet(final int featureID, final Object newValue) {
      switch (featureID) {
         case 1:
            setCti((String) newValue);
            return;
         case 2:
            setCnk((String) newValue);
            return;
         case 3:
            setUrlNL((String) newValue);
            return;
         case 4:
            setUrlFR((String) newValue);
            return;
         case 5:
            setUrlDE((String) newValue);
            return;
         case 6:
            setOutdated((Boolean) newValue);
            return;
      }
      super.eSet(featureID, newValue);
   }

   /**
    * Resets every string feature to null and outdated to false.
    */
   @Override
   public void eUnset(final int featureID) {
      switch (featureID) {
         case 1:
            setCti(FAGGSiteUrl.CTI_EDEFAULT);
            return;
         case 2:
            setCnk(FAGGSiteUrl.CNK_EDEFAULT);
            return;
         case 3:
            setUrlNL(FAGGSiteUrl.URL_NL_EDEFAULT);
            return;
         case 4:
            setUrlFR(FAGGSiteUrl.URL_FR_EDEFAULT);
            return;
         case 5:
            setUrlDE(FAGGSiteUrl.URL_DE_EDEFAULT);
            return;
         case 6:
            setOutdated(FAGGSiteUrl.OUTDATED_EDEFAULT);
            return;
      }
      super.eUnset(featureID);
   }

   /**
    * For outdated, set means true, because false equals the default; string features count as set
    * whenever they are non-null.
    */
   @Override
   public boolean eIsSet(final int featureID) {
      switch (featureID) {
         case 1:
            return FAGGSiteUrl.CTI_EDEFAULT == null ? cti != null : !FAGGSiteUrl.CTI_EDEFAULT.equals(cti);
         case 2:
            return FAGGSiteUrl.CNK_EDEFAULT == null ? cnk != null : !FAGGSiteUrl.CNK_EDEFAULT.equals(cnk);
         case 3:
            return FAGGSiteUrl.URL_NL_EDEFAULT == null ? urlNL != null : !FAGGSiteUrl.URL_NL_EDEFAULT.equals(urlNL);
         case 4:
            return FAGGSiteUrl.URL_FR_EDEFAULT == null ? urlFR != null : !FAGGSiteUrl.URL_FR_EDEFAULT.equals(urlFR);
         case 5:
            return FAGGSiteUrl.URL_DE_EDEFAULT == null ? urlDE != null : !FAGGSiteUrl.URL_DE_EDEFAULT.equals(urlDE);
         case 6:
            return outdated != FAGGSiteUrl.OUTDATED_EDEFAULT;
      }
      return super.eIsSet(featureID);
   }

   /**
    * The proxy check comes first, then the fields in declaration order, for example "... (cti: A,
    * cnk: B, urlNL: null, urlFR: null, urlDE: null, outdated: false)".
    */
   @Override
   public String toString() {
      if (eIsProxy()) {
         return super.toString();
      }

      final StringBuilder result = new StringBuilder(super.toString());
      result.append(" (cti: ");
      result.append(cti);
      result.append(", cnk: ");
      result.append(cnk);
      result.append(", urlNL: ");
      result.append(urlNL);
      result.append(", urlFR: ");
      result.append(urlFR);
      result.append(", urlDE: ");
      result.append(urlDE);
      result.append(", outdated: ");
      result.append(outdated);
      result.append(')');
      return result.toString();
   }

   /**
    * Supplies the EClass from the LookupPackage singleton as this object's EMF metadata.
    */
   @Override
   protected EClass eStaticClass() {
      return LookupPackage.eINSTANCE.getFAGGSiteUrl();
   }
}
