/*
 * Holds one row of the Medication_ExternalLinks table as a cached JPA entity. The same object can
 * be marshalled by JAXB as an ExternalLink element and handled as an EMF object. It keeps ctiCode
 * and cnkCode identifiers, one URL for NL and one for FR, and a type string, all optional strings
 * with null defaults. getUrl picks one of the two URLs for a Language. The reflective eGet, eSet,
 * eUnset and eIsSet map feature IDs 1 to 5 onto the typed accessors and defer any other ID to
 * LookupEntity.
 */
package be.seldetor.emr.common.lookup;

import be.seldetor.emr.common.enums.Language;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;

import org.eclipse.emf.ecore.EClass;

/**
 * The XmlRootElement name sets the element name used when an instance is marshalled, and the
 * XmlType name sets its schema type name.
 */
@Entity
@Table(name = "Medication_ExternalLinks")
@Cacheable
@XmlRootElement(name = "ExternalLink")
@XmlType(name = "ExternalLink")
public class ExternalLink extends LookupEntity implements Serializable {
   /**
    * The default value of the '{@link #getCtiCode() <em>cti Code</em>}' attribute.
    * @see #getCtiCode()
    */
   protected static final String CTI_CODE_EDEFAULT = null;

   /**
    * The cached value of the '{@link #getCtiCode() <em>cti Code</em>}' attribute.
    * @see #getCtiCode()
    */
   protected String ctiCode;

   /**
    * The default value of the '{@link #getCnkCode() <em>cnk Code</em>}' attribute.
    * @see #getCnkCode()
    */
   protected static final String CNK_CODE_EDEFAULT = null;

   /**
    * The cached value of the '{@link #getCnkCode() <em>cnk Code</em>}' attribute.
    * @see #getCnkCode()
    */
   private String cnkCode;

   /**
    * The default value of the '{@link #getUrlNl() <em>Url Nl</em>}' attribute.
    * @see #getUrlNl()
    */
   protected static final String URL_NL_EDEFAULT = null;

   /**
    * The cached value of the '{@link #getUrlNl() <em>Url Nl</em>}' attribute.
    * @see #getUrlNl()
    */
   private String urlNl;

   /**
    * The default value of the '{@link #getUrlFr() <em>Url Fr</em>}' attribute.
    * @see #getUrlFr()
    */
   protected static final String URL_FR_EDEFAULT = null;

   /**
    * The cached value of the '{@link #getUrlFr() <em>Url Fr</em>}' attribute.
    * @see #getUrlFr()
    */
   private String urlFr;

   /**
    * The default value of the '{@link #getType() <em>Type</em>}' attribute.
    * @see #getType()
    */
   protected static final String TYPE_EDEFAULT = null;

   /**
    * The cached value of the '{@link #getType() <em>Type</em>}' attribute.
    * @see #getType()
    */
   private String type = ExternalLink.TYPE_EDEFAULT;

   /**
    * None of these properties carries a column constraint, so every one may be null.
    */
   public String getCnkCode() {
      return cnkCode;
   }

   public void setCnkCode(final String newCnkCode) {
      cnkCode = newCnkCode;
   }

   public String getUrlNl() {
      return urlNl;
   }

   public void setUrlNl(final String newUrlNl) {
      urlNl = newUrlNl;
   }

   public String getUrlFr() {
      return urlFr;
   }

   public void setUrlFr(final String newUrlFr) {
      urlFr = newUrlFr;
   }

   public String getType() {
      return type;
   }

   public void setType(final String newType) {
      type = newType;
   }

   public String getCtiCode() {
      return ctiCode;
   }

   public void setCtiCode(final String newCtiCode) {
      ctiCode = newCtiCode;
   }

   @Transient
   public String getUrl(final Language language) {

      if (language == Language.FR) {
         return getUrlFr();
      }
      else {
         return getUrlNl();
      }
   }

