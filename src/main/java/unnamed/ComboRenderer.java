/*
 * Draws FormComboBox items in one of two layouts: a key column, a one-pixel divider and a text
 * column, or text alone. The constructor picks the layout from the owner's keyed flag. It also
 * measures the widest key and the widest text across the owner's arrays, so list rows get fixed
 * column widths that line up. For each cell the renderer borrows colours and border from a
 * DefaultListCellRenderer, then fills the labels from the owner's keys and texts by index. Index
 * -1 is the closed box's own display, which shows only the value string.
 */
package unnamed;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.util.Utilities;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

class ComboRenderer extends JPanel implements ListCellRenderer {

	private JLabel keyLabel;
	private JLabel textLabel;
	private DividerComponent separator;
	private DefaultListCellRenderer defaultRenderer;
	private String keyValue = null;
	private String textValue = null;
	private Icon icon = null;
	private int keyWidth;
	private int textWidth;
	private Border border = null;
	private int widestIndex = 0;
	final FormComboBox owner;

	public ComboRenderer(final FormComboBox FormComboBox) {
		super();
		keyLabel = new JLabel();
		textLabel = new JLabel();
		separator = new DividerComponent(this);
		defaultRenderer = new DefaultListCellRenderer();
		owner = FormComboBox;

		this.keyLabel.setOpaque(false);
		this.textLabel.setOpaque(false);
		measureLabels();
		if (FormComboBox.keyed)
			layoutWithKey();
		else {
			layoutTextOnly();
		}
	}

	@Override
	protected void paintBorder(final Graphics graphics) {
		// The focus border captured from the default renderer is painted only when the owner does
		// not report isKeyed; otherwise the normal border is used.
		if (this.border != null && !owner.isKeyed())
			this.border.paintBorder(this, graphics, 0, 0, this.getWidth(),
					this.getHeight());
		else
			super.paintBorder(graphics);
	}

	/**
	 * Measures key and text widths independently, so one entry's long key and another's long text
	 * both widen their columns. Entries with a null text are skipped but still counted in index.
	 */
	private void measureLabels() {
		int offset = 0;
		int keyMax = 0;
		int textMax = 0;
		int index = 0;
		if (owner.texts != null) {
			for (int i = 0; i < owner.texts.length; i++) {
				
				final String text = owner.texts[i];
				if (text != null) {
					if (owner.keys != null) {
						keyLabel.setText(String.valueOf(owner.keys[i]));
					}
					keyMax = Math.max(keyMax, keyLabel.getPreferredSize().width);
					textLabel.setText(text);
					textMax = Math.max(textMax,
							textLabel.getPreferredSize().width);
					if (keyMax + textMax > offset) {
						offset = keyMax + textMax;
						this.widestIndex = index;
					}
				}
				index++;
			}
		}
		keyWidth = keyMax;
		textWidth = textMax;
	}

	public void layoutWithKey() {
		// Columns are a 5px gap, the key, a 5px gap, the divider, a 4px gap, the growing text and
		// a 4px gap. The single row fills the cell height.
		final FormLayout layout = new FormLayout(
				"5px, pref, 5px, pref, 4px, pref:grow, 4px",
				"fill:pref:grow");
		final DefaultFormBuilder builder = new DefaultFormBuilder(layout, this);
		final CellConstraints cc = new CellConstraints();
		builder.add(this.keyLabel, cc.xy(2, 1));
		builder.add(this.separator, cc.xy(4, 1));
		builder.add(this.textLabel, cc.xy(6, 1));
	}

	public void layoutTextOnly() {
		final FormLayout layout = new FormLayout("pref:grow", "fill:pref:grow");
		final DefaultFormBuilder builder = new DefaultFormBuilder(layout, this);
		final CellConstraints cc = new CellConstraints();
		builder.add(this.textLabel, cc.xy(1, 1));
	}

