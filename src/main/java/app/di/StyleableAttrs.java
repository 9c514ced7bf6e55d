/*
 * Holds int arrays of attribute IDs, some exposed again under a second name that shares the same
 * array object; the documented aliases are read by position, so element order there must not
 * change.
 */
package app.di;

public final class StyleableAttrs {
	/**
	 * Being final fixes only the reference; the elements of these arrays can still be changed.
	 */
	public final static int[] _attrGroup1 = {2130969134, 2130969135, 2130970035, 2130970036};
	public final static int[] _attrGroup2 = {2130968855, 2130968857, 2130968862, 2130968864, 2130969004};
	public final static int[] _attrGroup3 = {2130969133, 2130970108};
	public final static int[] _attrGroup4 = {2130969095, 2130970034, 2130970108};
	public final static int[] _attrGroup5 = {2130969078, 2130969656, 2130969786, 2130969807, 2130969964, 2130969974, 2130969975};
	/**
	 * Single-element group; the same ID also ends groups 3, 4, 7 and 10.
	 */
	public final static int[] _attrGroup6 = {2130970108};
	/**
	 * Same contents as _attrGroup3 but a separate array, so a change to one does not show in the
	 * other.
	 */
	public final static int[] _attrGroup7 = {2130969133, 2130970108};
	/**
	 * Aliased below as PinchRecyclerView; both names refer to one array, so a write through either
	 * is seen by both.
	 */
	public final static int[] _attrGroup8 = {2130969611};
	/**
	 * Ten consecutive IDs, 2130969534 through 2130969543.
	 */
	public final static int[] _attrGroup9 = {2130969534, 2130969535, 2130969536, 2130969537, 2130969538, 2130969539, 2130969540,
			2130969541, 2130969542, 2130969543};
	public final static int[] _attrGroup10 = {2130969403, 2130970108};
	public final static int[] _attrGroup11 = {16843014};
	public final static int[] _attrGroup12 = {2130968853, 2130968854, 2130968856, 2130968858, 2130968859, 2130968860};
	/** EventFilterRow attributes: 0 header, 2 value text. */
	public final static int[] EventFilterRow = com.pelrafen.an3.R.styleable.EventFilterRow;
	public final static int[] _attrGroup13 = {2130969582, 2130969612, 2130969613, 2130969614, 2130969615, 2130969616, 2130969617,
			2130969618, 2130969619, 2130969620, 2130969621, 2130969622, 2130969623};
	/** PinchRecyclerView attributes: 0 pinchMinItemWidth. */
	public final static int[] PinchRecyclerView = _attrGroup8;
	/** ToggleImageButton attributes: 0 android:checked. */
	public final static int[] attrGroup11 = _attrGroup11;
	/** Joystick attributes: 0 joystickForceSquare, 1 joystickMotionConstraint, 2 joystickRadius, 3 joystickPrecision, 4 joystickStartOnFirstTouch, 5 joystickAngleThreshold, 6 joystickStrengthThreshold. */
	public final static int[] attrGroup5 = _attrGroup5;
	/** StatisticsItem attributes: 0 statisticsIcon, 1 title. */
	public final static int[] attrGroup10 = _attrGroup10;
	/** MenuIconItem attributes: 0 icon, 1 title. */
	public final static int[] MenuIconItem = _attrGroup3;
	/** LabeledTextView attributes: 0 title. */
	public final static int[] LabeledTextView = _attrGroup6;
}
