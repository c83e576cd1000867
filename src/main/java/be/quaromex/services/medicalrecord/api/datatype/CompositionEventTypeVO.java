/*
 * Holds the codes and period of a composition event, built by Jackson with unknown JSON properties
 * ignored.
 */
package be.quaromex.services.medicalrecord.api.datatype;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;
import java.util.Optional;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize()
public class CompositionEventTypeVO {

	private List<CodeableConceptVO> 	code;
	private PeriodTypeVO 				period;


	/**
	 * Returns the stored list as is, so it may be null. There is no equals, so two events match
	 * only when they are the same object.
	 */
	public List<CodeableConceptVO> getCode() {
		return code;
	}

	public void setCode(final List<CodeableConceptVO> code) {
		this.code = code;
	}

	public Optional<PeriodTypeVO> getPeriod() {
		return Optional.ofNullable(period);
	}

	public void setPeriod(final PeriodTypeVO period) {
		this.period = period;
	}

}
