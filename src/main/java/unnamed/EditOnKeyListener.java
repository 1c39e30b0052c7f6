package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EditOnKeyListener extends KeyAdapter {
    final TextPainter owner;

    EditOnKeyListener(TextPainter owner) {
        super();
        this.owner = owner;
    }

    public void keyPressed(KeyEvent e) {
        // Only when this field and its model allow editing, and only for the first key typed
        // over the value: later keys add to the text.
        if(owner.model != null && owner.editable && owner.model.canEdit() && !owner.isEditing()) {
            // In read-only application mode nothing happens, even for an editable field.
            if(!AppConfig.isReadOnly()) {
                // Typing a character, delete or backspace clears the value and starts editing
                if((Character.isJavaIdentifierPart(e.getKeyChar()) &&
                        (!e.isControlDown() && !e.isMetaDown()) ||
                        e.getKeyChar() == KeyEvent.VK_DELETE ||
                        e.getKeyChar() == KeyEvent.VK_BACK_SPACE ) ) {
                    // Editing starts first, then the value is cleared and the caret moves to the
                    // start.
                    owner.startEditing();
                    owner.setValue((Object)null);
                    owner.
                            setCaretPosition(0);
                }
            }
        }
    }
}
