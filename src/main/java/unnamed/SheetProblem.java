package unnamed;

/**
 * A problem of one sheet: once one of its cells is filled, its focus cell must be filled too.
 */
public class SheetProblem extends ValidationRule
{
	public void setCells(ProblemCells cells)
	{
		when(cells);
	}

	public void setFocus(ProblemFocus focus)
	{
		addCheck(focus);
	}

	public void setPage(int page)
	{
		setRow(page);
	}
}
