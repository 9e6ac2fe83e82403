/**
 * Runnable that opens a new setStopMnemonic window when the event queue runs it.
 */
final class SetStopMnemonicLauncher implements Runnable{
	
	@Override
	public final void run(){
		new setStopMnemonic().setVisible(true);
	}
}
