/*
 * A callback that receives two values in one call, both typed as Object.
 */
package callbacks;

public interface PairCallback {
    void accept(Object t, Object u);
}
