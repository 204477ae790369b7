package resources;

public final class Flags {
	public static final boolean bannerEnabled = true;
}
