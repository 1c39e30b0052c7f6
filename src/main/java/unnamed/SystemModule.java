package unnamed;

/**
 * A module the program keeps for itself, without a form in the forms list.
 */
public interface SystemModule {
}
