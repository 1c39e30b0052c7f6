/*
 * Shows an undecorated window, non-modal at first, laid over a viewport: a dimmed snapshot of the
 * viewport with one area left clear, topped by a strip holding an "=" label, the formula field and
 * accept and cancel icons. Each insertion or removal in the field runs evaluateFormula, which
 * stores the result, the error state and whether accept is enabled. The small listener classes
 * route field and button events back here through the package-visible formulaField and the accept,
 * cancel, evaluateFormula and onEnterPressed calls. Callers read the outcome through getResult and
 * getFormula.
 */
package unnamed;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.swing.util.ActionLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.text.AbstractDocument;

import com.beltavia.app.tool.DateFormats;

/**
 * Dialog to enter function expressions into fields.
 */
public class InlineFormulaDialog extends BaseDialog {
    private static final Logger logger = Logger.getLogger(InlineFormulaDialog.class.getName());

    private static final ImageIcon acceptIcon = IconLoader.getIcon("formula.ButtonAccept.icon");
    private static final ImageIcon cancelIcon = IconLoader.getIcon("formula.ButtonCancel.icon");

    private static final String errorPrefix =
            Messages.getString("Framework", "DlgInlineFormula.ErrorPrefix.text");

    private static final Color topColor = new Color(248, 248, 248); // very light gray
    private static final Color bottomColor = new Color(227, 227, 227); // light gray

    private JPanel gradientPanel;

    JTextField formulaField;
    private JLabel equalsLabel;
    private JComponent buttonPanel;
    private ActionLabel acceptButton;
    private ActionLabel cancelButton;

    private FormulaEvaluator evaluator;

    /**
     * the result of the evaluation of the expression. Can be null.
     */
    private Object result = null;

    // the viewport covered by this dialog
    private JViewport viewport;
    // the area within the viewport that is left uncovered
    private Rectangle viewportBounds;

    /**
     * Set by evaluateFormula; while true, Enter shows errorMessage instead of accepting.
     */
    private boolean hasError = false;
    private String errorMessage;



    public InlineFormulaDialog(Frame owner, FormulaEvaluator evaluator,
                               JViewport viewport, Rectangle viewportBounds, String initialText) {
        super(owner);
        this.viewport = viewport;
        this.viewportBounds = viewportBounds;
        this.evaluator = evaluator;
        setModal(false);
        setUndecorated(true);

        // Layout must come first, because the evaluation below touches acceptButton and
        // formulaField, and buildLayout creates both.
        buildLayout(initialText);
        buildDialog(false);

        // Evaluates the preloaded text once, so result, error state and the accept button match it
        // before any edit; the null event is never read.
        evaluateFormula((DocumentEvent)null);
    }



    @Override
    protected Border getBorder() {
        return null;
    }



    /**
     * Handles pressing Enter in the formula editor
     */
    final void onEnterPressed() {
        // The dialog stays open; the message is the localized prefix, a blank line, then the
        // evaluator's message.
        if (hasError) {
            com.beltavia.app.tool.MessageDialogs.showError(errorPrefix + "\r\n\r\n" + errorMessage);
            return;
        }
        accept();
    }



    @Override
    protected void updateBounds() {
        // Covers the whole viewport at its on-screen position, so the snapshot background lines up
        // with what it hides.
        Dimension d = viewport.getSize();
        setLocation(viewport.getLocationOnScreen());
        setSize(d);
    }



    /**
     * Builds the GUI layout components
     */
    private void buildLayout(String initialText) {
        buttonPanel = createButtonBar();
        
        // Create components for gradientPanel
        Font font = new JLabel().getFont().deriveFont(14f);
        
        equalsLabel = new JLabel(" =");
        equalsLabel.setFont(font.deriveFont(Font.BOLD));

        // initialText enters through the constructor, before the filter below is installed, so it
        // is not filtered.
        formulaField = new JTextField(initialText);
        formulaField.setBackground(new Color(0xE6F6FF));
        formulaField.setFont(font);
        ((AbstractDocument)formulaField.getDocument()).setDocumentFilter(new FormulaDocumentFilter(this));
        formulaField.getDocument().addDocumentListener(new DocumentChangeListener(this));
        formulaField.addKeyListener(new EnterKeyListener(this));
        formulaField.addFocusListener(new FocusCaretListener(this));

        gradientPanel = new GradientPanel(GradientDirection.GRADIENT_VERTICAL, topColor, bottomColor);
        // Columns: label, 2px gap, growing field, button bar, 4px right margin; the rows add 4px
        // above and below.
        gradientPanel.setLayout(
            new FormLayout("pref, 2px, fill:1dlu:grow, pref, 4px",
                "4px, center:pref, 4px"));

        CellConstraints cc = new CellConstraints();
        gradientPanel.add(equalsLabel, cc.xy(1, 2));
        gradientPanel.add(formulaField, cc.xy(3, 2));
        gradientPanel.add(buttonPanel, cc.xy(4, 2));
    }



