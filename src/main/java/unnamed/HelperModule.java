package unnamed;

/**
 * A module that helps computing values and has no form in the forms list.
 */
public interface HelperModule {
}
