/*
 * Before a key reaches an overwritable field whose painter has overwriteOnType set, an identifier
 * character pressed without Ctrl or Meta, or Delete, or Backspace clears the value and moves the
 * caret to the start, so the keystroke replaces the old value. Nothing happens while the
 * application is read-only.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class TypingClearListener extends KeyAdapter {
    final ValuePainter owner;

    TypingClearListener(ValuePainter owner_) {
        owner = owner_;
    }



    @Override
    public void keyPressed(KeyEvent e) {
        if (owner.model != null && owner.overwriteOnType && owner.model.isOverwritable()) {
            if (!AppConfig.isReadOnly()
                  && ((Character.isJavaIdentifierPart(e.getKeyChar())
                        && !e.isControlDown() && !e.isMetaDown())
                      || (e.getKeyChar() == KeyEvent.VK_DELETE)
                      || (e.getKeyChar() == KeyEvent.VK_BACK_SPACE)))
            {
                owner.beginOverwrite();
                owner.assignValue((Object) null);
                owner.setCaretPosition(0);
            }
        }
    }
}
