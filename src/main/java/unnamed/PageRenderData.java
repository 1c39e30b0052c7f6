package unnamed;

import java.awt.geom.AffineTransform;

/**
 * What is needed to render one page of an attachment: content, resources, page boxes and the
 * transform into the printer page.
 */
public class PageRenderData {
    private final PdfContentStream contents;
    private final PdfDictionary resources;
    private final PdfDictionary extraInfo;
    private final AffineTransform initialTransform;

    public PageRenderData(PdfContentStream contents, PdfDictionary resources, PdfDictionary extraInfo,
            AffineTransform initialTransform) {
        this.contents = contents;
        this.resources = resources;
        this.extraInfo = extraInfo;
        this.initialTransform = initialTransform;
    }

    public PdfContentStream getContents() {
        return contents;
    }

    public PdfDictionary getResources() {
        return resources;
    }

    public PdfDictionary getExtraInfo() {
        return extraInfo;
    }

    public AffineTransform getInitialTransform() {
        return initialTransform;
    }
}
