/*
 * References one page of a Form by index, together with a name, a control string and a dynamic
 * index. equals compares the page and both indexes exactly and the name and control without regard
 * to case, and hashCode folds case the same way. describe builds display text from the form's name
 * and, for multi-page forms, the title at the index.
 */
package unnamed;

public class PageRef
{
  private Form page;
  private String name;
  private String ctrl;
  private int index;
  private int dynIndex;

  /*
   * The name of the page.
   */
  private String pageName;

  public PageRef( Form page, int index )
  {
    // Uses an empty name and control and dynamic index -1; the pageName field stays null.
    this( page, "", index, "", -1 );
  }

  /**
   * Creates a new page reference.
   */
  public PageRef( Form page, String pageName, int index, String ctrl, int dynIndex )
  {
    this.page = page;
    // The pageName argument fills name, not the pageName field, which only setPageName sets, so
    // getName and getPageName can differ.
    this.name = pageName;
    this.index = index;
    this.ctrl = ctrl;
    this.dynIndex = dynIndex;
  }

  /**
   * Destroys the encapsulated page.
   */
  protected void dispose()
  {
    if( page != null )
    {
      page.dispose();
    }
    // A second call finds page null and skips dispose.
    page = null;
  }

  public Form getPage()
  {
    return page;
  }

  public String getName()
  {
    return name;
  }

  public String getCtrl()
  {
    return ctrl;
  }

  public int getIndex()
  {
    return index;
  }

  public String getPageName()
  {
    return pageName;
  }

  public void setPageName( String pageName )
  {
    this.pageName = pageName;
  }

  public int getDynIndex()
  {
    return dynIndex;
  }

  @Override
  public String toString()
  {
    return describe( false );
  }

  public String describe( boolean verbose )
  {
    StringBuffer sb = new StringBuffer();
    sb.append( page.getName() );
    // The title is added only for forms with more than one page, e.g. count 3 and index 1 gives
    // the name, a space and the title of page 1.
    if( page.getPageCount() > 1 )
    {
      sb.append( " " );
      sb.append( page.getPageTitle( index ) );
    }

    if( verbose )
    {
      sb.append( " ctrl: " );
      sb.append( ctrl );
      sb.append( " dyn_idx: " );
      sb.append( dynIndex );
      sb.append( " pageName: " );
      sb.append( pageName );
    }
    return sb.toString();
  }

  @Override
  public boolean equals( Object o )
  {
    if( this == o )
    {
      return true;
    }
    else if( !( o instanceof PageRef ) )
    {
      return false;
    }

    PageRef p = ( PageRef )o;

    if( !getPage().equals( p.getPage() ) )
    {
      return false;
    }
    else if( getName().compareToIgnoreCase( p.getName() ) != 0 )
    {
      return false;
    }
    else if( getCtrl().compareToIgnoreCase( p.getCtrl() ) != 0 )
    {
      return false;
    }
    else if( getDynIndex() != p.getDynIndex() )
    {
      return false;
    }
    else if( getIndex() != p.getIndex() )
    {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode()
  {
    // Concatenates the page key, the folded name and control and both ints, e.g. name "Abc",
    // control "", dynamic index -1 and index 2 append "abc", "", "-1" and "2".
    return ( getPage().getKey() + foldCase( getName() ) + foldCase( getCtrl() ) + getDynIndex() + getIndex() ).hashCode();
  }

  private static String foldCase( String s )
  {
    StringBuilder sb = new StringBuilder( s.length() );
    for( int i = 0; i < s.length(); )
    {
      int cp = s.codePointAt( i );
      // Upper- then lower-casing each code point matches the per-character comparison of
      // compareToIgnoreCase, so names differing only in case hash alike.
      sb.appendCodePoint( Character.toLowerCase( Character.toUpperCase( cp ) ) );
      // Advances two chars for a surrogate pair, one otherwise.
      i += Character.charCount( cp );
    }
    return sb.toString();
  }
}
