package appresources;

public final class DebugFlags {
	public static final boolean debug = false;
}
