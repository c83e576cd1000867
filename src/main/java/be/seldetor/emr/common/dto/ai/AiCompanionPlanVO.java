/*
 * Describes an AI companion plan with its amount, period and Salesforce references, as a Lombok
 * value object that Jackson can bind while skipping unknown fields.
 */
package be.seldetor.emr.common.dto.ai;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class AiCompanionPlanVO {

    private String code;

    private String name;

    /**
     * BigDecimal keeps the amount exact, and the field may be null.
     */
    private BigDecimal amount;

    private String period;

    /**
     * Primitive, so a JSON payload without this field leaves it false.
     */
    private boolean free;

    private String salesForceProductCode;

    private String salesForceCampaignId;
}
