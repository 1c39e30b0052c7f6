package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Derives from the gender of the taxpayer (or of the partner) whether the person is male and the
 * salutation for that person.
 */
public class PersonProposal implements PropertyChangeListener {

    /** Gender list index of a man; 2 is a woman. */
    static final int MALE = 1;
    static final int FEMALE = 2;

    private final StammdataProvider stammdata;
    private final StringColumn gender;
    private final AmountValue isMale;
    private final StringColumn anrede;

    public PersonProposal(StammdataProvider stammdata, boolean taxpayer) {
        this.stammdata = stammdata;
        gender = taxpayer ? stammdata.getGeschlecht() : stammdata.getGeschlechtEg();
        isMale = taxpayer ? stammdata.getIsMaleSt() : stammdata.getIsMaleEg();
        anrede = taxpayer ? stammdata.getAnredeSt() : stammdata.getAnredeEg();
        gender.addListener(this);
        update();
    }

    public void propertyChange(PropertyChangeEvent evt) {
        update();
    }

    private void update() {
        int index = gender.isEmpty() ? -1 : gender.getListIndex();
        isMale.setChecked(index == MALE);
        String text = index == MALE ? stammdata.getTextHerr() : index == FEMALE ? stammdata.getTextFrau() : "";
        if (!text.equals(anrede.getTextOrEmpty())) {
            anrede.setText(text);
        }
    }

    /**
     * A column that takes proposed texts while it is empty or still holds the last proposal, so
     * a text the user typed is kept.
     */
    static final class Target {
        private final StringColumn column;
        private String proposed = null;

        Target(StringColumn column) {
            this.column = column;
        }

        void propose(String text) {
            String current = column.getTextOrEmpty();
            if ((current.length() == 0 || current.equals(proposed)) && !current.equals(text)) {
                column.setRawText(text);
            }
            proposed = text;
        }
    }
}
