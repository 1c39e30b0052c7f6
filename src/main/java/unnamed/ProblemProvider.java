package unnamed;

/**
 * Supplies, for each row of a table a {@link TableValidator} walks, the problem of that row.
 */
public interface ProblemProvider extends RowProblemFactory
{
}
