/*
 * Callback with no argument and no result, run through doAction.
 */
package telvebex.model.system;

public interface Action {

    void doAction();
}
