package unnamed;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One declaration of the legacy (VB) data: its master data as key/value pairs and its forms by
 * name. The forms are read as SourceBlock or FormSection, whichever the importing annex uses.
 */
public class FormEvent
{
	/** Separator of the values in the master data text, as of the keys. */
	private static final String SEPARATOR = "\\|";

	private final String id;

	private final Map<String, String> values = new LinkedHashMap<>();

	private final Map<String, VbFormData> forms = new HashMap<>();

	private SteType steType;

	private boolean selected;

	public FormEvent(String id) { this.id = id; }
	public String getId() { return id; }

	/**
	 * Reads the master data: the text holds one value per key, separated like the keys by "|".
	 * Missing trailing values are stored as empty texts.
	 */
	public void parse(String[] keys, String text)
	{
		String[] parts = text == null ? new String[0] : text.split(SEPARATOR, -1);
		for (int i = 0; i < keys.length; i++)
			values.put(keys[i].trim(), i < parts.length ? parts[i].trim() : "");
	}

	/** The master data value, or null when the key is unknown. */
	public String getValue(String key) { return values.get(key); }

	private String text(String key)
	{
		String v = values.get(key);
		return v == null ? "" : v;
	}

	public String getSteTypeId() { return text("SteTypID"); }
	public String getLastName() { return text("NameSt"); }
	public String getFirstName() { return text("VornameSt"); }

	/** The new AHV number, or the old one when there is no new one. */
	public String getAhvNumber()
	{
		String ahv = text("NeueAHVNrST");
		return ahv.length() > 0 ? ahv : text("AHVNrSt");
	}

	public String getUid() { return text("UID"); }

	/** The number that identifies the taxpayer: the AHV number, for a company the UID. */
	public String getValue()
	{
		String ahv = getAhvNumber();
		return ahv.length() > 0 ? ahv : getUid();
	}

	/** Shown next to the name: the short name of the declaration, else its tax type. */
	public String getLabel()
	{
		String shortName = text("KurzBez");
		if (shortName.length() > 0)
			return shortName;
		return steType == null ? getSteTypeId() : steType.toString();
	}

	public SteType getSteType() { return steType; }
	public void setSteType(SteType steType) { this.steType = steType; }
	public DeclarationType getDeclarationType() { return steType == null ? null : steType.getDeclarationType(); }
	public boolean isSelected() { return selected; }
	public void setSelected(boolean selected) { this.selected = selected; }

	/** Reads the fields of one form of the declaration and keeps the form under its name. */
	public VbFormData parseForm(String formName, String fieldsText)
	{
		VbFormData form = new VbFormData(formName);
		form.parseFields(fieldsText);
		forms.put(formName, form);
		return form;
	}

	/** The form's data read by blocks, or null when the declaration has no such form. */
	public SourceBlock getBlock(String formName) { return (SourceBlock) forms.get(formName); }

	/** The form's data read by sections, or null when the declaration has no such form. */
	public FormSection getSection(String formName) { return (FormSection) forms.get(formName); }

	/** Drops the forms once the declaration is imported. */
	public void finish() { forms.clear(); }
}
