/**
 * Hands each action event to openItemActionPerformed along with the assembler it wraps.
 */
final class AssemblerOpenItemRelay implements java.awt.event.ActionListener{
	
	/**
	 * Set once by the constructor; the reference is kept for every later event and never replaced.
	 */
	private Assembler assembler;
	
	AssemblerOpenItemRelay(Assembler t){
		this.assembler = t;
	}
	
	@Override
	public final void actionPerformed( java.awt.event.ActionEvent e ){
		// The assembler is both the receiver and the first argument, so if the constructor was
		// given null, this line fails with NullPointerException.
		assembler.openItemActionPerformed( assembler, e );
	}
}
