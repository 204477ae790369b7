package callback;

public interface ItemSelectCallback {
	void onItemSelected(int index, Object data);
}
