/*
 * Empty package-private class with no fields or methods.
 */
package dormerix.level;

final class PickupPlaceholder {
}
