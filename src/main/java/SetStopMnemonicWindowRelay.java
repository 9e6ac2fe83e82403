/**
 * Re-enables the assembler once the window has closed, however it was closed.
 */
final class SetStopMnemonicWindowRelay extends java.awt.event.WindowAdapter{
	
	private setStopMnemonic mnemonic;
	
	SetStopMnemonicWindowRelay( setStopMnemonic t ){
		super();
		this.mnemonic = t;
	}
	
	@Override
	public final void windowClosed( java.awt.event.WindowEvent e ){
		// windowClosed is delivered after the window has been disposed, so this runs whatever
		// caused the dispose and passes the window to the static handler.
		setStopMnemonic.formWindowClosed( mnemonic, e );
	}
}
