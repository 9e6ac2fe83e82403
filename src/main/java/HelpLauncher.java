/**
 * Creates and shows a new Help window every time run is called.
 */
final class HelpLauncher implements Runnable{
	
	@Override
	public final void run(){
		new Help().setVisible(true);
	}
}
