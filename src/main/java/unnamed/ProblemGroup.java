package unnamed;

/**
 * The entry that the problems of one form share: they report under its index.
 */
public interface ProblemGroup extends RowIndex
{
}
