package unnamed;

/**
 * The steps of an assistant in their order, as the menus show them.
 */
public interface AssistantTree {

	int getStepCount();

	AssistantStep getStep(int index);
}
