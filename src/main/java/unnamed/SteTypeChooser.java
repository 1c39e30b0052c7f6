package unnamed;

/**
 * Something that lets the user choose a declaration type.
 */
public interface SteTypeChooser {

    SteType getSelectedSteType();

    default SteType getSelectedType() {
        return getSelectedSteType();
    }
}
