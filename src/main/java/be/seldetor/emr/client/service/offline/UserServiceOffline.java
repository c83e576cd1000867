/*
 * Serves user lookups in offline mode by querying the local UserDao and UserRoleDao and passing
 * every attached entity through the inherited detach, which ends in processAfterDetach, before it
 * is returned. Search, type, role and overview queries all follow that path and return detached
 * copies. Creation, updates, password changes, e-mail, caching, digital signatures and
 * multi-tenant checks are not supported offline and throw immediately.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.UserDao;
import be.seldetor.emr.client.dao.UserRoleDao;
import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.impl.UserServiceBase;
import be.seldetor.emr.common.dto.request.MailMessageRequest;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.dto.request.SearchUserRequest;
import be.seldetor.emr.common.enums.security.RoleType;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.UserType;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXDigitalSignature;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXSearchUserResponse;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXUserOverviewResponse;
import be.seldetor.emr.dto.javafx.FXUserRole;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;
import be.seldetor.emr.dto.javafx.user.FxUserData;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

@ContextScoped
public class UserServiceOffline extends UserServiceBase {

    /** The maximum number of results retrieved when searching */
    private static final int MAX_SEARCH_RESULTS = Configuration.getIntegerProperty("database.maxSearchResults.user", Integer.MAX_VALUE);

    /**
     * Protected so subclasses can run their own local queries against the same DAOs.
     */
    protected final UserDao userDao;
    protected final UserRoleDao userRoleDao;

    @Inject
    public UserServiceOffline(final Injector injector, final SyncAndDetachStrategy<FXUser> syncAndDetachStrategy, final LocalContext context, final UserDao userDao, final LookupService lookupService, final UserRoleDao userRoleDao) {
        // The base class keeps the lookup service that processAfterDetach uses later.
        super(injector, syncAndDetachStrategy, context, lookupService);
        this.userDao = userDao;
        this.userRoleDao = userRoleDao;
    }

    @Override
    public FXUser findById(final Long id) {
        return this.detach(userDao.findById(id));
    }

    @Override
    public List<FXUser> findPrescribersByPatientId(final Long patientId) {
        // Returns the original authors of the patient's prescriptions, not every user linked to
        // the patient.
        return this.detach(userDao.findPrescriptionsOriginalAuthorsByPatientId(patientId));
    }

    @Override
    public List<FXUser> findByIds(final Collection<Long> ids) {
        return this.detach(userDao.findByIds(ids));
    }

    @Override
    public FXUser findCachedById(final Long id) {
        // The offline implementation keeps no cache, so all three cache operations throw
        // UnsupportedOfflineException.
        throw new UnsupportedOfflineException();
    }

    @Override
    public void cacheById(final Long id) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public void cacheByIds(final Set<Long> ids) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public FXSearchUserResponse findUser(final SearchUserRequest request) {
        int maxResults = MAX_SEARCH_RESULTS;
        // getFindAll is a boxed Boolean, so null counts as false; only an explicit true lifts the
        // cap, by passing -1 to the DAO.
        if (request.getFindAll() != null && request.getFindAll()) {
            maxResults = -1;
        }
        List<FXUser> attachedUsers = userDao.findUser(request, maxResults);
        List<FXUser> detachedUsers = new ArrayList<>();
        // Each user is detached one at a time so processAfterDetach runs for every result, in the
        // DAO's order.
        for (FXUser attachedUser : attachedUsers) {
            detachedUsers.add(this.detach(attachedUser));
        }
        assert detachedUsers.size() == attachedUsers.size();
        FXSearchUserResponse searchResponse = new FXSearchUserResponse();
        searchResponse.setUsers(detachedUsers);
        // Reports the configured cap even when findAll removed it, so a response can hold more
        // users than this value.
        searchResponse.setMaxSearchResults(MAX_SEARCH_RESULTS);
        return searchResponse;
    }

    @Override
    public FXUser findByINSS(final String inss) {
        return this.detach(userDao.findByINSS(inss));
    }

    @Override
    public FXUser findByNIHII(final String nihii) {
        return this.detach(userDao.findByNIHII(nihii));
    }

    @Override
    public FXUser findByPerson(final FXPerson person) {
        return this.detach(userDao.findByPerson(person));
    }

    @Override
    public List<FXUser> findByType(final UserType userType) {
        List<FXUser> attachedUsers = userDao.findByType(userType);
        return this.detach(attachedUsers);
    }

    @Override
    public List<FXUser> findByRole(final List<RoleType> roleTypes) {
        List<FXUser> attachedUsers = userDao.findByRole(roleTypes);
        return this.detach(attachedUsers);
    }

    @Override
    public List<FXUser> findCaregivers() {
        // Matches only users of type USER with the CAREGIVER role; other user types holding that
        // role are left out.
        List<FXUser> users = userDao.findByTypeAndRoleType(UserType.USER, Collections.singletonList(RoleType.CAREGIVER));
        return this.detach(users);
    }

    @Override
    public List<FXUser> findCoworkers() {
        // The same query as findCaregivers with six roles; a user who matches several of them is
        // handled however the DAO's query treats duplicates.
        List<FXUser> users = userDao.findByTypeAndRoleType(UserType.USER, Arrays.asList(RoleType.CAREGIVER, RoleType.GP_IN_TRAINING, RoleType.ASSISTANT, RoleType.ADMINISTRATIVE, RoleType.PARAMEDIC, RoleType.VOLUNTEER));
        return this.detach(users);
    }

    @Override
    public List<FXUser> findPhysiotherapists() {
        // Filters on a fixed speciality id rather than on a role, so the result depends on the
        // users' speciality data.
        List<FXUser> users = userDao.findBySpeciality(52L);
        return this.detach(users);
    }

    @Override
    public List<FXUser> findGPInTraining() {
        List<FXUser> users = userDao.findByTypeAndRoleType(UserType.USER, Collections.singletonList(RoleType.GP_IN_TRAINING));
        return this.detach(users);
    }

    @Override
    public FXUser create(final FXUser entity) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public FXUser create(final FXUser user, final FXAddress workAddress) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public FXDigitalSignature getDigitalSignature(FXUser user) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public FXUser update(final FXUser entity) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public FXUser delete(final FXUser entity) {
        // Unlike the operations above, delete and the password and e-mail operations below throw
        // the JDK's UnsupportedOperationException rather than UnsupportedOfflineException.
        throw new UnsupportedOperationException();
    }

    @Override
    public void sendEmail(MailMessageRequest mailMessageRequest, FXUser user) {
        throw new UnsupportedOperationException();
    }

    @Override
    public FXUser updatePassword(FXUser user) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updatePasswordAndResetOneTimePassword() {
        throw new UnsupportedOperationException();
    }

    @Override
    public FXUser findByUsername(String username) {
        return this.detach(userDao.findByUsername(username));
    }

    @Override
    public List<FXUserOverviewResponse> findUserOverview(PaginatedRequest paginatedRequest) {
        // The paginatedRequest is not read, so every USER-type user is returned in one list.
        var result = new ArrayList<FXUserOverviewResponse>();
        List<FXUser> users = userDao.findByType(UserType.USER);
        for (var user : users) {
            var overviewResponse = new FXUserOverviewResponse();
            FXUser detachedUser = this.detach(user);
            overviewResponse.setUser(detachedUser);
            // Roles are fetched with the detached copy, and only their RoleType values are kept in
            // the response.
            List<FXUserRole> userRoles = userRoleDao.findByUser(detachedUser);
            overviewResponse.setRoles(userRoles.stream().map(FXUserRole::getRoleType).collect(Collectors.toList()));
            result.add(overviewResponse);
        }
        return result;
    }

    @Override
    public List<FXUserOverviewResponse> findUserOverviewWithAddresses(PaginatedRequest paginatedRequest) {
        // Builds the same user-and-roles entries as findUserOverview; no address data is set here.
        var result = new ArrayList<FXUserOverviewResponse>();
        List<FXUser> users = userDao.findByType(UserType.USER);
        for (var user : users) {
            var overviewResponse = new FXUserOverviewResponse();
            FXUser detachedUser = this.detach(user);
            overviewResponse.setUser(detachedUser);
            List<FXUserRole> userRoles = userRoleDao.findByUser(detachedUser);
            overviewResponse.setRoles(userRoles.stream().map(FXUserRole::getRoleType).collect(Collectors.toList()));
            result.add(overviewResponse);
        }
        return result;
    }

    @Override
    public List<FxUserData> findUserData(PaginatedRequest paginatedRequest) {
        throw new UnsupportedOperationException();
    }

    @Override
    public FxUserData findUserData(Long userId) {
        // Going through findById means the user is detached and post-processed; the returned data
        // holds only the user.
        FXUser fxUser = findById(userId);
        var userData = new FxUserData();
        userData.setUser(fxUser);
        return userData;
    }

    @Override
    public List<FXUser> findByPartialNIHII(String partialNihii) {
        return this.detach(userDao.findByPartialNIHII(partialNihii));
    }

    @Override
    public FXUser processAfterDetach(FXUser entity) {
        // The base post-detach processing runs first, and its result is what the caller gets back.
        FXUser detachedEntity = super.processAfterDetach(entity);
        lookupService.findSpecialityById(entity.getSpecialityId());
        return detachedEntity;
    }

    @Override
    public boolean isActiveInMultipleTenants(FXUser findUser) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public void rectifyUserState(FXUser user) {
        throw new UnsupportedOfflineException();
    }
}
