/*
 * Edits the horizontal and vertical page shift of one PageVariant through two number fields, each
 * placed between two arrow buttons. Every change of a field's value property is written straight
 * into the PageVariant. The arrow buttons only change a field's value by one, so clicks reach the
 * settings through that same property listener. The panel listens to its four buttons and both
 * fields, and tells them apart by event source. createSpinners runs in the constructor, so
 * buildPanel can be called any time afterwards.
 */
package unnamed;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.component.UIFButton;
import com.jgoodies.uif.component.UIFToolBar;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Auswahlfelder zum Einstellen des Page Shifts.
 */
public class ShiftAdjustPanel implements ActionListener, PropertyChangeListener
{
	/**
	 * Receives shift values as they change; this panel buffers nothing.
	 */
	private PageVariant settings;
	
	private NumberField xSpinner;
	
	private NumberField ySpinner;
	
	private UIFButton leftButton, rightButton, upButton, downButton;
	
	public ShiftAdjustPanel(PageVariant settings)
	{
		this.settings = settings;
		createSpinners();
	}
	
	private void createSpinners()
	{
		xSpinner = new NumberField("X", (byte)1);
		// The value is set before the listener is added, so loading the stored shift does not
		// write it back to settings. The Y field follows the same order.
		xSpinner.setValue(new Integer(settings.getShiftX()));
		xSpinner.setHorizontalAlignment(JTextField.CENTER);
		xSpinner.addPropertyChangeListener("value", this);
		
		ySpinner = new NumberField("Y", (byte)1);
		ySpinner.setValue(new Integer(settings.getShiftY()));
		ySpinner.setHorizontalAlignment(JTextField.CENTER);		
		ySpinner.addPropertyChangeListener("value", this);
		
		// The buttons reuse the dialog's static icons, and each button registers this panel as its
		// action listener.
		leftButton = createArrowButton(PrinterSetupDialog.arrowLeftIcon);
		rightButton = createArrowButton(PrinterSetupDialog.arrowRightIcon);
		upButton = createArrowButton(PrinterSetupDialog.arrowUpIcon);
		downButton = createArrowButton(PrinterSetupDialog.arrowDownIcon);
	}

	public void propertyChange(PropertyChangeEvent event) 
	{
		// A null value is replaced by 0 in both the field and the settings. Setting the field
		// fires another value change, which is handled again with x = 0, so clearing the X field
		// leaves the field at 0 and stores shift X as 0.
		if (event.getSource().equals(xSpinner))
		{
			int x = 0;
			
			if (xSpinner.getValue() != null)			
				x = ((Number) xSpinner.getValue()).intValue();
			else
				xSpinner.setValue(new Integer(x));
			
			settings.setShiftX(x);
			return;
		}
		
		if (event.getSource().equals(ySpinner))
		{
			int y = 0;

			if (ySpinner.getValue() != null)			
				y = ((Number) ySpinner.getValue()).intValue();
			else
				ySpinner.setValue(new Integer(y));
			
			settings.setShiftY(y);
			return;
		}
	}

	/**
	 * Each click moves a value by one: left and up subtract, right and down add. For example, X at
	 * 3 becomes 2 after a left click, and the new value then reaches settings through
	 * propertyChange. The field must hold a number here; propertyChange resets a null to 0.
	 */
	public void actionPerformed(ActionEvent event) 
	{		
		if (event.getSource().equals(leftButton))
		{			
			int x = ((Number) xSpinner.getValue()).intValue() - 1;			
			xSpinner.setValue(new Integer(x));
			return;
		}		
		if (event.getSource().equals(rightButton))
		{			
			int x = ((Number) xSpinner.getValue()).intValue() + 1;			
			xSpinner.setValue(new Integer(x));		
			return;
		}
		if (event.getSource().equals(upButton))
		{			
			int y = ((Number) ySpinner.getValue()).intValue() - 1;			
			ySpinner.setValue(new Integer(y));		
			return;
		}		
		if (event.getSource().equals(downButton))
		{			
			int y = ((Number) ySpinner.getValue()).intValue() + 1;			
			ySpinner.setValue(new Integer(y));
			return;
		}	
	}
	
	/**
	 * Bedienelemente anlegen.
	 * @return
	 */
	JComponent buildPanel()
	{					
		// The columns hold the axis label, the right-aligned first direction label, the arrow bar,
		// the opposite direction label, and finally the shift picture.
		FormLayout layout = new FormLayout(
			    "max(40dlu;pref), 4dlu, right:pref, 2dlu, max(50dlu;pref), 2dlu, left:pref, 16dlu, pref",
			    "pref, 4dlu, pref:grow");
		
		PanelBuilder builder = new PanelBuilder(layout);		
		CellConstraints cc = new CellConstraints();
		
		builder.addLabel(PrinterSetupDialog.translate("Horizontal"), cc.xy(1, 1));
		builder.addLabel(PrinterSetupDialog.translate("Left"), cc.xy(3, 1));
		builder.add(createArrowBar(leftButton, xSpinner, rightButton), cc.xy(5, 1));
		builder.addLabel(PrinterSetupDialog.translate("Right"), cc.xy(7, 1));
		builder.addLabel(PrinterSetupDialog.translate("Vertical"), cc.xy(1, 3));
		builder.addLabel(PrinterSetupDialog.translate("Up"), cc.xy(3, 3));
		builder.add(createArrowBar(upButton, ySpinner, downButton), cc.xy(5, 3));
		builder.addLabel(PrinterSetupDialog.translate("Down"), cc.xy(7, 3));
		
		// The picture spans rows 1 to 3 in column 9, beside both arrow bars.
		builder.add(new JLabel(PrinterSetupDialog.shiftIcon), cc.xywh(9, 1, 1, 3));	
		
	    builder.getPanel().setOpaque(false);		
		return builder.getPanel();
	}
	
	/**
	 * Pfeil-Button anlegen
	 * @return
	 */
	private UIFButton createArrowButton(ImageIcon icon)
	{
		final UIFButton button = new UIFButton(icon);	    		
	    button.setRolloverEnabled(true);
	    button.addActionListener(this);
	    
	    // The button is made square using its preferred height for both sides; for example, a
	    // preferred size 30 wide and 22 high becomes 22 by 22.
	    Dimension textSize = button.getPreferredSize();
	    Dimension backSize = new Dimension(textSize.height, textSize.height);
					        
		// Abmessungen festlegen auf Button-Fläche.
		button.setMinimumSize(backSize);
		// Minimum, preferred and maximum sizes are all fixed, so the toolbar can neither stretch
		// nor shrink the button.
		button.setPreferredSize(backSize);
		button.setMaximumSize(backSize);
		button.setOpaque(false);
		
		return button;
	}	
	
	/**
	 * Toolbar mit Buttons anlegen. 
	 * @param leftSideCompo
	 * @param middleCompo
	 * @param rightSideCompo
	 * @return
	 */
	private JComponent createArrowBar(JComponent leftSideCompo, JComponent middleCompo, JComponent rightSideCompo) {
	
		// Places the three components in one row with a gap of 1 on each side of the middle one.
		// The bar is non-opaque, so the panel background shows through.
		UIFToolBar bar = new UIFToolBar("");				
		bar.add(leftSideCompo);
		bar.addGap(1);
		bar.add(middleCompo);
		bar.addGap(1);
		bar.add(rightSideCompo);
		bar.setOpaque(false);
		return bar;
	}
}
