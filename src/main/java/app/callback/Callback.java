/*
 * A single action with no arguments that callers run through invoke.
 */
package app.callback;

public interface Callback {

  void invoke();

}
