/*
 * Records one version of an external database as a cached JPA entity that is also an EMF object.
 * It holds the version string, whether that version is the current one, which ExternalDBType it
 * belongs to and when it was last updated. Typed accessors own the fields. eGet, eSet, eUnset and
 * eIsSet map feature IDs 1 to 4 onto those accessors and pass any other ID to LookupEntity, using
 * the EDEFAULT constants as reset and comparison values.
 */
package be.seldetor.emr.common.lookup;

import jakarta.persistence.Cacheable;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.Table;

import java.util.Date;

import org.eclipse.emf.ecore.EClass;

@Entity
@Table(name = "EXTERNAL_DB_VERSIONS")
@Cacheable
public class ExternalDBVersion extends LookupEntity {
   /**
    * The default value of the '{@link #getVersion() <em>Version</em>}' attribute.
    * @see #getVersion()
    */
   protected static final String VERSION_EDEFAULT = null;

   /**
    * The cached value of the '{@link #getVersion() <em>Version</em>}' attribute.
    * @see #getVersion()
    */
   private String version;

   /**
    * The default value of the '{@link #isCurrent() <em>Current</em>}' attribute.
    * @see #isCurrent()
    */
   protected static final boolean CURRENT_EDEFAULT = false;

   /**
    * The cached value of the '{@link #isCurrent() <em>Current</em>}' attribute.
    * @see #isCurrent()
    */
   private boolean current;

   /**
    * The default value of the '{@link #getExternalDBType() <em>External DB Type</em>}' attribute.
    * @see #getExternalDBType()
    */
   protected static final ExternalDBType EXTERNAL_DB_TYPE_EDEFAULT = null;

   /**
    * The cached value of the '{@link #getExternalDBType() <em>External DB Type</em>}' attribute.
    * @see #getExternalDBType()
    */
   private ExternalDBType externalDBType;

   /**
    * The default value of the '{@link #getLastUpdate() <em>Last Update</em>}' attribute.
    * @see #getLastUpdate()
    */
   protected static final Date LAST_UPDATE_EDEFAULT = null;

   /**
    * The cached value of the '{@link #getLastUpdate() <em>Last Update</em>}' attribute.
    * @see #getLastUpdate()
    */
   protected Date lastUpdate = LAST_UPDATE_EDEFAULT;

   /**
    * Version, current flag and database type are declared nullable = false; the setters do no
    * checking of their own.
    */
   @Column(nullable = false)
   public String getVersion() {
      return version;
   }

   public void setVersion(final String newVersion) {
      version = newVersion;
   }

   @Column(nullable = false)
   public boolean isCurrent() {
      return current;
   }

   public void setCurrent(final boolean newCurrent) {
      current = newCurrent;
   }

   /**
    * Stored by constant name rather than ordinal, so reordering ExternalDBType does not change
    * stored values, but renaming a constant leaves existing rows holding a name that no longer
    * maps.
    */
   @Column(nullable = false)
   @Enumerated(EnumType.STRING)
   public ExternalDBType getExternalDBType() {
      return externalDBType;
   }

   public void setExternalDBType(final ExternalDBType newExternalDBType) {
      externalDBType = newExternalDBType;
   }

   /**
    * Optional, with no column annotation. The getter and setter pass the same Date instance in and
    * out without copying it, so changing that Date in place also changes this entity.
    */
   public Date getLastUpdate() {
      return lastUpdate;
   }

   public void setLastUpdate(final Date newLastUpdate) {
      lastUpdate = newLastUpdate;
   }

   /**
    * Feature IDs 1 to 4 follow field order; for 2 the primitive current is returned boxed as a
    * Boolean.
    */
   @Override
   public Object eGet(final int featureID, final boolean resolve, final boolean coreType) {
      switch (featureID) {
         case 1:
            return getVersion();
         case 2:
            return isCurrent();
         case 3:
            return getExternalDBType();
         case 4:
            return getLastUpdate();
      }
      return super.eGet(featureID, resolve, coreType);
   }

   /**
    * For feature 2 a null newValue fails on unboxing with NullPointerException, while the other
    * features accept null; a value of the wrong type throws ClassCastException.
    */
   @Override
   public void eSet(final int featureID, final Object newValue) {
      switch (featureID) {
         case 1:
            setVersion((String) newValue);
            return;
         case 2:
            setCurrent((Boolean) newValue);
            return;
         case 3:
            setExternalDBType((ExternalDBType) newValue);
            return;
         case 4:
            setLastUpdate((Date) newValue);
            return;
      }
      super.eSet(featureID, newValue);
   }

   /**
    * Restores the defaults: null for version, type and lastUpdate, and false for current.
    */
   @Override
   public void eUnset(final int featureID) {
      switch (featureID) {
         case 1:
            setVersion(VERSION_EDEFAULT);
            return;
         case 2:
            setCurrent(CURRENT_EDEFAULT);
            return;
         case 3:
            setExternalDBType(EXTERNAL_DB_TYPE_EDEFAULT);
            return;
         case 4:
            setLastUpdate(LAST_UPDATE_EDEFAULT);
            return;
      }
      super.eUnset(featureID);
   }

   /**
    * Set means different from the default. For current, a stored false cannot be told apart from
    * never set, so eIsSet(2) is true only when current is true.
    */
   @Override
   public boolean eIsSet(final int featureID) {
      switch (featureID) {
         case 1:
            return VERSION_EDEFAULT == null ? version != null : !VERSION_EDEFAULT.equals(version);
         case 2:
            return current != CURRENT_EDEFAULT;
         case 3:
            return EXTERNAL_DB_TYPE_EDEFAULT == null ? externalDBType != null : !EXTERNAL_DB_TYPE_EDEFAULT.equals(externalDBType);
         case 4:
            return LAST_UPDATE_EDEFAULT == null ? lastUpdate != null : !LAST_UPDATE_EDEFAULT.equals(lastUpdate);
      }
      return super.eIsSet(featureID);
   }

   /**
    * Proxies print only the superclass text. Otherwise the result is, for example, "... (version:
    * 5, current: true, externalDBType: SAM, lastUpdate: ...)", with the date rendered by
    * Date.toString.
    */
   @Override
   public String toString() {
      if (eIsProxy()) {
         return super.toString();
      }

      final StringBuilder result = new StringBuilder(super.toString());
      result.append(" (version: ");
      result.append(version);
      result.append(", current: ");
      result.append(current);
      result.append(", externalDBType: ");
      result.append(externalDBType);
      result.append(", lastUpdate: ");
      result.append(lastUpdate);
      result.append(')');
      return result.toString();
   }

   /**
    * Supplies the EClass from the LookupPackage singleton as this object's EMF metadata.
    */
   @Override
   protected EClass eStaticClass() {
      return LookupPackage.eINSTANCE.getExternalDBVersion();
   }
}
