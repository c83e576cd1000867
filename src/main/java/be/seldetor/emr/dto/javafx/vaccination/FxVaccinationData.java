/*
 * Pairs a vaccination with a stock count, which as a boxed Integer may be null; toBuilder copies
 * an instance for edits.
 */
package be.seldetor.emr.dto.javafx.vaccination;

import be.seldetor.emr.dto.javafx.FXVaccination;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder(toBuilder = true)
public class FxVaccinationData {
    private FXVaccination vaccination;
    private Integer stock;
}
