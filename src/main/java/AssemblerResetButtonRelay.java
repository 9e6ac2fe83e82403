/**
 * Hands each action event to resetButtonActionPerformed along with the assembler it wraps.
 */
final class AssemblerResetButtonRelay implements java.awt.event.ActionListener{
	
	private Assembler assembler;
	
	/**
	 * Keeps the given assembler. A null argument is accepted here and only fails once the first
	 * event is relayed.
	 */
	AssemblerResetButtonRelay(Assembler t){
		this.assembler = t;
	}
	
	@Override
	public final void actionPerformed( java.awt.event.ActionEvent e ){
		assembler.resetButtonActionPerformed( assembler, e );
	}
}
