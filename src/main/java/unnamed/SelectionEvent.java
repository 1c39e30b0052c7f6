package unnamed;

import java.util.EventObject;

/**
 * Tells that the selected view changed; selected is true while the depot (securities) view is
 * shown.
 */
public class SelectionEvent extends EventObject {
   private final boolean selected;

   public SelectionEvent(final Object source, final boolean selected) {
      super(source);
      this.selected = selected;
   }

   public boolean isSelected() {
      return selected;
   }
}
