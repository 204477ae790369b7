/*
 * Callback interface with one method that receives an int number and an Object.
 */
package callback;

public interface ItemSelectCallback {
	void onItemSelected(int dataNum, Object data);
}
