package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.service.AiCompanionPlanService;
import be.seldetor.emr.common.dto.ai.AiCompanionPlanVO;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;

import java.util.List;

import javax.inject.Inject;

@ContextScoped
public class AiCompanionPlanServiceOffline implements AiCompanionPlanService {

  @Inject
  public AiCompanionPlanServiceOffline() {
  }

  @Override
  public List<AiCompanionPlanVO> getCompanionPlans() {
    // List.of() is immutable, so callers must not try to add to the result.
    return List.of();
  }

  @Override
  public String getCompanionOrderUrl(String planCode) {
    throw new UnsupportedOfflineException();
  }
}
