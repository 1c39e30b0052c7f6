package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.util.logging.Logger;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.UIManager;

/** A { @link javax.swing.JComboBox} that can be bound to a { @link TextCell}, optionally editable,
 *  with separate display and value item lists.
 */
public final class FormComboBox extends JComboBox implements FocusListener, ValueHolder, FieldEditor
{
	/** Standard library facility to write log notifications.
	 */
	private static final Logger logger = Logger.getLogger(FormComboBox.class.getName());

	private String label = "";

	private boolean editable = true;

	boolean useValueItems = true;

	String[] displayItems = null;

	String[] valueItems = null;

	TextCell binding = null;

	private int selectedIndex = -1;

	boolean locked = false;

	final static ImageIcon requiredIcon = IconLoader.getIcon("required_field.icon");

	boolean dynamicItems = false;

	static Color highlightColor = UIManager.getColor("textHighlightText");

	static Color highlightTextColor = UIManager.getColor("textHighlight");

	private ComboEditor editor = null;

	private ComboKeyListener keyListener = new ComboKeyListener(this);

	private int pendingCount = 0;

	private int savedIndex;

	private ComboValueListener valueListener = null;

	boolean keyed = false;

	JList list = null;

	/** Texts of the popup rows, in model order, and their keys (null when there are none). */
	String[] texts = null;

	String[] keys = null;

	/** The list the renderer last painted into. */
	JList popupList = null;

	/** Whether the display area keeps the popup's column widths instead of sizing to its text. */
	boolean sizeFixed = false;

	/** Whether the options are rebuilt from the binding when its value changes. */
	boolean rebuildOptions = false;

	private int minWidth = 0;

	boolean sizing = false;

	private boolean laying = false;

	public FormComboBox(String label, String[] items)
	{
		this(label, items, null, false, false);
	}

	/**
	 * Forwards the first array as displayItems and the second as valueItems. The combo is never
	 * editable.
	 */
	public FormComboBox(String label, String[] values, String[] items, boolean useValueItems)
	{
		this(label, values, items, false, useValueItems);
	}

	public FormComboBox(String label, String[] items, String[] values, boolean editable, boolean useValueItems)
	{
		this.label = label;
		displayItems = items;
		valueItems = values;
		this.editable = editable;
		this.useValueItems = useValueItems;
		buildUI();
	}

	@Override
	public Dimension getPreferredSize()
	{
		// sizing is true only while the superclass computes the preferred size.
		sizing = true;
		Dimension size = super.getPreferredSize();
		sizing = false;
		return size;
	}

	//---------------------------  layout  ----------------------------------

	private ComboBoxModel createModel(String[] items)
	{
		return this.isEditable() ? (ComboBoxModel)new DefaultComboBoxModel(
				items) : (ComboBoxModel)new ComboListModel(this, items);
	}

	/**
	 * Left empty so a look-and-feel change never replaces the FormComboBoxUI installed in buildUI.
	 * The JComboBox constructor also calls this, before any field here is set.
	 */
	@Override
	public void updateUI()
	{
		// intentionally empty
	}

	@Override
	public void doLayout()
	{
		try
		{
			// While laying out, getSize reports the real size. At other times it is widened to at
			// least minWidth and the preferred size; a real width of 80 with a preferred width of
			// 120 reports 120.
			laying = true;
			super.doLayout();
		}
		finally
		{
			laying = false;
		}    
	}

	@Override
	public Dimension getSize()
	{
		Dimension size = super.getSize();
		if (!laying)
		{
			size.width = Math.max(Math.max(size.width, minWidth), getPreferredSize().width);
			size.height = Math.max(size.height, getPreferredSize().height);
		}
		return size;
	}

