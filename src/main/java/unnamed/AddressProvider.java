/*
 * Supplies the source columns of a postal address (salutation, names, post box, street, postcode
 * and town) and the target columns of the printed address blocks, which AddressLineBuilder reads
 * in its constructor. The Addr getters come in groups of six, five, five, four, four and three.
 * Each group holds the target lines of one block, in the top-to-bottom order in which they are
 * filled.
 */
package unnamed;

/**
 * The postal address of a declaration and the columns of its printed address blocks (6, 5, 4 and
 * 3 lines).
 */
public interface AddressProvider {

    StringColumn getPostAnrede();

    StringColumn getPostAdresseName();

    StringColumn getPostZusatzName();

    StringColumn getPostfach();

    StringColumn getPostStrasseNummer();

    StringColumn getWohnortPlzAndOrt();

    /**
     * First target line of the six-line block; the following getters give its further lines in
     * order.
     */
    StringColumn getAddr61();

    StringColumn getAddr62();

    StringColumn getAddr63();

    StringColumn getAddr64();

    StringColumn getAddr65();

    StringColumn getAddr66();

    StringColumn getAddr5a1();

    StringColumn getAddr5a2();

    StringColumn getAddr5a3();

    StringColumn getAddr5a4();

    StringColumn getAddr5a5();

    StringColumn getAddr5b1();

    StringColumn getAddr5b2();

    StringColumn getAddr5b3();

    StringColumn getAddr5b4();

    StringColumn getAddr5b5();

    StringColumn getAddr4a1();

    StringColumn getAddr4a2();

    StringColumn getAddr4a3();

    StringColumn getAddr4a4();

    StringColumn getAddr4b1();

    StringColumn getAddr4b2();

    StringColumn getAddr4b3();

    StringColumn getAddr4b4();

    StringColumn getAddr31();

    StringColumn getAddr32();

    StringColumn getAddr33();
}
