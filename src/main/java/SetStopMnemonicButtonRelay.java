/**
 * Sends modeButton clicks to the static modeButtonActionPerformed, passing along the setting
 * window the relay was built with.
 */
final class SetStopMnemonicButtonRelay implements java.awt.event.ActionListener{
	
	private setStopMnemonic mnemonic;
	
	SetStopMnemonicButtonRelay(setStopMnemonic t){
		this.mnemonic = t;
	}
	
	@Override
	public final void actionPerformed( java.awt.event.ActionEvent e ){
		setStopMnemonic.modeButtonActionPerformed( mnemonic, e );
	}
}
