/*
 * Copies the complete name and the postal street, postcode and town into the bank account's
 * holder, street, postcode and town as proposals. Each source column notifies this listener, and
 * any change re-proposes all four fields at once.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Proposes the holder and address of the bank account from the names and the postal address.
 */
public class PostAddressProposal implements PropertyChangeListener {

    private final StringColumn[] sources;
    private final PersonProposal.Target[] targets;

    public PostAddressProposal(StammdataProvider s) {
        sources = new StringColumn[] { s.getCompleteName(), s.getPostStrasseNummer(), s.getPostPlz(), s.getPostWohnort() };
        // The targets must stay in the same order as the sources, because update pairs them by
        // array index: name to holder, street to street, and so on.
        targets = new PersonProposal.Target[] { new PersonProposal.Target(s.getKontoAuf()),
                new PersonProposal.Target(s.getKontoStrasseNr()), new PersonProposal.Target(s.getKontoPlz()),
                new PersonProposal.Target(s.getKontoOrt()) };
        for (StringColumn source : sources) {
            source.addListener(this);
        }
        // Proposes once at construction, so the account fields follow the current postal data
        // before any change event arrives.
        update();
    }

    public void propertyChange(PropertyChangeEvent evt) {
        update();
    }

    private void update() {
        for (int i = 0; i < sources.length; i++) {
            targets[i].propose(sources[i].getTextOrEmpty());
        }
    }
}
