/*
 * Lombok generates accessors, equality, a builder and both constructors around the one URL field.
 */
package be.seldetor.emr.dto.javafx.iam;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder(toBuilder = true)
@Data
@NoArgsConstructor
@AllArgsConstructor
public class FxIamResponse {
	private String activateIamTokenUrl;
}
