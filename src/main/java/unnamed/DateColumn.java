package unnamed;

/**
 * Date unit of the entry tree, created by {@link PersonDataCollection#addLocalDateUnit(String)}.
 */
public final class DateColumn extends LocalDateUnit
{
}
