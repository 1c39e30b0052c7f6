/*
 * Holds a typed formula together with the field or table row it fills and the module it is bound
 * to. The names it uses are pulled out of the text on each call by a small scanner, and each uses
 * check tests those names by prefix. The binary form stores the identity fields and the text in a
 * fixed order, and equality ignores the text.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A formula typed into a field: its text, the field or table cell it fills, and the names of the
 * values it uses.
 */
public class Formula
{
	private String name = "";
	private String text = "";
	private String targetName = "";
	private String tableName = "";
	private int rowIndex = -1;
	private int entryIndex = -1;
	/**
	 * The active flag and the bound module are not written by write, so a formula read into a new
	 * instance starts inactive and unbound.
	 */
	private boolean active = false;
	private FormModule module = null;

	public Formula()
	{
	}

	public String getName()
	{
		return name;
	}

	/** The formula as typed, for example "=Amount*2". */
	public String getText()
	{
		return text;
	}

	public String getExpression()
	{
		return text;
	}

	public String getTargetName()
	{
		return targetName;
	}

	public String getTableName()
	{
		return tableName;
	}

	public int getRowIndex()
	{
		return rowIndex;
	}

	public int getEntryIndex()
	{
		return entryIndex;
	}

	/** A table formula fills a row of a table instead of a field. */
	public boolean isTableFormula()
	{
		return tableName != null && tableName.length() > 0;
	}

	public boolean isActive()
	{
		return active;
	}

	/** Active formulas are recalculated at once when a value they use changes. */
	public void setActive(boolean active)
	{
		this.active = active;
	}

	public FormModule getModule()
	{
		return module;
	}

	public void bindTo(FormModule module)
	{
		this.module = module;
	}

	/** The names of the values the formula uses. */
	public List<String> getNames()
	{
		List<String> names = new ArrayList<String>();
		String s = (text == null) ? "" : text;
		int i = 0;
		while (i < s.length())
		{
			// A name starts at a letter or underscore, and other signs between names are skipped
			// one by one, so "=Amount*2+Tab.Row_1" yields Amount and Tab.Row_1.
			if (Character.isLetter(s.charAt(i)) || s.charAt(i) == '_')
			{
				int start = i;
				// Dots stay inside a name, so a qualified name counts as one.
				while (i < s.length() && (Character.isLetterOrDigit(s.charAt(i)) || s.charAt(i) == '_' || s.charAt(i) == '.'))
					i++;
				names.add(s.substring(start, i));
			}
			else
			{
				i++;
			}
		}
		return names;
	}

	/** Whether a name used by the formula starts with the token; case and '_' do not count. */
	private boolean uses(String token)
	{
		// Both sides drop underscores and are lower-cased before the prefix test:
		// "NettoEinkommen_S" becomes "nettoeinkommens", so a used name "Netto_Einkommen_S2" or
		// "NettoEinkommenSumme" matches too.
		String t = token.replace("_", "").toLowerCase();
		// The names are scanned from the text again on each call.
		for (String n : getNames())
		{
			if (n.replace("_", "").toLowerCase().startsWith(t))
				return true;
		}
		return false;
	}

	public boolean usesStatusMarried() { return uses("StatusMarried"); }

	public boolean usesStatusSeniorCitizen() { return uses("StatusSeniorCitizen"); }

	public boolean usesKinderabzug() { return uses("Kinderabzug"); }

	public boolean usesAusbildungskosten() { return uses("Ausbildungskosten"); }

	public boolean usesFremdbetreuungskosten() { return uses("Fremdbetreuungskosten"); }

	public boolean usesNettoEinkommenS() { return uses("NettoEinkommen_S"); }

	public boolean usesNettoEinkommenB() { return uses("NettoEinkommen_B"); }

	public boolean usesNettolohnBaSt() { return uses("Nettolohn_BA_ST"); }

	public boolean usesNettolohnBaEg() { return uses("Nettolohn_BA_EG"); }

	public boolean usesNebenerwerbBaSt() { return uses("Nebenerwerb_BA_ST"); }

	public boolean usesNebenerwerbBaEg() { return uses("Nebenerwerb_BA_EG"); }

	public boolean usesSaeule3aBeitraege() { return uses("Saeule3aBeitraege"); }

	public boolean usesUnterhaltszahlungen() { return uses("Unterhaltszahlungen"); }

	public boolean usesEinkommenZva() { return uses("Einkommen_ZVA"); }

	public boolean usesMitarbeitEhegatte() { return uses("MitarbeitEhegatte"); }

	public boolean usesSaeulenBeitraege() { return uses("SaeulenBeitraege"); }

	public void write(DataOutputStream out) throws IOException
	{
		// read must take the fields in exactly this order: four UTF strings, then the two ints.
		out.writeUTF(name);
		out.writeUTF(text);
		out.writeUTF(targetName);
		out.writeUTF(tableName);
		out.writeInt(rowIndex);
		out.writeInt(entryIndex);
	}

	public void read(DataInputStream in) throws IOException
	{
		// Overwrites only the stored fields, so active and module keep their current values.
		name = in.readUTF();
		text = in.readUTF();
		targetName = in.readUTF();
		tableName = in.readUTF();
		rowIndex = in.readInt();
		entryIndex = in.readInt();
	}

	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof Formula))
			return false;
		Formula f = (Formula) o;
		// The text is not compared, so two formulas with the same name and target but different
		// text are equal.
		return name.equals(f.name) && targetName.equals(f.targetName) && tableName.equals(f.tableName)
				&& rowIndex == f.rowIndex && entryIndex == f.entryIndex;
	}

	@Override
	public int hashCode()
	{
		// Joins the same fields that equals compares, for example "Total|Amount||-1|-1", so hash
		// codes agree with equality.
		return (name + "|" + targetName + "|" + tableName + "|" + rowIndex + "|" + entryIndex).hashCode();
	}

	@Override
	public String toString()
	{
		return name + ": " + text;
	}
}
