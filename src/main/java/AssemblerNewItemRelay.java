/**
 * Hands each action event to newItemActionPerformed along with the assembler it wraps.
 */
final class AssemblerNewItemRelay implements java.awt.event.ActionListener{
	
	private Assembler assembler;
	
	AssemblerNewItemRelay(Assembler t){
		this.assembler = t;
	}
	
	@Override
	public final void actionPerformed( java.awt.event.ActionEvent e ){
		// newItemActionPerformed is static, so the wrapped assembler is passed explicitly as the
		// window whose editor it empties.
		assembler.newItemActionPerformed( assembler, e );
	}
}
