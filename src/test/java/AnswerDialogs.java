import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.concurrent.locks.LockSupport;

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
		Thread patch = Thread.currentThread();
		Toolkit.getDefaultToolkit().addAWTEventListener(event ->
		{
			if(event.getID() == WindowEvent.WINDOW_OPENED && event.getSource() instanceof JDialog)
			{
				// Only JOptionPane dialogs are expected here: a JDialog whose content pane does
				// not hold a JOptionPane first fails this cast.
				JOptionPane pane = (JOptionPane) ((JDialog) event.getSource()).getContentPane().getComponent(0);
				System.out.println(pane.getMessage());
				// Answer once Patch's thread waits in the dialog's loop: a dialog closed before then leaves it waiting for ever.
				new Thread(() ->
				{
					while(patch.getState() != Thread.State.WAITING || Arrays.stream(patch.getStackTrace()).noneMatch(frame -> frame.getClassName().equals("java.awt.WaitDispatchSupport")))
						LockSupport.parkNanos(10_000_000);
					// The backup question is told apart by its YES_NO_CANCEL option type, and
					// setting the value on the event thread closes the dialog.
					SwingUtilities.invokeLater(() -> pane.setValue(pane.getOptionType() == JOptionPane.YES_NO_CANCEL_OPTION ? answer : JOptionPane.OK_OPTION));
				}).start();
			}
		}, AWTEvent.WINDOW_EVENT_MASK);
		Patch.main(new String[0]);
	}
}
