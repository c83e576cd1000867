/*
 * Groups a sub-contact's items: FXSOEPRule lists for reasons, observations, objectives and
 * plannings, plus treatments, parameter entries, one diagnosis rule and one episode. Lombok
 * generates the getters, value-based equality, builders and constructors.
 */
package be.seldetor.emr.dto.javafx;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

@Getter
@EqualsAndHashCode
@SuperBuilder
@AllArgsConstructor
@NoArgsConstructor
public class FXCavellSubContactItems {
    private List<FXSOEPRule> reasons;
    private List<FXSOEPRule> observations;
    private List<FXSOEPRule> objectives;
    private List<FXSOEPRule> plannings;
    private List<FXTreatment> treatments;
    private List<FXParameterGroupEntry> parameters;
    private FXSOEPRule diagnosis;
    private FXEpisode careElement;
}
