/*
 * Looks up users by exact username, INSS, NIHII or person, by partial INSS or NIHII, by type,
 * roles or speciality, or through a search request. It also lists the original authors of a
 * patient's prescriptions.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.common.dto.request.SearchUserRequest;
import be.seldetor.emr.common.enums.security.RoleType;
import be.seldetor.emr.dto.UserType;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXUser;

import java.util.List;

public interface UserDao extends AbstractEntityDao<FXUser> {

    static final String USERNAME = "username";
    static final String PERSON = "person";
    static final String ROLES = "roles";
    static final String ROLE_TYPE = "roleType";
    static final String TRIAGRAM = "triagram";
    static final String TYPE = "type";
    static final String SPECIALITY_ID = "specialityId";

    /**
     * Exact finders return one FXUser, while the partial finders for the same INSS and NIHII keys
     * return lists.
     */
    FXUser findByUsername(String username);
    /**
     * The cap is a primitive int here, so unlike the boxed caps elsewhere it cannot be null.
     */
    List<FXUser> findUser(SearchUserRequest searchUserRequest, int maxResults);
    FXUser findByINSS(String inss);
    FXUser findByPerson(final FXPerson person);
    List<FXUser> findByType(UserType userType);
    List<FXUser> findByTypeAndRoleType(UserType userType, List<RoleType> roleTypes);
    List<FXUser> findByRole(List<RoleType> roleTypes);
    FXUser findByNIHII(String nihii);
    List<FXUser> findByPartialNIHII(String partialNIHII);
    List<FXUser> findByPartialINSS(String partialINSS);
    List<FXUser> findBySpeciality(long speciality);
    List<FXUser> findPrescriptionsOriginalAuthorsByPatientId(Long patientId);
}
