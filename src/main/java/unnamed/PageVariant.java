package unnamed;

/**
 * A shift of the printed layout in points, to fit the print onto pre-printed paper.
 */
public class PageVariant {
    private int shiftX;
    private int shiftY;

    public PageVariant(int shiftX, int shiftY) {
        this.shiftX = shiftX;
        this.shiftY = shiftY;
    }

    public int getShiftX() {
        return shiftX;
    }

    public void setShiftX(int shiftX) {
        this.shiftX = shiftX;
    }

    public int getShiftY() {
        return shiftY;
    }

    public void setShiftY(int shiftY) {
        this.shiftY = shiftY;
    }
}
