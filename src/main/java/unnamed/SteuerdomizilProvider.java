package unnamed;

import com.beltavia.tm.model.CH.Steuerdomizil;

import java.util.ArrayList;
import java.util.List;

/**
 * A declaration with a primary tax domicile and possibly further ones.
 */
public interface SteuerdomizilProvider {

    Steuerdomizil getSteuerdomizil();

    /** All tax domiciles, or null. */
    List<Steuerdomizil> getSteuerdomizilList();

    default Steuerdomizil getPrimaryDomicile() {
        return getSteuerdomizil();
    }

    /** The tax domiciles other than the primary one, or null when there is no list. */
    default List<Steuerdomizil> getAdditionalDomiciles() {
        List<Steuerdomizil> all = getSteuerdomizilList();
        if (all == null) {
            return null;
        }
        List<Steuerdomizil> additional = new ArrayList<Steuerdomizil>(all);
        additional.remove(getSteuerdomizil());
        return additional;
    }
}
