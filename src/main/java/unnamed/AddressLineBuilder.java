/*
 * Keeps printed address blocks in step with the postal address columns. Each call to block()
 * records a block's target columns and source lines, listens once to every source column and fills
 * the targets at once. Any change of a watched column refills every block, not only those using
 * that column. Subclasses can start from the empty constructor and define their own blocks with
 * line() and block().
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Fills the printed address blocks from the postal address. Each block takes its non-empty lines
 * in order and leaves the remaining line columns empty; every change of a source refills them.
 */
public class AddressLineBuilder implements PropertyChangeListener {

    /**
     * Parallel to lines: entry i of each list belongs to the same block.
     */
    private final List<StringColumn[]> targets = new ArrayList<StringColumn[]>();
    private final List<StringColumn[][]> lines = new ArrayList<StringColumn[][]>();
    /**
     * Several blocks share the same source columns. This list ensures each column gets this
     * listener only once, so one change triggers one refill pass.
     */
    private final List<StringColumn> watched = new ArrayList<StringColumn>();

    public AddressLineBuilder(AddressProvider a) {
        StringColumn[] anrede = line(a.getPostAnrede());
        StringColumn[] name = line(a.getPostAdresseName());
        StringColumn[] zusatz = line(a.getPostZusatzName());
        StringColumn[] postfach = line(a.getPostfach());
        StringColumn[] strasse = line(a.getPostStrasseNummer());
        StringColumn[] ort = line(a.getWohnortPlzAndOrt());
        // The six-line block takes all six source lines. The smaller blocks below leave out some
        // of them, such as the post box or the salutation.
        block(line(a.getAddr61(), a.getAddr62(), a.getAddr63(), a.getAddr64(), a.getAddr65(), a.getAddr66()),
                anrede, name, zusatz, postfach, strasse, ort);
        block(line(a.getAddr5a1(), a.getAddr5a2(), a.getAddr5a3(), a.getAddr5a4(), a.getAddr5a5()),
                anrede, name, zusatz, strasse, ort);
        block(line(a.getAddr5b1(), a.getAddr5b2(), a.getAddr5b3(), a.getAddr5b4(), a.getAddr5b5()),
                name, zusatz, postfach, strasse, ort);
        block(line(a.getAddr4a1(), a.getAddr4a2(), a.getAddr4a3(), a.getAddr4a4()), anrede, name, strasse, ort);
        block(line(a.getAddr4b1(), a.getAddr4b2(), a.getAddr4b3(), a.getAddr4b4()), name, zusatz, strasse, ort);
        block(line(a.getAddr31(), a.getAddr32(), a.getAddr33()), name, strasse, ort);
    }

    protected AddressLineBuilder() {
    }

    protected static StringColumn[] line(StringColumn... columns) {
        return columns;
    }

    /**
     * Adds a block: its target columns and its lines, each line made of columns joined by a blank.
     */
    protected final void block(StringColumn[] blockTargets, StringColumn[]... blockLines) {
        targets.add(blockTargets);
        lines.add(blockLines);
        for (StringColumn[] parts : blockLines) {
            for (StringColumn part : parts) {
                if (!watched.contains(part)) {
                    watched.add(part);
                    part.addListener(this);
                }
            }
        }
        fill(blockTargets, blockLines);
    }

    public void propertyChange(PropertyChangeEvent evt) {
        for (int i = 0; i < targets.size(); i++) {
            fill(targets.get(i), lines.get(i));
        }
    }

    /**
     * Non-empty lines fill the targets from the top; empty lines are skipped, so no gaps appear.
     * Lines beyond the number of targets are dropped, and leftover targets are cleared. Example:
     * in the four-line block with an empty salutation, name, street and town go to targets 1 to 3,
     * and target 4 is set to "".
     */
    private static void fill(StringColumn[] blockTargets, StringColumn[][] blockLines) {
        int next = 0;
        for (StringColumn[] parts : blockLines) {
            StringBuilder text = new StringBuilder();
            for (StringColumn part : parts) {
                String t = part.getTextOrEmpty();
                if (t.length() > 0) {
                    // A blank goes only between non-empty parts, so an empty part adds no extra
                    // spaces.
                    text.append(text.length() > 0 ? " " : "").append(t);
                }
            }
            if (text.length() > 0 && next < blockTargets.length) {
                set(blockTargets[next++], text.toString());
            }
        }
        while (next < blockTargets.length) {
            set(blockTargets[next++], "");
        }
    }

    /**
     * Writes only when the text differs, so a refill that changes nothing leaves the target
     * untouched.
     */
    private static void set(StringColumn target, String text) {
        if (!text.equals(target.getTextOrEmpty())) {
            target.setText(text);
        }
    }
}
