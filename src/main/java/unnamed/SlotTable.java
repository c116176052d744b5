/*
 * Wraps an array of ExerciseRange entries under the field name slots.
 */
package unnamed;

public final class SlotTable
{
    public ExerciseRange[] slots;
}
