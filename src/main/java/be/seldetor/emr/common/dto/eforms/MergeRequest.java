/*
 * Jackson bean naming a data set and a merge strategy. Both are free strings that this class never
 * checks, and unknown JSON properties are ignored.
 */
package be.seldetor.emr.common.dto.eforms;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MergeRequest {
	private String dataSetId;
	private String mergeStrategy;

	public String getDataSetId() {
		return dataSetId;
	}

	public void setDataSetId(String dataSetId) {
		this.dataSetId = dataSetId;
	}

	public String getMergeStrategy() {
		return mergeStrategy;
	}

	public void setMergeStrategy(String mergeStrategy) {
		this.mergeStrategy = mergeStrategy;
	}
}
