/**
 * On any action event, sets modeButton's label to the window's mode string, read fresh each time.
 */
final class SetStopMnemonicActionRelay implements java.awt.event.ActionListener{
	
	private setStopMnemonic mnemonic;
	
	SetStopMnemonicActionRelay(setStopMnemonic t){
		this.mnemonic = t;
	}
	
	@Override
	public final void actionPerformed( java.awt.event.ActionEvent e ){
		mnemonic.modeButton.setText( mnemonic.mode );
	}
}
