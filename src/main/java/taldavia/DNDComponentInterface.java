/*
 * Two operations for implementers: add a given object, remove one without an argument.
 */
package taldavia;

public interface DNDComponentInterface {
	
	public void addElement (Object theNew);
	public void removeElement();

}
