package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.service.ClinicalLabelService;

public abstract class ClinicalLabelServiceBase extends ServiceBase implements ClinicalLabelService {

}