   /**
    * IDs 1 to 5 follow the order ctiCode, cnkCode, urlNl, urlFr, type. The same numbering appears
    * in eSet, eUnset and eIsSet and must change in all four together.
    */
   @Override
   public Object eGet(final int featureID, final boolean resolve, final boolean coreType) {
      switch (featureID) {
         case 1:
            return getCtiCode();
         case 2:
            return getCnkCode();
         case 3:
            return getUrlNl();
         case 4:
            return getUrlFr();
         case 5:
            return getType();
      }
      return super.eGet(featureID, resolve, coreType);
   }

   /**
    * Every feature is a String, so a null newValue is stored as is and a non-String throws
    * ClassCastException.
    */
   @Override
   public void eSet(final int featureID, final Object newValue) {
      switch (featureID) {
         case 1:
            setCtiCode((String) newValue);
            return;
         case 2:
            setCnkCode((String) newValue);
            return;
         case 3:
            setUrlNl((String) newValue);
            return;
         case 4:
            setUrlFr((String) newValue);
            return;
         case 5:
            setType((String) newValue);
            return;
      }
      super.eSet(featureID, newValue);
   }

   /**
    * Every default is null, so unsetting a feature clears its field.
    */
   @Override
   public void eUnset(final int featureID) {
      switch (featureID) {
         case 1:
            setCtiCode(ExternalLink.CTI_CODE_EDEFAULT);
            return;
         case 2:
            setCnkCode(ExternalLink.CNK_CODE_EDEFAULT);
            return;
         case 3:
            setUrlNl(ExternalLink.URL_NL_EDEFAULT);
            return;
         case 4:
            setUrlFr(ExternalLink.URL_FR_EDEFAULT);
            return;
         case 5:
            setType(ExternalLink.TYPE_EDEFAULT);
            return;
      }
      super.eUnset(featureID);
   }

   /**
    * With null defaults every case reduces to a non-null test. For example, a link with only urlFr
    * filled gives eIsSet(4) true and eIsSet(3) false.
    */
   @Override
   public boolean eIsSet(final int featureID) {
      switch (featureID) {
         case 1:
            return ExternalLink.CTI_CODE_EDEFAULT == null ? ctiCode != null : !ExternalLink.CTI_CODE_EDEFAULT.equals(ctiCode);
         case 2:
            return ExternalLink.CNK_CODE_EDEFAULT == null ? cnkCode != null : !ExternalLink.CNK_CODE_EDEFAULT.equals(cnkCode);
         case 3:
            return ExternalLink.URL_NL_EDEFAULT == null ? urlNl != null : !ExternalLink.URL_NL_EDEFAULT.equals(urlNl);
         case 4:
            return ExternalLink.URL_FR_EDEFAULT == null ? urlFr != null : !ExternalLink.URL_FR_EDEFAULT.equals(urlFr);
         case 5:
            return ExternalLink.TYPE_EDEFAULT == null ? type != null : !ExternalLink.TYPE_EDEFAULT.equals(type);
      }
      return super.eIsSet(featureID);
   }

   /**
    * Proxies print only the superclass text; otherwise the fields follow in the same order as the
    * feature IDs.
    */
   @Override
   public String toString() {
      if (eIsProxy()) {
         return super.toString();
      }

      final StringBuilder result = new StringBuilder(super.toString());
      result.append(" (ctiCode: ");
      result.append(ctiCode);
      result.append(", cnkCode: ");
      result.append(cnkCode);
      result.append(", urlNl: ");
      result.append(urlNl);
      result.append(", urlFr: ");
      result.append(urlFr);
      result.append(", type: ");
      result.append(type);
      result.append(')');
      return result.toString();
   }

   /**
    * Supplies the EClass from the LookupPackage singleton as this object's EMF metadata.
    */
   @Override
   protected EClass eStaticClass() {
      return LookupPackage.eINSTANCE.getExternalLink();
   }
}
