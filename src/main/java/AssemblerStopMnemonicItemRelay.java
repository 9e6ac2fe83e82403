/**
 * Hands each action event to stopMnemonicItemActionPerformed along with the assembler it wraps.
 */
final class AssemblerStopMnemonicItemRelay implements java.awt.event.ActionListener{
	
	private Assembler assembler;
	
	AssemblerStopMnemonicItemRelay(Assembler t){
		this.assembler = t;
	}
	
	@Override
	public final void actionPerformed( java.awt.event.ActionEvent e ){
		// The handler gets the assembler as well as the event. The relay keeps nothing between
		// events.
		assembler.stopMnemonicItemActionPerformed( assembler, e );
	}
}
