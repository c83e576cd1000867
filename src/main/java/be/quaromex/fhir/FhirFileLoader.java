/*
 * Loads every XML file under a classpath directory and its subdirectories, and parses each one
 * into a FHIR resource with the supplied parser after making that parser strict. The parsed
 * resources come back as one list, in the order the resolver returns the files. Any read failure
 * is rethrown unchecked.
 */
package be.quaromex.fhir;

import ca.uhn.fhir.parser.IParser;
import ca.uhn.fhir.parser.StrictErrorHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.hl7.fhir.instance.model.api.IBaseResource;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.io.support.ResourcePatternResolver;

public class FhirFileLoader {

  private FhirFileLoader() {

  }

  @SuppressWarnings("unchecked")
  public static <T extends IBaseResource> List<T> loadFromDirectory(final String rootDir,
                                                                    final IParser parser) {
    // This changes the caller's parser, so it stays strict after the call returns. Malformed or
    // unexpected content then makes parsing fail instead of being tolerated.
    parser.setParserErrorHandler(new StrictErrorHandler());

    try {
      final ResourcePatternResolver patternResolver = new PathMatchingResourcePatternResolver(
          FhirFileLoader.class.getClassLoader());
      final Resource[] resources = patternResolver.getResources("classpath:" + rootDir + "/**/*.xml");
      return Arrays.stream(resources)
          .map(resource -> (T) parse(resource, parser))
          .collect(Collectors.toList());
    } catch (final IOException e) {
      throw new RuntimeException(e);
    }
  }

  private static IBaseResource parse(final Resource resource, final IParser xmlParser) {
    try (InputStream inputStream = resource.getInputStream()) {
      return xmlParser.parseResource(inputStream);
    } catch (final IOException e) {
      throw new RuntimeException(e);
    }
  }
}
