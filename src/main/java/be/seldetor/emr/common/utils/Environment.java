/*
 * Names the deployment environments and picks the current one once, at class load, from the env
 * system property, which defaults to dev. A map from name to constant, built in the static block,
 * turns the property text into a constant.
 */
package be.seldetor.emr.common.utils;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum  Environment {

  DEVELOPMENT("dev"),
  QA("qa"),
  ACCEPTANCE("acc"),
  PRODUCTION("prod");

  public static final String ENV_PARAMETER = "env";

  private final String name;


  private Environment(final String name) {
      this.name = name;
  }

  private static final Environment currentEnvironment;

  private static Map<String, Environment> lookup;
  static {
      // The map must be built before the lookup below. An unknown property value such as "test"
      // leaves the current environment null, and isDevOrQa then returns false.
      buildLookupMap();
      String env = System.getProperty(ENV_PARAMETER, getDefaultenvironment().getName());
      currentEnvironment = lookup.get(env);
  }

  public static Environment getCurrentEnvironment() {
      return currentEnvironment;
  }

  public static Environment getDefaultenvironment() {
      return DEVELOPMENT;
  }

  public static boolean isDevOrQa() {
      return ((getCurrentEnvironment() == DEVELOPMENT) || (getCurrentEnvironment() == QA));
  }

  private static void buildLookupMap() {
      lookup = new HashMap<>();
      for (Environment env : EnumSet.allOf(Environment.class)) {
          lookup.put(env.getName(), env);
      }
  }

  public String getName() {
      return name;
  }
}
