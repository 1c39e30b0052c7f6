import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;

/**
 * Writer of the NE form template files (*.frm) in the binary format that
 * unnamed.Chapter.readFrom / Page2.readFrom / AbstractPage.readElements read (the program has no
 * writer). Plain layout: one labelled input per field key, stacked down the page; a table key
 * becomes a table element (type 9) whose children are its columns.
 * Fields come from the *Fields / *Keys / *Field classes of com.beltavia.module.NE.tax.data.
 * Usage: java TemplateWriter.java <repo root> <output folder>
 */
public class TemplateWriter {
	static final float W = 595f, ROW = 20f, TOP = 50f, LEFT = 30f, LABEL_W = 250f, INPUT_W = 200f;

	/** One element: type code, properties, children. */
	static class El {
		int type; Map<String, String> props = new LinkedHashMap<>(); List<El> children = new ArrayList<>();
		El(int type) { this.type = type; }
		El p(String k, Object v) { props.put(k, String.valueOf(v)); return this; }
	}

	/** A key read from a keys class: schema, name, kind. */
	record Key(String schema, String name, String kind, int valueType) {}

	public static void main(String[] a) throws Exception {
		Path data = Paths.get(a[0], "src/main/java/com/beltavia/module/NE/tax/data");
		Path out = Paths.get(a[1]);
		Files.createDirectories(out);
		Path list = Paths.get(a[0], "src/main/resources/NE/config/forms_NE_1.xml");
		String xml = Files.readString(list);
		// form name -> keys classes
		Map<String, String[]> sources = new LinkedHashMap<>();
		sources.put("STE", new String[] { "PersonFields", "ChildrenKeys" }); // TotalFields, TransferFields: the targets of a take-over, no page
		sources.put("A1", new String[] { "SecuritiesFields", "GeneralFields" });
		sources.put("A2", new String[] { "Annexe020Keys", "Annex2Field" });
		// the forms of the buildings' lists and pages, as TaxData.getFieldAlias joins the modules to them
		sources.put("A5", new String[] { "Annexe5Keys", "Annexe5SectionKey", "NeuchatelListFields", "Annexe5PageKey", "NeuchatelFields",
				"HorsCantonListFields", "HorsCantonFields" });
		sources.put("A51C", new String[] { "ContribuableCollectionField", "ContribuableAnnexField", "MaintenanceCostColumns" });
		sources.put("A51E", new String[] { "TaxSummaryField", "NeuchatelTableFields", "NeuchatelPageFields",
				"HorsCantonTableFields", "SpouseCollectionField", "SpouseAnnexField", "MaintenanceCostColumns" });
		sources.put("A6", new String[] { "Annexe060Fields" });
		sources.put("A8", new String[] { "Annexe080Fields" });
		sources.put("A9", new String[] { "Annex9Field" });
		sources.put("A10", new String[] { "Annexe100Fields" });
		sources.put("BC", new String[] { "AnnexeBcKeys" });
		// form name -> class whose tables (with their columns) the form's table aliases stand for
		Map<String, String> tablesFrom = Map.of("A9", "Annexe9SheetKey");
		// tables whose columns stand under another name than the table's
		columnsOf.put("HorsCantonAnnexTable.PROPERTY_TABLE", "entryTable");
		// forms by their name (the id is the module's namespace)
		Matcher fm = Pattern.compile("(?s)<form>.*?<name>([^<]*)</name>.*?<full_name>([^<]*)</full_name>.*?<file_path>([^<]*)</file_path>(.*?)</form>").matcher(xml);
		while (fm.find()) {
			String id = fm.group(1), title = fm.group(2).replace("&apos;", "'"), file = fm.group(3);
			List<String> pages = new ArrayList<>();
			Matcher pm = Pattern.compile("<page>([^<]*)</page>").matcher(fm.group(4));
			while (pm.find()) pages.add(pm.group(1));
			List<Key> keys = new ArrayList<>();
			Set<String> seen = new HashSet<>();
			if (id.equals("PD")) // the master data: the fields of AbstractStammdataNP
				keys.addAll(readMasterDataKeys(Paths.get(a[0], "src/main/java/unnamed/AbstractStammdataNP.java")));
			for (String cls : sources.getOrDefault(id, new String[0]))
				for (Key k : readKeys(data.resolve(cls + ".java"), tablesFrom.containsKey(id) ? data.resolve(tablesFrom.get(id) + ".java") : null))
					if (seen.add(k.schema() + "." + k.name())) keys.add(k);
			writeForm(out.resolve(file), title, pages, elements(keys), id);
			System.out.println(file + ": " + keys.size() + " keys, " + pages.size() + " pages");
		}
	}

