package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Proposes the name lines of the postal address: the taxpayer's name, and the partner's name as
 * additional line while there is a partner.
 */
public class PostNameProposal implements PropertyChangeListener {

    private final StammdataProvider stammdata;
    private final PersonProposal.Target name;
    private final PersonProposal.Target zusatz;

    public PostNameProposal(StammdataProvider stammdata) {
        this.stammdata = stammdata;
        name = new PersonProposal.Target(stammdata.getPostAdresseName());
        zusatz = new PersonProposal.Target(stammdata.getPostZusatzName());
        stammdata.getNameAndVornameSt().addListener(this);
        stammdata.getNameAndVornameEg().addListener(this);
        stammdata.getHasPartner().addListener(this);
        update();
    }

    public void propertyChange(PropertyChangeEvent evt) {
        update();
    }

    private void update() {
        name.propose(stammdata.getNameAndVornameSt().getTextOrEmpty());
        zusatz.propose(stammdata.hasPartner() ? stammdata.getNameAndVornameEg().getTextOrEmpty() : "");
    }
}
