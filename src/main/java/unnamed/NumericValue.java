/*
 * Declares a value node whose value can be read as a double.
 */
package unnamed;

public interface NumericValue extends ValueNode
{
	double getValue();
}
