/*
 * Lets the user pick one type from a list of names, paired by position with an array of SteType
 * objects. The constructor checks the two arrays, builds the panels, fills the list with the names
 * and preselects the first row. showDialog sets the cancel option and the last used selection
 * before refreshLayout, then reports a result derived from isConfirmed. Continue, whether pressed
 * or reached by a left double-click on the list, calls releaseResources, and cancel calls cancel.
 * The getters then read the selected row.
 */
package unnamed;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.app.tool.ArrayUtils;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;

/**
 * {@link BaseDialog} with the possibilities to select a ste type from a list.
 */
public class SteTypeSelectionDialog extends BaseDialog implements SteTypeChooser {
    @SuppressWarnings("hiding")
    private static final Logger logger = Logger.getLogger(SteTypeSelectionDialog.class.getName());
    /**
     * Indexed like the list rows, so row i maps to steTypes[i]; it is null when the name and type
     * arrays differ in length.
     */
    private SteType[] steTypes;

    public SteTypeSelectionDialog(final JFrame parent, final String[] availableSteTypeNames,
        final SteType[] availableSteTypes) {
        super(parent);
        SteType[] array = availableSteTypes;
        // On a length mismatch the warning is logged and steTypes is left null, while the list is
        // still filled from the names.
        if (availableSteTypeNames.length != array.length) {
            logger.warning("availableSteTypeNames '" + ArrayUtils.arrayToString(availableSteTypeNames)
                + "' and availableSteTypeNumbers '"
                + ArrayUtils.arrayToString(array)
                + "' do not match");
            array = null;
        }
        this.steTypes = array;

        createComponents();
        dialogHeader.setTitle(getMessage("MainTitle"));
        dialogHeader.setDescription(getMessage("Header"));
        dialogHeader.setIcon(Messages.getIcon("Resource", "dlgSTEType.icon"));
        DefaultListModel model = new DefaultListModel();
        for (String name : availableSteTypeNames) {
            model.addElement(name);
        }
        steTypeList.setModel(model);
        // Preselects the first name; on an empty list JList ignores the out-of-range index and
        // nothing is selected.
        steTypeList.setSelectedIndex(0);
        continueButton.setText(getMessage("btnContinue"));
        cancelButton.setText(getMessage("btnCancel"));
        setDefaultButton(continueButton);
        setDefaultFocus(steTypeList);
        setPreferredSize(new Dimension(350, 350));
    }

    /**
     * Don't show a border for this dialog.
     */
    @Override
    protected Border createBorder() {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public JComponent createContentPanel() {
        // Returns the panel already built in the constructor; nothing is created here.
        return contentPanel;
    }

    static protected String getMessage(String key) {
        return Messages.getString("Framework", "dlgSTEType." + key + ".text");
    }

    /**
     * Returns true when isConfirmed() is false after refreshLayout, and false when it is true.
     * canCancel shows or hides the cancel button and is also passed to setFooterVisible.
     */
    public boolean showDialog(boolean canCancel, Object lastUsedSteTypeObject) {
        boolean result = false;
        cancelButton.setVisible(canCancel);
        setFooterVisible(canCancel);
        // A null last used type keeps the selection made by the constructor.
        if (lastUsedSteTypeObject != null) {
            selectLastUsedType(lastUsedSteTypeObject);
        }

        refreshLayout();

        if (!isConfirmed()) {
            result = true;
        }
        return result;
    }

    public int getSelectedTypeNumber() {
        // Converts the zero-based row to a one-based number: the first row gives 1, and with no
        // selection (-1) the result is 0.
        return steTypeList.getSelectedIndex() + 1;
    }

    public SteType getSelectedSteType() {
        // Reads the SteType at the selected row; this needs a selection and a non-null steTypes
        // array of matching length.
        return steTypes[steTypeList.getSelectedIndex()];
    }

    private void selectLastUsedType(Object lastUsedSteTypeObject) {
        int lastUsedSteType;
        try {
            // Only a String holding an integer is accepted. A non-String throws ClassCastException
            // and a bad number throws NumberFormatException; both are caught and logged, and the
            // selection stays unchanged.
            lastUsedSteType = Integer.parseInt((String) lastUsedSteTypeObject);
        } catch (Exception e) {
            logger.log(Level.WARNING, "failed to parse lastUsedSteTypeObject '" + lastUsedSteTypeObject + "'", e);
            return;
        }
        boolean lastUsedSteTypeFound = false;
        // Compares the parsed value with each type's number and selects the matching row. The loop
        // does not stop at a match, so with duplicate numbers the last match wins; for example,
        // "3" selects the row whose type number is 3.
        for (int i = 0; i < steTypes.length; i++) {
            if (lastUsedSteType == steTypes[i].getNumber()) {
                lastUsedSteTypeFound = true;
                steTypeList.setSelectedIndex(i);
            }
        }
        // When no type matches, the warning is logged and the existing selection stays.
        if (!lastUsedSteTypeFound) {
            logger.warning("lastUsedSteType '" + lastUsedSteType + "' not found in  availableSteTypes: "
                + ArrayUtils.arrayToString(steTypes));
        }
    }

    void onListClicked(MouseEvent e) {
        // Only a left-button double-click with a row selected confirms; it goes through
        // continueButton.doClick, so the same listener runs as for a button press.
        if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2) {
            if (steTypeList.getSelectedIndex() != -1) {
                continueButton.doClick();
            }
        }
    }

