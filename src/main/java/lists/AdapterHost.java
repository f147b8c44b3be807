/*
 * Lets range notifications find their ItemAdapter through the public adapter field.
 */
package lists;

/**
 * Handed in by the caller, with the adapter to notify.
 */
public abstract class AdapterHost {
    public ItemAdapter adapter;
}
