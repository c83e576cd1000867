/*
 * Build-time writer (run by the pom after the compile) of the placeholder profiles that the validators read from the
 * classpath: each profile that a resource class declares is its base resource, snapshot included, with no added
 * constraint and its documentation left out. It writes the ten eHealth NPM packages that
 * EHealthStandardFhirValidatorFactory loads (ehealth/*.tgz, R4), and the profile/ folder (DSTU3) of the r3
 * CustomProfileValidation.
 */
package be.quaromex.fhir;

import ca.uhn.fhir.context.FhirContext;
import ca.uhn.fhir.context.RuntimeResourceDefinition;
import ca.uhn.fhir.context.support.DefaultProfileValidationSupport;
import ca.uhn.fhir.model.api.annotation.ResourceDef;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorOutputStream;
import org.hl7.fhir.instance.model.api.IBaseResource;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.type.filter.AnnotationTypeFilter;
import org.springframework.util.ClassUtils;

public final class PlaceholderProfiles {

    /** The packages by the part of the profile URL that follows /standards/fhir/. */
    private static final Map<String, String> PACKAGES = new LinkedHashMap<>();

    static {
        // The keys are the path segments that PACKAGE_OF_PROFILE captures. Each value is both the
        // archive file name and, split before its trailing version, the package name and version.
        PACKAGES.put("core", "HL7_Belgium_FHIR_Core_2.1.2");
        PACKAGES.put("lab", "HL7_Belgium_FHIR_Lab_1.0.0");
        PACKAGES.put("vaccination", "HL7_Belgium_FHIR_Vaccination_1.0.1");
        PACKAGES.put("allergy", "HL7_Belgium_FHIR_Allergy_1.2.0");
        PACKAGES.put("mycarenet", "HL7_Belgium_FHIR_MyCareNet_2.0.0");
        PACKAGES.put("medication", "HL7_Belgium_FHIR_Medication_1.0.0");
        PACKAGES.put("core-clinical", "HL7_Belgium_FHIR_CoreClinical_1.0.0");
        PACKAGES.put("publichealth", "HL7_Belgium_FHIR_PublicHealth_1.0.3");
        PACKAGES.put("infsec", "HL7_Belgium_FHIR_InfraSecurity_1.1.0");
        PACKAGES.put("patientwill", "HL7_Belgium_FHIR_PatientWill_1.0.0");
    }

    /**
     * One shared mapper builds the package manifests and reads the encoded base
     * StructureDefinitions back as JSON trees.
     */
    private static final ObjectMapper JSON = new ObjectMapper();

    /**
     * Captures the package key from a profile URL path such as
     * /standards/fhir/lab/StructureDefinition/X, where group 1 is lab; find() lets any scheme and
     * host come before it.
     */
    private static final Pattern PACKAGE_OF_PROFILE = Pattern.compile("/standards/fhir/([^/]+)/StructureDefinition/");

    private PlaceholderProfiles() {
    }

    /**
     * args[0] is the output root, and an empty args array throws ArrayIndexOutOfBoundsException
     * here. The R4 archives go under ehealth/ and the DSTU3 files under profile/.
     */
    public static void main(final String[] args) throws IOException {
        final Path out = Path.of(args[0]);
        writeEHealthPackages(out.resolve("ehealth"));
        writeDstu3Profiles(out.resolve("profile"));
    }

    private static void writeEHealthPackages(final Path dir) throws IOException {
        final FhirContext ctx = FhirContext.forR4();
        // Maps each package file name to its entries, and each entry file name to its JSON text.
        // Both levels are TreeMaps, so packages and their entries are written in sorted name order
        // on every run.
        final Map<String, Map<String, String>> files = new TreeMap<>();
        // Every package gets an entry map up front, so a package that no scanned class maps to is
        // still written, holding only its package.json.
        PACKAGES.values().forEach(pkg -> files.put(pkg, new TreeMap<>()));
        for (final Class<?> type : scan("be.quaromex.fhir.ehealth.resources")) {
            // The profile URL declared on the class's resource definition; the same call in
            // profile gives the same URL.
            final String url = ctx.getResourceDefinition(type.asSubclass(IBaseResource.class)).getResourceProfile("");
            final Matcher m = PACKAGE_OF_PROFILE.matcher(url);
            if (m.find()) { // the others are bound to a base resource's own profile
                // The captured key must be one of PACKAGES: an unknown key yields a null package
                // name, files.get returns null and the put throws NullPointerException. The entry
                // is named after the last URL segment, so a URL ending in /Foo gives
                // StructureDefinition-Foo.json.
                files.get(PACKAGES.get(m.group(1))).put("StructureDefinition-" + url.substring(url.lastIndexOf('/') + 1) + ".json",
                    profile(ctx, type).toString());
            }
        }
        Files.createDirectories(dir);
        for (final Map.Entry<String, Map<String, String>> pkg : files.entrySet()) {
            // Splits only at an underscore followed by digits and dots up to the end, e.g.
            // HL7_Belgium_FHIR_Core_2.1.2 gives HL7_Belgium_FHIR_Core and 2.1.2, then name
            // hl7.belgium.fhir.core.
            final String[] nameAndVersion = pkg.getKey().split("_(?=[0-9.]+$)");
            // package.json joins the same sorted map and lands after the StructureDefinition
            // entries, because uppercase letters sort before lowercase. fhirVersions is fixed at
            // 4.0.1 for R4.
            pkg.getValue().put("package.json", JSON.createObjectNode()
                .put("name", nameAndVersion[0].toLowerCase().replace('_', '.')).put("version", nameAndVersion[1])
                .put("description", "Placeholder: the base resources, no added constraints")
                .set("fhirVersions", JSON.createArrayNode().add("4.0.1")).toString());
            writeTgz(dir.resolve(pkg.getKey() + ".tgz"), pkg.getValue());
        }
    }

