package com.beltavia.app.tool;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.AssistantStep;
import unnamed.DeclarationPanel;
import unnamed.Form;
import unnamed.FormLayout2;

/**
 * Builds the assistant of a declaration from its forms: a step per visible top-level form, with a
 * step per page for forms of several pages. Without the assistant configured it is empty.
 */
class DeclarationPanelBuilder {
    private final InstanceContext context;

    DeclarationPanelBuilder(InstanceContext context) {
        this.context = context;
    }

    /**
     * @param steTypeNumber the declaration type number whose forms the assistant follows.
     */
    DeclarationPanel build(int steTypeNumber) {
        FormLayout2 forms = context.getMainModule().getFormList();
        return new DeclarationPanel(context.getMainModule(), stepsOf(forms));
    }

    /**
     * @param template the forms list XML of a dynamic declaration.
     */
    DeclarationPanel buildFromTemplate(String template) {
        FormLayout2 forms = new FormLoader(context).loadFormsFromString(template);
        return new DeclarationPanel(context.getMainModule(), stepsOf(forms));
    }

    private List<AssistantStep> stepsOf(FormLayout2 forms) {
        List<AssistantStep> steps = new ArrayList<AssistantStep>();
        if (forms == null || !AppConfig.getInstance().isAssistantActive()) {
            return steps;
        }
        MainModule module = context.getMainModule();
        for (int i = 0; i < forms.getFormCount(); i++) {
            Form form = forms.getForm(i);
            if (FormLayout2.isSkipped(form) || form.isPageless()) {
                continue;
            }
            AssistantStep step = new AssistantStep(module, form, form.getPageCount() > 1 ? -1 : 0, null);
            if (form.getPageCount() > 1) {
                for (int page = 0; page < form.getPageCount(); page++) {
                    step.addChild(new AssistantStep(module, form, page, step));
                }
            }
            steps.add(step);
        }
        return steps;
    }
}
