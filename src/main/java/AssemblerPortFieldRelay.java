/**
 * Hands each action event to portFieldActionPerformed along with the assembler it wraps.
 */
final class AssemblerPortFieldRelay implements java.awt.event.ActionListener{
	
	/**
	 * Set once by the constructor and read on every event. The relay holds no other state of its
	 * own.
	 */
	private Assembler assembler;
	
	AssemblerPortFieldRelay(Assembler t){
		this.assembler = t;
	}
	
	@Override
	public final void actionPerformed( java.awt.event.ActionEvent e ){
		assembler.portFieldActionPerformed( assembler, e );
	}
}
