/**
 * Forwards each action event to the okButtonActionPerformed handler of the wrapped Help window.
 */
final class HelpCloseListener implements java.awt.event.ActionListener{
	
	private Help help;
	
	HelpCloseListener(Help t){
		this.help = t;
	}
	
	@Override
	public final void actionPerformed( java.awt.event.ActionEvent e ){
		help.okButtonActionPerformed( e );
	}
}
