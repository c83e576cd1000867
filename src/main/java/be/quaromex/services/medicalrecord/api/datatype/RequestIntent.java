/*
 * Lists the intents a request can carry, from a proposal or plan through several kinds of order to
 * an option.
 */
package be.quaromex.services.medicalrecord.api.datatype;

public enum RequestIntent {

  PROPOSAL,
  PLAN, // we have agreement for everything, but maybe not yet ready to place the order
  DIRECTIVE,
  ORDER, // we really want it done
  ORIGINAL_ORDER, // 1st order placed
  REFLEX_ORDER, // if you order an X-ray you also get a contrast agent
  FILLER_ORDER, // orders from outside domain
  INSTANCE_ORDER,
  OPTION // if we want to keep track of all possible orders (as long as they haven't been ordered yet)
}