	private void buildUI()
	{
		setUI(new FormComboBoxUI());

		// choose the item list for the model
		if (displayItems != null && valueItems == null)
			setModel(createModel(displayItems));
		else if (displayItems != null && valueItems != null)
		{
			if (useValueItems)
				setModel(createModel(valueItems));
			else
				setModel(createModel(displayItems));
		}
		// no items given, they come from the binding
		else if (displayItems == null && valueItems == null)
			dynamicItems = true;
		rebuildOptions = dynamicItems;
		texts = displayItems;
		keys = valueItems;
		// row height, display
		setRenderer(new ComboRenderer(this));
		setSelectedItem(null);
		setEditable(editable);
		// editable combos get their own editor
		if (isEditable())
		{
			// The editor must exist before the listeners below are added. For an editable combo,
			// addFocusListener only forwards to the editor and drops the listener when there is
			// none.
			editor = new ComboEditor(label, true);
			setEditor(editor);
		}
		// add focus listeners
		addFocusListener(this);
		addActionListener(this);
		// add key listener
		addKeyListener(keyListener);
	}

	public boolean isUseValueItems()
	{
		return useValueItems;
	}

	//-----------------------------------  delegation  ------------------------------------

	@Override
	public synchronized void addFocusListener(FocusListener l)
	{
		if (isEditable())
		{
			if (editor != null)
				editor.addFocusListener(l);
		}
		else
			super.addFocusListener(l);
	}

	@Override
	public synchronized void removeFocusListener(FocusListener l)
	{
		if (isEditable())
		{
			if (editor != null)
				editor.removeFocusListener(l);
		}
		else
			super.removeFocusListener(l);
	}

