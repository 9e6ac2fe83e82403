/**
 * Hands each action event to delayItemActionPerformed along with the assembler it wraps.
 */
final class AssemblerDelayItemRelay implements java.awt.event.ActionListener{
	
	private Assembler assembler;
	
	AssemblerDelayItemRelay(Assembler t){
		this.assembler = t;
	}
	
	@Override
	public final void actionPerformed( java.awt.event.ActionEvent e ){
		// delayItemActionPerformed is static, so the wrapped assembler is passed explicitly; its
		// delay fills the window it opens.
		assembler.delayItemActionPerformed( assembler, e );
	}
}
