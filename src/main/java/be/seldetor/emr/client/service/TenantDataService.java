/*
 * Single lookup that returns TenantData and takes no argument.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.dto.response.TenantData;

public interface TenantDataService {

  TenantData findTenantData();

}
