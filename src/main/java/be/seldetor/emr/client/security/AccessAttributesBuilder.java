/*
 * Fluent builder for AccessAttributes in which each setter stores a value and returns this. build
 * creates a new AccessAttributes and copies the current values into it through applyTo. Objects
 * built twice without a crudTypes call in between share the same set instance.
 */
package be.seldetor.emr.client.security;

import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.enums.security.RoleType;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class AccessAttributesBuilder {
  private ModuleDomainEnum moduleDomain;
  private Set<CRUDType> crudTypes;
  private boolean allCrudRequired;
  private RoleType roleType;



  public AccessAttributes build() {
    final AccessAttributes x = new AccessAttributes();
    applyTo(x);
    return x;
  }

  /** @param moduleDomain @return builder instance */
  public AccessAttributesBuilder moduleDomain(final ModuleDomainEnum moduleDomain) {
    this.moduleDomain = moduleDomain;
    return this;
  }

  /** @param crudTypes @return builder instance */
  public AccessAttributesBuilder crudTypes(final CRUDType... crudTypes) {
    // Each call makes a fresh set, so it replaces earlier types instead of extending them, and
    // duplicate arguments collapse. Calling it with no arguments gives an empty set, which is not
    // equal to the null left when it is never called.
    this.crudTypes = new HashSet<>();
    Collections.addAll(this.crudTypes, crudTypes);
    return this;
  }

  public AccessAttributesBuilder allCrudRequired(final boolean allCrudRequired) {
    this.allCrudRequired = allCrudRequired;
    return this;
  }

  /** @param roleType @return builder instance */
  public AccessAttributesBuilder roleType(final RoleType roleType) {
    this.roleType = roleType;
    return this;
  }

  /**
   * Copies all four fields. crudTypes is handed over by reference, not copied.
   */
  protected void applyTo(final AccessAttributes x) {

    x.setModuleDomain(moduleDomain);
    x.setCRUDTypes(crudTypes);
    x.setAllCrudRequired(allCrudRequired);
    x.setRoleType(roleType);
  }
}
