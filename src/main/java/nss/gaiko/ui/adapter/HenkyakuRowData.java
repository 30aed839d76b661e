/*
 * Holds one row of the sectioned list with a checkbox. It carries five display strings and the
 * check state. tag_no, den_no and den_gyo ride along with the row but are not read by
 * HenkyakuListAdapter.
 */
package nss.gaiko.ui.adapter;

public class HenkyakuRowData {
	public String tag_noText;
	public String left_up;
	public String right_up;
	/**
	 * HenkyakuListAdapter grays the row when this is nonempty, so it must not be null.
	 */
	public String left_down;
	public String right_down;
	public Boolean todo_check;
	public Long tag_no;
	public Long den_no;
	public Long den_gyo;

	public HenkyakuRowData(String tag_noText, String left_up, String right_up, String left_down, String right_down, Boolean todo_check, Long tag_no, Long den_no, Long den_gyo) {
		this.tag_noText = tag_noText;
    	this.left_up = left_up;
    	this.right_up = right_up;
    	this.left_down = left_down;
    	this.right_down = right_down;
    	this.todo_check = todo_check;
    	this.tag_no = tag_no;
    	this.den_no = den_no;
    	this.den_gyo = den_gyo;
    }

}
