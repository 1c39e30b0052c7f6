package unnamed;

/**
 * Marks the editable controls that hold data of a form, so values may be created for them.
 */
public interface DataControl
{
}
