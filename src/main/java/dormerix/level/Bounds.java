/*
 * Mutable float rectangle stored as its four edge coordinates.
 */
package dormerix.level;

public final class Bounds
{
    public float left;
    public float top;
    public float right;
    public float bottom;
}
