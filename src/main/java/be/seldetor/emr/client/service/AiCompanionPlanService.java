/*
 * Lists companion plans and returns an order URL for a plan chosen by its string id.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.dto.ai.AiCompanionPlanVO;

import java.util.List;

public interface AiCompanionPlanService {

    List<AiCompanionPlanVO> getCompanionPlans();

    String getCompanionOrderUrl(String planId);

}
