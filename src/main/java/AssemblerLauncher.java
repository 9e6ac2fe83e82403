/**
 * Runs on the event dispatch thread from main, creating and showing the main window.
 */
final class AssemblerLauncher implements Runnable{
	
	@Override
	public final void run(){
		new Assembler().setVisible(true);
	}
}
