package unnamed;

import com.beltavia.app.tool.MainModule;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;


/**
 * Builds the tree panel of the module from the assistant's steps and the form list, and shows the
 * tree that goes with the module's mode.
 */
public final class AssistantTreeBuilder implements PropertyChangeListener {
    private MainModule module;
    private TreeBuilder stepTrees;
    private PageTreeController formTrees;
    private AssistantTreePanel panel;

    public AssistantTreeBuilder(MainModule module) {
        this.module = module;
    }

    public AssistantTreePanel build(DeclarationPanel declarationPanel) {
        stepTrees = new TreeBuilder(module);
        formTrees = new PageTreeController(module);
        panel = new AssistantTreePanel(stepTrees.createTree(declarationPanel), formTrees.createTree());
        module.addPropertyChangeListener("assistent", this);
        module.addPropertyChangeListener("document", this);
        return panel;
    }

    /**
     * Builds both trees again; with allVisible the step model is attached anew.
     */
    public void rebuild(DeclarationPanel declarationPanel, boolean allVisible) {
        stepTrees.refreshTree(declarationPanel, allVisible);
        formTrees.refresh(true);
    }

    public void propertyChange(PropertyChangeEvent evt) {
        if ("assistent".equals(evt.getPropertyName())) {
            panel.showSteps();
        } else {
            panel.showForms();
        }
    }

    public void dispose() {
        if (module != null) {
            module.removePropertyChangeListener("assistent", this);
            module.removePropertyChangeListener("document", this);
        }
        if (stepTrees != null) {
            stepTrees.dispose();
            stepTrees = null;
        }
        if (formTrees != null) {
            formTrees.dispose();
            formTrees = null;
        }
        panel = null;
        module = null;
    }
}
