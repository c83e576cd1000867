/*
 * REST form of contact data. The email must be non-blank and well formed, and the phone must be
 * non-null and satisfy @Phone. asContactInformation and valueOf copy both strings across without
 * checking them again.
 */
package be.seldetor.commons.core.account;

import be.seldetor.commons.core.constraints.Phone;
import be.seldetor.commons.core.immutables.RestClientModel;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import jakarta.validation.constraints.Email;
import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

@RestClientModel
@JsonDeserialize(as = ImmutableContactInformationDTO.class)
public interface ContactInformationDTO {

    @Email
    @NotBlank
    String getEmail();

    @Phone
    @NotNull
    String getPhone();

    /**
     * The constraints apply only when a validator runs on the DTO; this conversion accepts
     * whatever the fields hold.
     */
    default ContactInformation asContactInformation() {
        return ImmutableContactInformation.builder()
                        .phone(getPhone())
                        .email(getEmail())
                        .build();
    }

    static ContactInformationDTO valueOf(final ContactInformation contactInformation) {
        return ImmutableContactInformationDTO.builder()
                        .phone(contactInformation.getPhone())
                        .email(contactInformation.getEmail())
                        .build();
    }

}
