package unnamed;

/**
 * An item of a <code>ShapeList</code>: a content object with its type and style.
 */
class DrawItem {

    private int type;
    private Object content;
    private DrawStyle style;

    /**
     * Declares the content type and stores the proeprties in this object.
     * @param type the type. Valid values are 1 (filled area), 2 (shape)
     * and 3 (buffered image).
     * @param content the content.
     * @param style the style information; a copy is stored.
     * @throws NullPointerException if <code>style == null</code>
     */
    public DrawItem(ShapeList owner, int type, Object content, DrawStyle style) {
        this.owner = owner;
        this.type = type;
        this.content = content;
        // A copy, so later changes to the caller's style do not alter items already added; a null
        // style throws.
        this.style = (DrawStyle) style.clone();
    }

    /** Returns the type of content: 1 = filled area, 2 = shape, 3 = buffered image. */
    public int getType() {
        return type;
    }

    /** Returns the content of the draw item; can be any Object */
    public Object getContent() {
        return content;
    }

    /** Returns the style instance. */
    public DrawStyle getStyle() {
        return style;
    }


    /**
     * Releases the content and the style of this <code>DrawItem</code>.
     */
    public void clear() {
        // After clearing, content and style are null; ShapeList.release removes such items, so
        // paint never reaches them.
        content = null;
        style = null;
    }

    final ShapeList owner;
}