    void onContinueClicked(ActionEvent e) {
        // Continue only releases resources; the chosen row is read through getSelectedTypeNumber
        // or getSelectedSteType.
        releaseResources();
    }

    void onCancelClicked(ActionEvent e) {
        cancel();
    }

    private void createComponents() {
        contentPanel = new JPanel();
        dialogHeader = new DialogHeader();
        listPanel = new JPanel();
        listScrollPane = new JScrollPane();
        steTypeList = new JList<>();
        dialogFooter = new DialogFooter();
        continueButton = new JButton();
        cancelButton = new JButton();

        // ======== contentPanel ========
        CellConstraints cc = new CellConstraints();
        {
            contentPanel.setBorder(null);
            // Rows are the header, a list area that takes the extra height, and the footer.
            contentPanel.setLayout(new FormLayout("default:grow", "default, fill:default:grow, default"));

            // ---- dialogHeader ----
            dialogHeader.setTitle("[select type of new tax declaration]");
            // The title set above is a placeholder that the constructor replaces.
            contentPanel.add(dialogHeader, cc.xy(1, 1));

            // ======== listPanel ========
            {
                listPanel.setBorder(Borders.DLU7_BORDER);
                listPanel.setBackground(Color.white);
                listPanel.setLayout(new FormLayout("default:grow", "fill:default:grow"));

                // ---- steTypeList ----
                steTypeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                // Single selection keeps exactly one row for the getters; double-clicks reach
                // onListClicked through this listener.
                steTypeList.addMouseListener(new SteTypeListMouseListener(this));
                listScrollPane.setViewportView(steTypeList);

                listPanel.add(listScrollPane, cc.xy(1, 1));
            }
            contentPanel.add(listPanel, cc.xy(1, 2));

            // ======== dialogFooter ========
            {
                Container buttonPanel = dialogFooter.getButtonPanel();
                // Expands to a growing column followed by two gap-and-default pairs, so continue
                // sits in column 3 and cancel in column 5 at the right.
                buttonPanel.setLayout(new FormLayout("default:grow, 2*($lcgap, default)", "default"));

                // ---- continueButton ----
                continueButton.setText("[continueButton]");
                // ORing BOLD keeps the font's existing style bits while making continue bold.
                continueButton.setFont(continueButton.getFont().deriveFont(
                    continueButton.getFont().getStyle() | Font.BOLD));
                continueButton.addActionListener(new SteTypeContinueListener(this));
                buttonPanel.add(continueButton, cc.xy(3, 1));

                // ---- cancelButton ----
                cancelButton.setText("[cancelButton]");
                cancelButton.addActionListener(new SteTypeCancelListener(this));
                buttonPanel.add(cancelButton, cc.xy(5, 1));
            }
            contentPanel.add(dialogFooter, cc.xy(1, 3));
        }
    }

    private JPanel contentPanel;
    private DialogHeader dialogHeader;
    private JPanel listPanel;
    private JScrollPane listScrollPane;
    private JList steTypeList;
    private DialogFooter dialogFooter;
    private JButton continueButton;
    private JButton cancelButton;

}
