/*
 * Pairs a user with a work address in one Jackson-mapped payload; Lombok generates accessors and
 * both constructors, and unknown JSON properties are skipped.
 */
package be.seldetor.emr.dto.javafx.user;

import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXUser;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
@jakarta.xml.bind.annotation.XmlRootElement(name = "UserCreateRequest")
public class FXUserCreateRequest {
    private FXUser user;
    private FXAddress workAddress;
}
