package unnamed;

/**
 * The cells of a sheet problem: the problem applies once any of them is filled.
 */
public class ProblemCells extends FieldTrigger
{
	public ProblemCells(Cell... values)
	{
		super(values);
	}
}
