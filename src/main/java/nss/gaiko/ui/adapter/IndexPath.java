/*
 * Locates a list row by section index and by row index within that section.
 */
package nss.gaiko.ui.adapter;

public class IndexPath {

	public int section;
	public int row;
}
