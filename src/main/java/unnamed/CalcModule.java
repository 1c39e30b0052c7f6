package unnamed;

/**
 * Marks a module whose formulas are evaluated as calculations of the whole declaration.
 */
public interface CalcModule
{
}
