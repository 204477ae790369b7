/*
 * Callback interface with one method that receives a single int number.
 */
package callback;

public interface SaveCallback {
	void onSaved(int dataNum);
}