    private static void writeDstu3Profiles(final Path dir) throws IOException {
        final FhirContext ctx = FhirContext.forDstu3();
        Files.createDirectories(dir);
        // Unlike the R4 packages, every scanned class is written here, with no URL filter.
        for (final Class<?> type : scan("be.quaromex.fhir.r3.resources")) {
            // The JSON tree is parsed into a DSTU3 resource so the XML parser can encode it. The
            // file is named by the id that profile sets to the last URL segment, e.g.
            // CareTeam.xml.
            final IBaseResource sd = ctx.newJsonParser().parseResource(profile(ctx, type).toString());
            Files.writeString(dir.resolve(sd.getIdElement().getIdPart() + ".xml"), ctx.newXmlParser().encodeResourceToString(sd));
        }
    }

    /** The StructureDefinition (JSON) of the profile that the class declares: its base resource's, renamed. */
    private static ObjectNode profile(final FhirContext ctx, final Class<?> type) throws IOException {
        final RuntimeResourceDefinition def = ctx.getResourceDefinition(type.asSubclass(IBaseResource.class));
        final String url = def.getResourceProfile("");
        // Looks up the base by the HL7 canonical URL of the base resource's name, e.g.
        // ChapterIVEligibilityRequest resolves to the StructureDefinition of EligibilityRequest.
        final String baseUrl = "http://hl7.org/fhir/StructureDefinition/" + def.getBaseDefinition().getName();
        // DefaultProfileValidationSupport supplies the core StructureDefinitions of the context's
        // FHIR version. The result is encoded to JSON and read back as a tree, so fields can be
        // removed and set directly.
        final ObjectNode sd = (ObjectNode) JSON.readTree(ctx.newJsonParser().encodeResourceToString(
            new DefaultProfileValidationSupport(ctx).fetchStructureDefinition(baseUrl)));
        // Drops the narrative, metadata and the base's own differential, but keeps the snapshot's
        // element definitions.
        sd.remove(List.of("meta", "text", "extension", "title", "version", "publisher", "contact", "description", "purpose",
            "mapping", "differential"));
        // Renames the copy to the declared profile: id is the last URL segment, name is the Java
        // class's simple name, and it is marked as a constraint on the base.
        sd.put("id", url.substring(url.lastIndexOf('/') + 1)).put("url", url).put("name", type.getSimpleName())
            .put("derivation", "constraint").put("baseDefinition", baseUrl);
        // Each snapshot element loses only its documentation text; cardinality, types and bindings
        // stay.
        sd.withArray("/snapshot/element").forEach(element -> ((ObjectNode) element).remove(
            List.of("short", "definition", "comment", "requirements", "alias", "mapping")));
        // The differential becomes one root element whose id and path are the base resource name,
        // e.g. Condition.
        sd.putObject("differential").putArray("element").addObject()
            .put("id", def.getBaseDefinition().getName()).put("path", def.getBaseDefinition().getName());
        return sd;
    }

    private static List<Class<?>> scan(final String basePackage) {
        final ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false);
        scanner.addIncludeFilter(new AnnotationTypeFilter(ResourceDef.class));
        // Each candidate is loaded by name; the null class loader means the default one.
        return scanner.findCandidateComponents(basePackage).stream()
            .<Class<?>>map(candidate -> ClassUtils.resolveClassName(candidate.getBeanClassName(), null))
            .toList();
    }

    /**
     * Writes a gzip-compressed tar with every entry under package/, as an NPM package archive lays
     * out. Closing the tar stream in try-with-resources finishes both the archive and the gzip
     * stream.
     */
    private static void writeTgz(final Path file, final Map<String, String> entries) throws IOException {
        try (OutputStream os = Files.newOutputStream(file);
             TarArchiveOutputStream tar = new TarArchiveOutputStream(new GzipCompressorOutputStream(os))) {
            for (final Map.Entry<String, String> entry : entries.entrySet()) {
                final byte[] content = entry.getValue().getBytes(StandardCharsets.UTF_8);
                final TarArchiveEntry tarEntry = new TarArchiveEntry("package/" + entry.getKey());
                // The size must be set before putArchiveEntry and match the bytes written. It is
                // therefore the UTF-8 byte count, which differs from the string length once a
                // non-ASCII character appears.
                tarEntry.setSize(content.length);
                tar.putArchiveEntry(tarEntry);
                tar.write(content);
                tar.closeArchiveEntry();
            }
        }
    }
}
