package unnamed;

import javax.swing.ComboBoxEditor;

/**
 * A field that can serve as the editor of a combo box.
 */
public interface ComboEditorControl extends ComboBoxEditor {
}
