package be.seldetor.emr.client.security;

import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.enums.security.RoleType;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/**
 * Mutable value object that describes a requested access: a module domain, a set of CRUD
 * operations, a flag saying whether all of them are required, and a role type.
 * AccessAttributesBuilder fills it through the setters, and AccessManager.hasAccess receives it.
 * equals and hashCode cover all four fields, so two instances holding the same values compare
 * equal and hash alike as long as neither is changed afterwards.
 */
public class AccessAttributes {
  private ModuleDomainEnum moduleDomain;
  private Set<CRUDType> crudTypes;
  /**
   * Only stored here; how it affects an access decision is up to the AccessManager implementation.
   */
  private boolean allCrudRequired;
  private RoleType roleType;

  /**
   * @return the moduleDomain
   */
  public ModuleDomainEnum getModuleDomain() {
    return moduleDomain;
  }

  /**
   * @param moduleDomain the moduleDomain to set
   */
  public void setModuleDomain(final ModuleDomainEnum moduleDomain) {
    this.moduleDomain = moduleDomain;
  }

  /**
   * @return the cRUDTypes
   */
  public Set<CRUDType> getCRUDTypes() {
    // Returns the stored set itself, so changes made through it also change this object's equals
    // and hashCode.
    return crudTypes;
  }

  /**
   * @param cRUDTypes the cRUDTypes to set
   */
  public void setCRUDTypes(final Set<CRUDType> cRUDTypes) {
    this.crudTypes = cRUDTypes;
  }

  /**
   * @return the allCrudRequired
   */
  public boolean isAllCrudRequired() {
    return allCrudRequired;
  }

  /**
   * @param allCrudRequired the allCrudRequired to set
   */
  public void setAllCrudRequired(final boolean allCrudRequired) {
    this.allCrudRequired = allCrudRequired;
  }

  /**
   * @return the roleType
   */
  public RoleType getRoleType() {
    return roleType;
  }

  /**
   * @param roleType the roleType to set
   */
  public void setRoleType(final RoleType roleType) {
    this.roleType = roleType;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
    result = prime * result + (allCrudRequired ? 1231 : 1237);
    // A null field contributes 0, which matches equals treating two nulls as equal.
    result = prime * result + ((crudTypes == null) ? 0 : crudTypes.hashCode());
    result = prime * result + ((moduleDomain == null) ? 0 : moduleDomain.hashCode());
    result = prime * result + ((roleType == null) ? 0 : roleType.hashCode());
    return result;
  }

  @Override
  public boolean equals(final Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    // Compares the exact class, so a subclass instance never equals an AccessAttributes, which
    // keeps equals symmetric.
    if (getClass() != obj.getClass()) {
      return false;
    }
    final AccessAttributes other = (AccessAttributes) obj;
    if (allCrudRequired != other.allCrudRequired) {
      return false;
    }
    if (crudTypes == null) {
      if (other.crudTypes != null) {
        return false;
      }
    } else if (!crudTypes.equals(other.crudTypes)) {
      return false;
    }
    // Enum constants are singletons, so an identity comparison is enough and also handles null.
    if (moduleDomain != other.moduleDomain) {
      return false;
    }
    if (roleType != other.roleType) {
      return false;
    }
    return true;
  }

  @Override
  public String toString() {
    // Caps the printed CRUD types at 10 to keep the string short. The cutoff is silent, with no
    // ellipsis.
    final int maxLen = 10;
    final StringBuilder builder = new StringBuilder();
    builder.append("AccessAttributes [moduleDomain=");
    builder.append(moduleDomain);
    builder.append(", crudTypes=");
    builder.append(crudTypes != null ? toString(crudTypes, maxLen) : null);
    builder.append(", allCrudRequired=");
    builder.append(allCrudRequired);
    builder.append(", roleType=");
    builder.append(roleType);
    builder.append("]");
    return builder.toString();
  }

  private String toString(final Collection<?> collection, final int maxLen) {
    final StringBuilder builder = new StringBuilder();
    builder.append("[");
    int i = 0;
    // Stops after maxLen elements. For example, a set of 12 types prints only the first 10 in its
    // iteration order.
    for (final Iterator<?> iterator = collection.iterator(); iterator.hasNext() && i < maxLen; i++) {
      if (i > 0) {
        builder.append(", ");
      }
      builder.append(iterator.next());
    }
    builder.append("]");
    return builder.toString();
  }
}
