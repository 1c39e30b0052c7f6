/*
 * Moves focus into a page of the renderer and does nothing once the renderer is disposed. Without
 * a given component it falls back to the container policy's default component and drops the saved
 * state. With saved state while the navigator is restoring focus, only an InputField is handled:
 * its state is restored and it is scrolled into view. It is focused only if a focus is pending.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;

class FocusRequester implements Runnable {
	private Container container;
	private Component focusComponent;
	private FocusState focusState;
	final PageRenderer2 owner;

	public FocusRequester(PageRenderer2 pageRenderer, Container container, Component focusComponent, FocusState focusState) {
		this.owner = pageRenderer;
		this.container = container;
		this.focusComponent = focusComponent;
		this.focusState = focusState;
	}

	public void run() {
		if (!this.owner.isDisposed()) {
			try {
				Navigator navigator = this.owner.getNavigator();
				navigator.prepareFocus();
				if (this.focusComponent == null) {
					this.focusComponent = this.container.getFocusTraversalPolicy().getDefaultComponent(this.container);
					this.focusState = null;
				}

				if (this.focusComponent != null) {
					// Any other component type with saved state during a restore gets no focus
					// request at all.
					if (this.focusState == null || !navigator.isRestoringFocus()) {
						this.focusComponent.requestFocusInWindow();
					} else if (this.focusComponent instanceof InputField) {
						this.focusState.restore();
						this.owner.showComponent(this.focusComponent);
						if (navigator.isFocusPending()) {
							this.focusComponent.requestFocusInWindow();
							navigator.setFocusPending(false);
						}
					}
				}
			} catch (Throwable ignored) {
				// focus errors are ignored
			}

		}
	}
}
