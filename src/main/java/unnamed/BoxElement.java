package unnamed;

/**
 * A text field printed into a row of boxes, one character per box (type code 3), as on forms
 * read by machine.
 */
public class BoxElement extends Element2 {
    private int boxCount = 1;
    private boolean rightAligned;

    public BoxElement(PageValues form) {
        super(form);
        setTypeCode(3);
    }

    public int getBoxCount() {
        return boxCount;
    }

    public void setBoxCount(int boxCount) {
        this.boxCount = Math.max(1, boxCount);
    }

    /** Whether a short text fills the last boxes (numbers) rather than the first. */
    public boolean isRightAligned() {
        return rightAligned;
    }

    public void setRightAligned(boolean rightAligned) {
        this.rightAligned = rightAligned;
    }
}
