package unnamed;

/**
 * Text unit of the entry tree, created by {@link PersonDataCollection#addStringUnit(String)}.
 */
public final class TextColumn extends StringUnit
{
}
