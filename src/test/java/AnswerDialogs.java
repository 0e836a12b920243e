import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

// Test helper: answers each JOptionPane dialog as it opens and prints its message, then runs
// Patch.main. The backup question gets the option given as args[0] (0 Yes, 1 No), the others OK.
class AnswerDialogs
{
	public static void main(String[] args)
	{
		int answer = Integer.parseInt(args[0]);
		Toolkit.getDefaultToolkit().addAWTEventListener(event ->
		{
			if(event.getID() == WindowEvent.WINDOW_OPENED && event.getSource() instanceof JDialog)
			{
				JOptionPane pane = (JOptionPane) ((JDialog) event.getSource()).getContentPane().getComponent(0);
				System.out.println(pane.getMessage());
				SwingUtilities.invokeLater(() -> pane.setValue(pane.getOptionType() == JOptionPane.YES_NO_CANCEL_OPTION ? answer : JOptionPane.OK_OPTION));
			}
		}, AWTEvent.WINDOW_EVENT_MASK);
		Patch.main(new String[0]);
	}
}
