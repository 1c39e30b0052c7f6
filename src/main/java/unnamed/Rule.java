package unnamed;

/**
 * A problem built for one row of a table or one entry of a form (see {@link RowRuleFactory}).
 */
public interface Rule extends Problem
{
}
