/*
 * Holds four constant int arrays of style ids, grouped by name for dialogs, switches, chips and
 * toolbars.
 */
package app.res;

public final class StyleIds {

	public static final int dialogStyleIds[] = {
		2130903331,
		2130903332
	};
	public static final int switchStyleIds[] = {
		16842948,
		2130903354,
		2130903355,
		2130903356
	};
	public static final int chipStyleIds[] = {
		2130903905
	};
	public static final int toolbarStyleIds[] = {
		2130903511,
		2130903952
	};

}