	private void copyRendererState(final JLabel label,
			final DefaultListCellRenderer rendererSource, final boolean selected) {
		label.setComponentOrientation(rendererSource.getComponentOrientation());
		label.setEnabled(rendererSource.isEnabled());
		label.setBackground(rendererSource.getBackground());
		label.setForeground(rendererSource.getForeground());
		label.revalidate();
	}

	public Component getListCellRendererComponent(final JList list, Object value,
			final int index, final boolean isSelected,
			final boolean cellHasFocus) {

		owner.popupList = list;
		Dimension size;
		// An editable box with a null value gets a fresh blank default renderer instead of this
		// panel.
		if (owner.isEditable() && value == null) {
			return new DefaultListCellRenderer();
		}
		// This first pass has focus off and only supplies list colours and orientation for the
		// labels.
		this.defaultRenderer.getListCellRendererComponent(list, value, index,
				isSelected, false);
		copyRendererState(this.keyLabel, this.defaultRenderer, isSelected);
		copyRendererState(this.textLabel, this.defaultRenderer, isSelected);
		// The closed display sizes to its content unless the owner fixes its size. List rows, and
		// a fixed display, use the measured column widths with the key label's natural height.
		if (index == -1 && !owner.sizeFixed) {
			this.keyLabel.setPreferredSize(null);
			this.textLabel.setPreferredSize(null);
		} else {
			size = this.keyLabel.getPreferredSize();
			this.keyLabel.setPreferredSize(new Dimension(this.keyWidth,
					size.height));
			this.textLabel.setPreferredSize(new Dimension(this.textWidth,
					size.height));
		}
		// This second pass passes the real focus only for a focused display, so the border
		// captured below is the focus border.
		this.defaultRenderer.getListCellRendererComponent(list, value, index,
				isSelected, owner.hasFocus() && index == -1);
		// Clearing the preferred size first lets the panel recompute its natural width. The height
		// is then pinned to the default renderer's row height.
		this.setPreferredSize(null);
		this.setPreferredSize(new Dimension(this.getPreferredSize().width,
				this.defaultRenderer.getPreferredSize().height));
		this.setBorder(new EmptyBorder(0, 1, 0, 1));
		if (index == -1 && owner.hasFocus() && !Utilities.IS_OS_MAC) {
			this.border = this.defaultRenderer.getBorder();
		} else {
			this.border = null;
		}
		// Row text comes from the owner's arrays by index, not from value.
		this.keyValue = "";
		this.textValue = "";
		this.icon = null;
		if (index >= 0) {
			this.textValue = owner.texts[index];
			if (owner.keys != null)
				this.keyValue = owner.keys[index];
		}
		if (value == null) {
			this.keyLabel.setText(null);
			this.textLabel.setText(null);
			this.textLabel.setIcon(null);
		} else if (index == -1) {
			// In the closed display the value's string goes to the key label when the key is
			// shown, otherwise to the text label.
			if (owner.isKeyShown())
				this.keyLabel.setText(String.valueOf(value));
			else
				this.textLabel.setText(String.valueOf(value));
		} else {
			this.keyLabel.setText(this.keyValue);
			this.textLabel.setText(this.textValue);
			textLabel.setIcon(icon);
		}
		if (index != -1) {
			separator.setVisible(true);
			textLabel.setVisible(true);

			separator.setForeground(isSelected ? list.getSelectionForeground()
					: list.getSelectionBackground());
			setBackground(textLabel.getBackground());

		} else if (owner.keyed) {
			// A keyed display hides the divider and the text label, leaving only the key visible.
			separator.setVisible(false);
			textLabel.setVisible(false);
		} else {
			separator.setVisible(true);
			textLabel.setVisible(true);
		}
		if (Utilities.IS_OS_MAC && index == -1) {
			keyLabel.setOpaque(false);
			textLabel.setOpaque(false);
		}
		// Enabled state follows the combo box itself, overriding what was copied from the list.
		textLabel.setEnabled(owner.isEnabled());
		keyLabel.setEnabled(owner.isEnabled());
		return this;
	}
}
