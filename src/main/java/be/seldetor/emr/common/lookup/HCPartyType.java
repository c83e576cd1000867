/*
 * Adds a required English description to what DescriptionLookupEntity already holds, as a cached
 * JPA entity that is also an EMF object. The new field is exposed as feature ID 4 in eGet, eSet,
 * eUnset and eIsSet, and every other ID, lower or higher, is handled by the superclass. toString
 * appends the field after the superclass text.
 */
package be.seldetor.emr.common.lookup;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import org.eclipse.emf.ecore.EClass;

@Entity
@Table(name = "HCPartyType")
@Cacheable
public class HCPartyType extends DescriptionLookupEntity {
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
    * Declared nullable = false, while the setter accepts null without checking.
    */
   @Column(nullable = false)
   public String getDescriptionEN() {
      return descriptionEN;
   }

   public void setDescriptionEN(final String newDescriptionEN) {
      descriptionEN = newDescriptionEN;
   }

   /**
    * Only ID 4 is answered here; every inherited feature keeps its superclass handling.
    */
   @Override
   public Object eGet(final int featureID, final boolean resolve, final boolean coreType) {
      switch (featureID) {
         case 4:
            return getDescriptionEN();
      }
      return super.eGet(featureID, resolve, coreType);
   }

   @Override
   public void eSet(final int featureID, final Object newValue) {
      switch (featureID) {
         case 4:
            setDescriptionEN((String) newValue);
            return;
      }
      super.eSet(featureID, newValue);
   }

   @Override
   public void eUnset(final int featureID) {
      switch (featureID) {
         case 4:
            setDescriptionEN(DESCRIPTION_EN_EDEFAULT);
            return;
      }
      super.eUnset(featureID);
   }

   /**
    * descriptionEN counts as set whenever it is non-null, since its default is null.
    */
   @Override
   public boolean eIsSet(final int featureID) {
      switch (featureID) {
         case 4:
            return DESCRIPTION_EN_EDEFAULT == null ? descriptionEN != null : !DESCRIPTION_EN_EDEFAULT.equals(descriptionEN);
      }
      return super.eIsSet(featureID);
   }

   /**
    * Unless this is a proxy, appends " (descriptionEN: ...)" after the superclass text.
    */
   @Override
   public String toString() {
      if (eIsProxy()) {
         return super.toString();
      }

      final StringBuilder result = new StringBuilder(super.toString());
      result.append(" (descriptionEN: ");
      result.append(descriptionEN);
      result.append(')');
      return result.toString();
   }

   /**
    * Supplies the EClass from the LookupPackage singleton as this object's EMF metadata.
    */
   @Override
   protected EClass eStaticClass() {
      return LookupPackage.eINSTANCE.getHCPartyType();
   }
}
