/*
 * An empty class with no state or methods.
 */
package usecases;

public class TargetUseCase {
}
