/*
 * Contract for users, built on the generic CRUD and sync-processing contracts. It offers lookups
 * by id, INSS, NIHII, username, type, role and person, cached lookups by id, and paged overviews
 * and user data views. It also covers password and email actions, a multi-tenant check and
 * fetching a digital signature.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.dto.request.MailMessageRequest;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.dto.request.SearchUserRequest;
import be.seldetor.emr.common.enums.security.RoleType;
import be.seldetor.emr.dto.UserType;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXDigitalSignature;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXSearchUserResponse;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserOverviewResponse;
import be.seldetor.emr.dto.javafx.user.FxUserData;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Because it also extends SyncedService for FXUser, implementations must provide processBeforeSync
 * for both single users and lists of users.
 */
public interface UserService extends CRUDService<FXUser>, SyncedService<FXUser> {

  FXUser findById(Long id);

  List<FXUser> findPrescribersByPatientId(Long patientId);

  List<FXUser> findByIds(Collection<Long> ids);

  FXUser findCachedById(Long id);

  void cacheById(Long id);

  /**
   * Ids come in as a Set, so any one id appears at most once per call.
   */
  void cacheByIds(Set<Long> id);

  FXSearchUserResponse findUser(SearchUserRequest searchUserRequest);

  FXUser findByINSS(String inss);

  List<FXUser> findByType(UserType userType);

  List<FXUser> findByRole(List<RoleType> roleType);

  List<FXUser> findCaregivers();

  List<FXUser> findGPInTraining();

  List<FXUser> findCoworkers();

  List<FXUser> findPhysiotherapists();

  void sendEmail(MailMessageRequest mailMessageRequest, FXUser user);

  FXUser updatePassword(FXUser user);

  /**
   * Takes no user argument, unlike updatePassword, which receives and returns an FXUser.
   */
  void updatePasswordAndResetOneTimePassword();

  FXUser findByUsername(String username);

  FXUser findByNIHII(String nihii);

  FXUser findByPerson(FXPerson person);

  List<FXUserOverviewResponse> findUserOverview(PaginatedRequest paginatedRequest);

  List<FXUserOverviewResponse> findUserOverviewWithAddresses(PaginatedRequest paginatedRequest);

  /**
   * findUserData is overloaded: the paged form returns a list, and the Long form returns a single
   * FxUserData.
   */
  List<FxUserData> findUserData(PaginatedRequest paginatedRequest);

  FxUserData findUserData(Long userId);

  /**
   * Returns a list for a partial NIHII, whereas findByNIHII returns a single user.
   */
  List<FXUser> findByPartialNIHII(String nihii);

  boolean isActiveInMultipleTenants(FXUser user);

  void rectifyUserState(FXUser user);

  /**
   * Creation variant that takes an FXAddress alongside the user.
   */
  FXUser create(FXUser user, FXAddress address);

  FXDigitalSignature getDigitalSignature(FXUser fxUser);
}
