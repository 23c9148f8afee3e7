package telvebex.model.system;

/**
 * Callback that takes one value; UpdateChecker uses it to hand over the missing permissions.
 */
public interface ActionWith<T> {

    void doAction(T t);
}
