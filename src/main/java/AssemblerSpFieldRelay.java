/**
 * Hands each action event to spFieldActionPerformed along with the assembler it wraps.
 */
final class AssemblerSpFieldRelay implements java.awt.event.ActionListener{
	
	private Assembler assembler;
	
	/**
	 * Stores the assembler that spField events go to. It is never changed afterwards, so every
	 * event reaches one window.
	 */
	AssemblerSpFieldRelay(Assembler t){
		this.assembler = t;
	}
	
	@Override
	public final void actionPerformed( java.awt.event.ActionEvent e ){
		assembler.spFieldActionPerformed( assembler, e );
	}
}
