/*
 * Lombok-generated holder that returns online prescription templates together with warnings;
 * builder defaults make both lists empty rather than null when the builder does not set them.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.dto.medication.Warning;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
public class FXPrescriptionTemplateData {

	@Builder.Default
	private List<FXOnlinePrescriptionTemplate> templates = new ArrayList<>();

	@Builder.Default
	private List<Warning> warnings = new ArrayList<>();
}
