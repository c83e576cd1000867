/*
 * Contract for substitution access between tenants. It searches tenants by text and lists a
 * tenant's users. It also reads substitution access records in two directions and creates, updates
 * and deletes them.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.javafx.FXBasicTenantInformation;
import be.seldetor.emr.dto.javafx.FXSubstitutionAccess;
import be.seldetor.emr.dto.javafx.FXTenantSearchResponse;
import be.seldetor.emr.dto.javafx.FXTenantUser;

import java.util.List;

public interface SubstitutionService {

  List<FXTenantSearchResponse> search(final String searchString);

  List<FXTenantUser> findUsersForTenant(FXBasicTenantInformation tenant);

  List<FXSubstitutionAccess> findByAccessTo();

  /**
   * Only the accessed-by lookup takes an eager flag; findByAccessTo has no such option.
   */
  List<FXSubstitutionAccess> findByAccessedBy(boolean eager);

  FXSubstitutionAccess create(FXSubstitutionAccess substitutionAccess);

  FXSubstitutionAccess update(FXSubstitutionAccess substitutionAccess);

  void delete(FXSubstitutionAccess substitutionAccess);
}
