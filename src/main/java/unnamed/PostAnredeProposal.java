/*
 * Derives the salutation of the postal address from the taxpayer's gender, the partner's gender
 * and the partner flag. It listens to all three columns and recomputes the proposal whenever any
 * of them changes.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Proposes the salutation of the postal address from the genders and the partner flag: for a
 * couple "Monsieur et Madame", "Messieurs" or "Mesdames", for one person "Monsieur" or "Madame".
 */
public class PostAnredeProposal implements PropertyChangeListener {

    private final StammdataProvider stammdata;
    private final PersonProposal.Target target;

    public PostAnredeProposal(StammdataProvider stammdata) {
        this.stammdata = stammdata;
        target = new PersonProposal.Target(stammdata.getPostAnrede());
        stammdata.getGeschlecht().addListener(this);
        stammdata.getGeschlechtEg().addListener(this);
        stammdata.getHasPartner().addListener(this);
        update();
    }

    public void propertyChange(PropertyChangeEvent evt) {
        update();
    }

    private void update() {
        int st = genderOf(stammdata.getGeschlecht());
        // Without a partner, a gender that is neither MALE nor FEMALE (such as -1 for an empty
        // column) proposes nothing, so the previous proposal stays.
        if (!stammdata.hasPartner()) {
            if (st == PersonProposal.MALE) {
                target.propose(stammdata.getTextHerr());
            } else if (st == PersonProposal.FEMALE) {
                target.propose(stammdata.getTextFrau());
            }
            return;
        }
        int eg = genderOf(stammdata.getGeschlechtEg());
        if (st == eg && st == PersonProposal.MALE) {
            target.propose(stammdata.getTextHerren());
        } else if (st == eg && st == PersonProposal.FEMALE) {
            target.propose(stammdata.getTextDamen());
        } else {
            target.propose(stammdata.getTextHerrUndFrau());
        }
    }

    private static int genderOf(StringColumn gender) {
        // -1 marks an empty column; otherwise the column's list index serves as the gender code
        // that is compared with PersonProposal.MALE and FEMALE.
        return gender.isEmpty() ? -1 : gender.getListIndex();
    }
}