	@Override
	public void setSelectedIndex(int index)
	{
		if (getModel() instanceof ComboListModel)
		{
			ComboListModel model = (ComboListModel)getModel();
			// ignore indexes outside the model
			if (index >= 0 && index < model.getSize())
			{
				// Events are fired even when the index is already selected.
				model.setSelectedIndex(index);
				// notify item and action listeners
				fireItemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, 
							model.getSelectedItem(), ItemEvent.SELECTED));
				fireActionEvent();
			}
		}
		else
			super.setSelectedIndex(index);
	}

	//-------------------------------  switch item set  -----------------------------------

	public void setOptions(String[] items, String[] values)
	{
		displayItems = items;
		valueItems = values;
		// Unlike buildUI, this always uses a DefaultComboBoxModel. With no display items the model
		// is left unchanged. The selection is then restored from the binding.
		if (displayItems != null && valueItems == null)
			setModel(new DefaultComboBoxModel(displayItems));
		else if (displayItems != null && valueItems != null)
		{
			if (useValueItems)
				setModel(new DefaultComboBoxModel(valueItems));
			else
				setModel(new DefaultComboBoxModel(displayItems));
		}
		texts = displayItems;
		keys = valueItems;
		// row height, display
		setRenderer(new ComboRenderer(this));
		if (binding == null)
			setSelectedItem(null);
		else
			setValue(binding.getValue());
	}

	//--------------------------------  change content  ---------------------------------------------

	public Object getValue()
	{
		// if valueItems != null and the combo is not editable
		if (valueItems != null && !isEditable())
		{
			// find the matching value item
			if (getSelectedItem() != null)
			{
				// The match ignores case and returns the valueItems spelling. No match gives null.
				String selected = (String)getSelectedItem();
				for (int i = 0; i < valueItems.length; i++)
					if (selected.equalsIgnoreCase(valueItems[i]))
						return valueItems[i];
			}
			return null;
		}
		else
			return (Object)getSelectedItem();
	}

	public void setValue(Object value)
	{
		// if valueItems != null and the combo is not editable
		if (valueItems != null && value != null && !isEditable())
		{
			// find the matching value item
			if (value instanceof String)
			{
				// An unmatched string or a non-String value leaves the selection unchanged.
				String key = (String)value;
				for (int i = 0; i < valueItems.length; i++)
					if (key.equalsIgnoreCase(valueItems[i]))
					{
						setSelectedIndex(i);
						break;
					}
			}
		}
		else
			setSelectedItem(value);
	}

	//---------------------------  toggle named features  -----------------------------------

	public void setLocked(boolean b)
	{
		locked = b;
		setEnabled(!locked);
	}

	public String getLabel()
	{
		return label;
	}

	//-------------------------------  cooperative binding  -------------------------------------

	public void release()
	{
		if (binding != null && valueListener != null)
			binding.removeValueListener(valueListener);
		binding = null;
		if (editor != null)
		{
			editor.release();
			editor = null;
		}
		keyListener = null;
		valueListener = null;
	}

	public void unbind(boolean cell)
	{
		// disengage
		if (binding != null)
		{
			binding.removeValueListener(valueListener); 
			binding = null;
			valueListener = null;
		}
		if (editor != null)
		{
			editor.unbind(cell);
		}
	}

	/**
	 * Only a TextCell binds. Any other cell is ignored and the previous binding is kept.
	 */
	public void bind(Cell attr)
	{
		// links and pushes the current value
		if (attr instanceof TextCell)
		{
			// we're going to change the model
			removeActionListener(this);
			// The action listener is off while the initial value is set, so actionPerformed does
			// not write it back. The binding's list index counts from 1, the combo's from 0.
			binding = (TextCell)attr;
			if (binding.isListMode() && binding.getListIndex() != -1)
				setSelectedIndex(binding.getListIndex() -1);
			else
				setValue(binding.getValue());
			addActionListener(this);
			setPendingIndex(binding.getCaretPosition());
			// no pending index when appending
			if (binding.isAppending())
				setPendingIndex(-1);

			if (dynamicItems)
				setOptions(binding.getChoiceLabels(), binding.getChoiceValues());

			// listen to it
			if (valueListener == null)
				valueListener = new ComboValueListener(this); 
			binding.addValueListener(valueListener);
			if (editor != null)
				editor.bind(binding);
		}
	}

	public Cell getBinding()
	{
		return binding;
	}

	//-----------------------  binding state --------------------------

	public boolean isBound()
	{
		// When unbound, this and isRequired report true.
		if (binding != null)
			return binding.isBound();
		else
			return true;
	}

	public boolean isRequired()
	{
		if (binding != null)
			return binding.isRequired();
		else
			return true;
	}

	public int getPendingIndex()
	{
		return selectedIndex;
	}

	public void setPendingIndex(int pos)
	{
		// With an editor, the index goes to the editor and selectedIndex is cleared to -1.
		if (editor != null)
		{
			editor.setPendingIndex(pos);
			selectedIndex = -1;
		}
		else
			selectedIndex = pos;
	}

	public int getInitialIndex()
	{
		return 0;
	}

	//************************************  event handlers  ************************************

	public boolean isSelectionDirty()
	{
		return false;
	}

	//--------------------------------  focus listener  -------------------------------------

	public void focusGained(FocusEvent e)
	{
		invalidate();
		repaint();
		// select the editor text
		if (isEditable() && getEditor() != null)
			getEditor().selectAll();
		if (isEditable())
		{
			// remember the pending index until focus is lost
			savedIndex = selectedIndex;
			selectedIndex = -1;
		}
	}

	public void focusLost(FocusEvent e)
	{
		if (isEditable())
			selectedIndex = savedIndex;
		if (isPopupVisible())
			hidePopup();
		// cooperative binding
		if (binding != null)
		{
			// Converts back to the binding's 1-based list index before the value is written.
			if (binding.isListMode() && getSelectedIndex() != -1)
				binding.setListIndex(getSelectedIndex() +1);
			binding.setValue(getValue());
		}
		invalidate();
		repaint();
	}

	//---------------------------------  action listener  ----------------------------------

	@Override
	public void actionPerformed(ActionEvent e)
	{	
		// push list selections to the binding
		if (binding != null && binding.isListMode() && getSelectedIndex() != -1)
		{
			binding.setListIndex(getSelectedIndex() +1);
			binding.setValue(getValue());
		}
	}

	//  ----------------------------------  key listener  --------------------------------------

	public boolean isKeyed()
	{
		return keyed;
	}

	/** The display area shows the key of the chosen entry when the entries are keyed. */
	public boolean isKeyShown()
	{
		return keyed && keys != null;
	}

	public void setKeyed(boolean b)
	{
		keyed = b;
	}

	//--------------------------------  value holder  -------------------------------------

	public String getControlId()
	{
		return label;
	}

	public Cell getEntry()
	{
		return binding;
	}

	public void attachValue(CellValue value)
	{
		bind(value);
	}

	/** With keepValue the chosen value is stored in the cell before the binding ends. */
	public void detachValue(boolean keepValue)
	{
		if (keepValue && binding != null)
			binding.setValue(getValue());
		unbind(keepValue);
	}
}
