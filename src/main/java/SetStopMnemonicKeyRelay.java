/**
 * On every key press, relabels modeButton with the window's current mode string.
 */
final class SetStopMnemonicKeyRelay extends java.awt.event.KeyAdapter {
	
	private setStopMnemonic mnemonic;
	
	SetStopMnemonicKeyRelay( setStopMnemonic t ){
		super();
		this.mnemonic = t;
	}
	
	@Override
	public final void keyPressed( java.awt.event.KeyEvent e ){
		mnemonic.modeButton.setText( mnemonic.mode );
	}
}
