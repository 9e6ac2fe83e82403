/**
 * Hands each action event to pcFieldActionPerformed along with the assembler it wraps.
 */
final class AssemblerPcFieldRelay implements java.awt.event.ActionListener{
	
	private Assembler assembler;
	
	/**
	 * Keeps this assembler for the relay's whole life. The field is never reassigned, so every
	 * event reaches the same window.
	 */
	AssemblerPcFieldRelay(Assembler t){
		this.assembler = t;
	}
	
	@Override
	public final void actionPerformed( java.awt.event.ActionEvent e ){
		assembler.pcFieldActionPerformed( assembler, e );
	}
}
