/*
 * Jackson-mapped user data with roles and two flags; Lombok names the boolean getters
 * isInconsistentState and isAiProLicense, which FxUserData reads when copying a response.
 */
package be.seldetor.emr.dto.javafx.user;

import be.seldetor.emr.common.enums.security.RoleType;
import be.seldetor.emr.dto.javafx.FXUser;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@JsonIgnoreProperties(ignoreUnknown = true)
public class FXUserDataResponse {
    private FXUser user;
    private List<RoleType> roles;
    private boolean inconsistentState;
    private boolean aiProLicense;
}
