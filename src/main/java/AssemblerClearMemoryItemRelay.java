/**
 * Hands each action event to clearMemoryItemActionPerformed along with the assembler it wraps.
 */
final class AssemblerClearMemoryItemRelay implements java.awt.event.ActionListener{
	
	private Assembler assembler;
	
	AssemblerClearMemoryItemRelay(Assembler t){
		this.assembler = t;
	}
	
	@Override
	public final void actionPerformed( java.awt.event.ActionEvent e ){
		// clearMemoryItemActionPerformed is static, so the wrapped assembler is passed explicitly
		// as the window whose memory it clears.
		assembler.clearMemoryItemActionPerformed( assembler, e );
	}
}
