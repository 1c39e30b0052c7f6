package unnamed;

import java.awt.Image;

/**
 * A picture of a form page (type code 17), drawn into its bounds.
 */
public class ImageElement extends Element2 {
    private Image image;
    private boolean keepAspectRatio = true;

    public ImageElement(PageValues form) {
        super(form);
        setTypeCode(17);
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public boolean isKeepAspectRatio() {
        return keepAspectRatio;
    }

    public void setKeepAspectRatio(boolean keepAspectRatio) {
        this.keepAspectRatio = keepAspectRatio;
    }
}
