package unnamed;

import com.beltavia.app.tool.InstanceContext;
import com.beltavia.app.tool.MessageBox;

import java.util.Arrays;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * Offers to take over last year's declaration into the new one: the declarations of last year's
 * data source are listed, the one chosen is imported.
 */
public class PreviousYearDialog {
    private static final Logger LOGGER = Logger.getLogger(PreviousYearDialog.class.getName());

    private InstanceContext context;
    private DataSource source;
    private final boolean includeHistory;
    private Boolean loaded;

    public PreviousYearDialog(InstanceContext context, DataSource source, boolean includeHistory) {
        this.context = context;
        this.source = source;
        this.includeHistory = includeHistory;
    }

    /** True if last year's data source holds at least one declaration; loads it once. */
    public boolean hasPreviousYear() {
        if (loaded == null) {
            loaded = Boolean.valueOf(source.isLoaded() || source.loadDefault());
        }
        return loaded.booleanValue() && source.size() > 0;
    }

    /** True if there is a choice to make: several declarations of last year. */
    public boolean shouldShow() {
        return hasPreviousYear() && source.size() > 1;
    }

    /** Asks whether last year's data shall be taken over. */
    public boolean isImportConfirmed() {
        return MessageBox.confirm("Voulez-vous reprendre les données de la déclaration de l'année précédente ?",
            JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
    }

    /** The new declaration starts without last year's data: nothing stays selected for import. */
    public void startEmpty() {
        for (int i = 0; i < source.size(); i++) {
            source.setSelected(i, false);
        }
        LOGGER.info("new declaration started without last year's data");
    }

    /** Lets the user choose one of last year's declarations (if several) and imports it. */
    public void showDialog() {
        if (!hasPreviousYear()) {
            return;
        }
        int index = 0;
        if (source.size() > 1) {
            String[] names = new String[source.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = source.getName(i) + " " + source.getType(i) + " - " + source.getLabel(i);
            }
            Object choice = JOptionPane.showInputDialog(context.getMainFrame(),
                "Déclaration de l'année précédente à reprendre :", "Année précédente",
                JOptionPane.QUESTION_MESSAGE, null, names, names[0]);
            if (choice == null) {
                return;
            }
            index = Arrays.asList(names).indexOf(choice);
        }
        if (!(source instanceof DataImporter)) {
            MessageBox.showError("Cette source ne permet pas de reprendre la déclaration de l'année précédente.");
            return;
        }
        AppContext previous = (AppContext) ((DataImporter) source).getItem(index);
        new DataTransferHandler(context, false, includeHistory).importPreviousYear(previous.getCfData(), new FormViewListener());
    }

    public void dispose() {
        source = null;
        context = null;
    }
}
