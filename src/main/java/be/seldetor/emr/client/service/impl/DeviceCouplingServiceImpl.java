/*
 * Writes an import file for an external device program by filling a per-program template with
 * patient data. The timestamp, patient, person, latest domicile address and each measured
 * parameter go into one variable map. TemplatingUtils applies that map to the template read from
 * the classpath, and the result is written to the target file.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.service.DeviceCouplingService;
import be.seldetor.emr.client.utils.FXAddressUtility;
import be.seldetor.emr.common.utils.IOUtils;
import be.seldetor.emr.common.utils.TemplatingUtils;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXResultValue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DeviceCouplingServiceImpl implements DeviceCouplingService {

    @Override
    public void generateFile(final FXPatient patient,
                             final File impFile,
                             final Map<Long, FXResultValue> parameterMap,
                             final String softwareName) throws IOException {
        FXPerson person = patient.getPerson();

        Map<String, Object> vars = new HashMap<>();
        vars.put("timeStamp", new Date());
        vars.put("patient", patient);
        vars.put("person", person);

        // With no domicile address an empty FXAddress is used, so the template can read address
        // fields without a null.
        FXAddress address = FXAddressUtility.getLatestDomicileAddress(patient.getPerson().getAddresses());
        vars.put("patientAddress", address != null ? address : new FXAddress());

        // Each parameter gets a key built from its code; for example, code 42 becomes
        // parameter_42.
        parameterMap.forEach((code, value) -> vars.put("parameter_" + code, value));

        // softwareName selects the template file, so a name X reads
        // /templates/deviceCoupling/X.mv.
        String templatePath = "/templates/deviceCoupling/" + softwareName + ".mv";
        // try-with-resources closes the template stream whether the templating and writing succeed
        // or fail.
        try (InputStream is = DeviceCouplingServiceImpl.class.getResourceAsStream(templatePath)) {
            String template = IOUtils.readCharacterStream(is);
            String xmlContent = TemplatingUtils.replaceContents(template, vars);
            IOUtils.writeCharacterFile(impFile, xmlContent);
        }
    }

}
