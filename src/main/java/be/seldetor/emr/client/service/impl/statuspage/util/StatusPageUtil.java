/*
 * Decides whether a status component should be shown to the current user, hiding only
 * medication-monitoring components from physiotherapist configurations.
 */
package be.seldetor.emr.client.service.impl.statuspage.util;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.common.enums.ProductType;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;

import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

public class StatusPageUtil {

    public static boolean isRelevant(String componentName, Context context) {
        if (StringUtils.containsIgnoreCase(componentName, "Medication Monitoring")) {
            // A missing user configuration or product type falls back to PHYSIOTHERAPIST, so the
            // component is then hidden. A null component name fails the containsIgnoreCase check
            // and counts as relevant.
            return ProductType.PHYSIOTHERAPIST != Optional.ofNullable(context.getUserConfiguration())
                    .map(FXUserConfiguration::getProductType).orElse(ProductType.PHYSIOTHERAPIST);
        }
        return true;
    }
}
