/*
 * Holds one row's tag text and four corner strings, which SectionListAdapter writes into the
 * matching TextViews of section_list_row.
 */
package nss.gaiko.ui.adapter;

public class SectionRowData {
	public String tag_noText;
	public String left_up;
	public String right_up;
	public String left_down;
	public String right_down;
	
	public SectionRowData(String tag_noText, String left_up, String right_up, String left_down, String right_down) {
    	this.tag_noText = tag_noText;
		this.left_up = left_up;
    	this.right_up = right_up;
    	this.left_down = left_down;
    	this.right_down = right_down;
    }
	
}
