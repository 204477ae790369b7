package res;

public final class Values {
	public static final boolean adBanner = true;
}