	/**
	 * Reads the key constants of a keys class: the schema of each, its name and its kind. With a
	 * tables class, an alias (Type X = Tables.Y;) stands for that class's key Y, a table with its columns.
	 */
	static List<Key> readKeys(Path file, Path tablesClass) throws IOException {
		String src = Files.readString(file);
		if (tablesClass != null) {
			List<Key> tableKeys = readKeys(tablesClass, null), keys = new ArrayList<>();
			Iterator<Key> own = readKeys(src).iterator();
			String prefix = tablesClass.getFileName().toString().replace(".java", "");
			Matcher dm = Pattern.compile("public static final [^;]*;").matcher(src);
			while (dm.find()) {
				Matcher am = Pattern.compile("\\w+(?:<\\w+>)? \\w+ = " + prefix + "\\.(\\w+);").matcher(dm.group());
				if (am.find()) {
					for (Key t : tableKeys)
						if (t.name().equals(am.group(1)) || t.schema().equals(am.group(1))) keys.add(t);
				} else if (dm.group().contains(" = new "))
					keys.add(own.next());
			}
			return keys;
		}
		return readKeys(src);
	}

	/**
	 * The master data keys: each KEY_X = columnKey("Name") of the class, named "PD.Name", of the
	 * kind its accessor gives (dateColumn: a date, the others text).
	 */
	static List<Key> readMasterDataKeys(Path file) throws IOException {
		String src = Files.readString(file);
		Map<String, String> kinds = new HashMap<>();
		Matcher am = Pattern.compile("return (\\w+)Column\\((KEY_\\w+)\\)").matcher(src);
		while (am.find()) kinds.put(am.group(2), am.group(1));
		List<Key> keys = new ArrayList<>();
		Matcher km = Pattern.compile("(KEY_\\w+)\\s*=\\s*columnKey\\(\"(\\w+)\"\\)").matcher(src);
		while (km.find())
			if (kinds.containsKey(km.group(1)))
				keys.add(new Key("PD", km.group(2), kinds.get(km.group(1)).equals("date") ? "DateColumnDescriptor" : "TextColumnDescriptor", -1));
		return keys;
	}

	static List<Key> readKeys(String src) {
		Map<String, String> schemas = new HashMap<>();
		Matcher sm = Pattern.compile("Schema (\\w+) = new Schema\\(\"([^\"]*)\"\\)").matcher(src);
		while (sm.find()) schemas.put(sm.group(1), sm.group(2));
		List<Key> keys = new ArrayList<>();
		Matcher km = Pattern.compile("public static final (\\w+)(?:<(\\w+)>)? \\w+ = new \\w+(?:<\\w+>)?\\((\\w+), \"([^\"]*)\"(?:, \\(byte\\) (\\d+))?").matcher(src);
		while (km.find()) {
			String kind = km.group(1).equals("ColumnKey") ? km.group(2) : km.group(1);
			int vt = km.group(5) == null ? -1 : Integer.parseInt(km.group(5));
			keys.add(new Key(schemas.getOrDefault(km.group(3), km.group(3)), km.group(4), kind, vt));
		}
		return keys;
	}

	/**
	 * The input element of a key: text field (1, a LabelElement: TextPainter), number (2, a
	 * ListElement2: NumericTextField; whole numbers without decimals), date (4, a ListElement) or
	 * a yes/no mark as a text field.
	 */
	static El input(Key k, String namespace) {
		El e;
		if (k.kind().equals("DateColumnDescriptor"))
			e = new El(4);
		else if (k.kind().equals("NumberColumnDescriptor") || k.kind().equals("DoubleColumn") || k.valueType() == 2)
			e = new El(2).p("formatType", 1); // precision is the most digits; none = no limit
		else if (k.kind().equals("IntColumn") || k.kind().equals("RecordColumnDescriptor") || k.valueType() == 1)
			e = new El(2).p("formatType", 4);
		else
			e = new El(1);
		return e.p("id", namespace + "." + k.name()).p("controlId", namespace + "." + k.name()).p("valueType", valueType(k)).p("namespace", namespace).p("name", k.name())
				.p("description", label(k.name())).p("toolTip", label(k.name()));
	}

	/** The type code of the key's value (as its descriptor gives it), by which a missing value is made. */
	static int valueType(Key k) {
		if (k.valueType() >= 0) return k.valueType();
		switch (k.kind()) {
		case "TextColumnDescriptor": return 3;
		case "NumberColumnDescriptor": return 2;
		case "DateColumnDescriptor": return 5;
		case "RecordColumnDescriptor": return 1;
		default: return 0;
		}
	}

	/** The caption before an input: a text box (10) without id. */
	static El caption(String name) {
		return new El(10).p("text", label(name)).p("description", label(name));
	}

	static String label(String name) {
		String s = name.replace('_', ' ').toLowerCase(Locale.ROOT);
		return Character.toUpperCase(s.charAt(0)) + s.substring(1);
	}

	static final Map<String, String> columnsOf = new HashMap<>();

	/** The schema of a table key's columns: the table's name unless columnsOf names another. */
	static String columns(Key table) {
		return columnsOf.getOrDefault(table.schema() + "." + table.name(), table.name());
	}

