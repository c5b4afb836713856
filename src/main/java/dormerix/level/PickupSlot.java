/*
 * Holds row, column and age; the constructor ignores its snake argument.
 */
package dormerix.level;

public final class PickupSlot
{
    int row;
    int col;
    int age;

    public PickupSlot(final Snake snake) {
        super();
        this.age = 0;
    }
}
