/*
 * Contract for an import row source: loading, row id and code, file origin, and the distinct
 * SteType values of its rows.
 */
package unnamed;

public interface DataSource extends ItemList2
{
    public boolean loadDefault();

    public boolean isLoaded();

    public String getRowId(int index);

    public String getRowCode(int index);
    
    public boolean isFileBased();

    public String getSourcePath();

    public SteType[] getTypes();
}