	/** The page elements, in order: a label and an input per field, a caption and a table per table key. */
	static List<El[]> elements(List<Key> keys) {
		Set<String> tables = new LinkedHashSet<>();
		for (Key k : keys) if (k.kind().equals("TableKey")) tables.add(columns(k));
		List<El[]> rows = new ArrayList<>();
		for (Key k : keys) {
			if (tables.contains(k.schema())) continue; // a column, placed in its table
			if (k.kind().equals("TableKey")) {
				El t = new El(9).p("id", k.schema() + "." + k.name()).p("namespace", k.schema()).p("name", k.name())
						.p("description", label(k.name())).p("rowBased", true)
						.p("tableName", k.name()).p("rowCount", 5).p("rowHeight", ROW).p("maxRowCount", 1); // markers count from 1
				for (Key c : keys)
					if (c.schema().equals(columns(k))) t.children.add(input(c, k.name()).p("id", c.name())); // a row's cell is found by its column's name
				rows.add(new El[] { caption(k.name()), t });
			} else {
				rows.add(new El[] { caption(k.name()), input(k, k.schema()) });
			}
		}
		return rows;
	}

	static void writeForm(Path file, String title, List<String> pageNames, List<El[]> rows, String formId) throws IOException {
		int pages = Math.max(1, pageNames.size());
		int perPage = (rows.size() + pages - 1) / pages;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// chapter metadata block
		block(out, m -> {
			m.writeUTF(title); m.writeUTF(""); m.writeUTF(title); m.writeUTF(""); m.writeUTF("");
			m.writeInt((0 << 16) | (51 << 8) | 153); m.writeBoolean(true); m.writeInt(266); m.writeUTF("");
		});
		// data table: no columns, no rows
		block(out, d -> { d.writeInt(0); d.writeInt(0); });
		out.writeInt(pages);
		for (int p = 0; p < pages; p++) {
			List<El[]> mine = rows.subList(Math.min(rows.size(), p * perPage), Math.min(rows.size(), (p + 1) * perPage));
			List<El> placed = new ArrayList<>();
			float y = TOP;
			int tab = p * 1000;
			for (El[] row : mine) {
				El label = row[0], input = row[1];
				boolean table = input.type == 9;
				float h = table ? ROW * 5 : ROW - 4;
				label.p("x", LEFT).p("y", y).p("width", table ? W - 2 * LEFT : LABEL_W).p("height", ROW - 4);
				if (table) {
					y += ROW;
					// a header over each number column (the table shows those)
					float hw = (W - 2 * LEFT) / Math.max(1, input.children.size());
					for (int c = 0; c < input.children.size(); c++)
						if (input.children.get(c).type == 2)
							placed.add(caption(input.children.get(c).props.get("name")).p("x", LEFT + c * hw).p("y", y).p("width", hw).p("height", ROW - 4));
					y += ROW;
					input.p("x", LEFT).p("y", y).p("width", W - 2 * LEFT).p("height", h);
					float cw = (W - 2 * LEFT) / Math.max(1, input.children.size());
					for (int c = 0; c < input.children.size(); c++)
						input.children.get(c).p("x", LEFT + c * cw).p("y", y).p("width", cw).p("height", ROW - 4).p("tabOrder", tab + 1); // the table's place: its cells go in row order
					input.p("tabOrder", ++tab);
					y += h + 8;
				} else {
					input.p("x", LEFT + LABEL_W + 10).p("y", y).p("width", INPUT_W).p("height", h).p("tabOrder", ++tab);
					y += ROW;
				}
				placed.add(label); placed.add(input);
			}
			final float height = Math.max(842f, y + 40);
			final String name = p < pageNames.size() ? pageNames.get(p) : "Page " + (p + 1);
			final String sub = title + " - " + name;
			final int order = p;
			block(out, m -> {
				m.writeFloat(W); m.writeFloat(height); m.writeUTF(name); m.writeUTF(sub); m.writeUTF("");
				m.writeUTF(""); m.writeUTF(""); m.writeInt((0 << 16) | (51 << 8) | 153); m.writeInt(-1); m.writeInt(0);
				m.writeInt(order); m.writeInt(0); m.writeBoolean(false); m.writeBoolean(true); m.writeUTF(""); m.writeUTF("");
			});
			out.writeInt(placed.size());
			for (El e : placed) writeElement(out, e);
			out.writeInt(0); // no secondary elements
		}
		out.flush();
		Files.write(file, bytes.toByteArray());
	}

	static void writeElement(DataOutputStream out, El e) throws IOException {
		out.writeInt(e.type);
		out.writeInt(e.props.size());
		for (Map.Entry<String, String> p : e.props.entrySet()) { out.writeUTF(p.getKey()); out.writeUTF(p.getValue()); }
		out.writeInt(e.children.size());
		for (El c : e.children) writeElement(out, c);
	}

	interface BlockBody { void write(DataOutputStream out) throws IOException; }

	/** A length-prefixed block. */
	static void block(DataOutputStream out, BlockBody body) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		body.write(d);
		d.flush();
		out.writeInt(b.size());
		out.write(b.toByteArray());
	}
}
