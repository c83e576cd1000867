/*
 * Carries a single registered flag, false by default, with Lombok accessors, constructors and a
 * copying builder.
 */
package be.seldetor.emr.dto.javafx.vaccination;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder(toBuilder = true)
public class FxVaccinationRegisteredResponse {
    private boolean registered;
}