    private JComponent createButtonBar() {
        acceptButton = new ActionLabel("", acceptIcon, SwingConstants.CENTER);
        cancelButton = new ActionLabel("", cancelIcon, SwingConstants.CENTER);

        acceptButton.addActionListener(new AcceptActionListener(this));
        cancelButton.addActionListener(new CancelActionListener2(this));

        FormLayout layout = new FormLayout(
            "4px, pref, 4px, pref",
            "center:pref");
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();

        builder.add(acceptButton, cc.xy(2, 1));
        builder.add(cancelButton, cc.xy(4, 1));
        // Transparent, so the gradient behind it shows through.
        builder.getPanel().setOpaque(false);
        return builder.getPanel();
    }



    @Override
    protected JComponent createContentPane() {
        // The snapshot is taken from the viewport's current painting, with viewportBounds left
        // uncovered.
        SnapshotOverlayPanel panel = new SnapshotOverlayPanel(viewport, viewportBounds);
        panel.add(gradientPanel, BorderLayout.NORTH);
        return panel;
    }



    /**
     * Tries to evaluate the current expression and sets result and hasError accordingly.
     * Also enables/disables the accept button
     */
    void evaluateFormula(DocumentEvent e) {
        hasError = false;
        errorMessage = "";

        try {
            String txt = formulaField.getText();

            // Empty input is valid: result becomes null and accept stays enabled.
            if (DateFormats.isEmpty(txt)) {
                result = null;
                acceptButton.setEnabled(true);
                return;
            }

            try {
                // Trailing operators are dropped, so half-typed input such as "3+" is evaluated as
                // "3" rather than failing.
                txt = trimTrailingOperators(txt);
                txt = FormulaSyntax.PREFIX + txt;

                result = evaluator.evaluate(txt, null, false).getValue();
                acceptButton.setEnabled(true);
            }
            catch (Error ex) {
                hasError = true;
                errorMessage = ex.getLocalizedMessage();
                result = null;
                acceptButton.setEnabled(false);
            }
        }
        catch (Exception ex) {
            logger.log(Level.WARNING, "unexpected", ex);
        }
    }



    /**
     * Trims whitespace, then drops the run of characters after the last digit or ')'. Example
     * "(2+3)*- ": trimming gives "(2+3)*-", the scan stops at ')' with cutAt at 5, and the result
     * is "(2+3)". Text with no digit or ')' keeps cutAt at 0 and comes back only trimmed.
     */
    private String trimTrailingOperators(String src) {
        // trim whitespace
        src = src.trim();

        // find last final, valid character
        int cutAt = 0;
        for (int i = src.length() - 1; i >= 0; i --) {
            char c = src.charAt(i);

            if (Character.isDigit(c)) {
                break;
            }
            else if (c == ')') {
                break;
            }

            cutAt = i;
        }

        if (cutAt > 0) {
            // cut trailing non-actionables (e.g. operators)
            src = src.substring(0, cutAt);
        }

        return src;
    }



    public Object getResult() {
        return result;
    }


    
    /**
     * Returns a printable (= filtered) formula
     */
    public String getFormulaText() {
        // Applies the same trimming as evaluateFormula, so trailing operators left in the field
        // are not returned.
        return trimTrailingOperators(formulaField.getText());
    }



    /**
     * Returns the formula to store with the value: the printable text, without the prefix.
     */
    public String getFormula() {
        return getFormulaText();
    }



    public void showModal() {
        // The dialog is built non-modal; modality is switched on just before it is shown.
        setModal(true);
        super.showDialog();
    }
}
