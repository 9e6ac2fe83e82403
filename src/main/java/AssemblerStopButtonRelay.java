/**
 * Hands each action event to stopButtonActionPerformed along with the assembler it wraps.
 */
final class AssemblerStopButtonRelay implements java.awt.event.ActionListener{
	
	private Assembler assembler;
	
	AssemblerStopButtonRelay(Assembler t){
		this.assembler = t;
	}
	
	@Override
	public final void actionPerformed( java.awt.event.ActionEvent e ){
		// Runs on the thread that fired the event and returns only once the stop handler itself
		// has returned.
		assembler.stopButtonActionPerformed( assembler, e );
	}
}
