package unnamed;

/**
 * The entry index a {@link ProblemBuilder} reports its problem for.
 */
public interface ProblemCondition extends RowIndex
{
}
