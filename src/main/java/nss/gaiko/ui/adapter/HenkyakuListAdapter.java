/*
 * Overrides the two BaseSectionAdapter hooks for a sectioned list, filling section headers from
 * sectionList and rows from rowList. rowList is read as rowList[section][row]. Each method
 * inflates a layout only when handed a null view and stores a view holder in that view's tag. A
 * recycled view then reuses the holder instead of calling findViewById again. Rows also carry a
 * checkbox and turn light gray when their left_down text is nonempty.
 */
package nss.gaiko.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import nss.gaiko.R;

public class HenkyakuListAdapter extends BaseSectionAdapter<SectionHeaderData, HenkyakuRowData> {

	/**
	 * Caches the four header TextViews of section_list_header.
	 */
	static class ListHeaderViewHolder {
		TextView left_upText;
		TextView right_upText;
		TextView left_downText;
		TextView right_downText;
	}

	/**
	 * Caches the row views of listview_henkyaku, including the checkbox.
	 */
	static class ListRowViewHolder {
		TextView tag_noText;
		TextView left_upText;
		TextView right_upText;
		TextView left_downText;
		TextView right_downText;
		CheckBox todo_check;
	}


	public HenkyakuListAdapter(Context context, List<SectionHeaderData> sectionList, List<List<HenkyakuRowData>> rowList) {
  		super(context, sectionList, rowList);
  	}


 	@Override
  	public View viewForHeaderInSection(View view, int section) {

		ListHeaderViewHolder listHeaderViewHolder;

		// A non-null view must be one this method built, because its tag is cast to
		// ListHeaderViewHolder.
		if (view == null) {
			view = inflater.inflate(R.layout.section_list_header, null);
			listHeaderViewHolder = new ListHeaderViewHolder();

        	listHeaderViewHolder.left_upText = (TextView)view.findViewById(R.id.left_upText);
        	listHeaderViewHolder.right_upText = (TextView)view.findViewById(R.id.right_upText);
        	listHeaderViewHolder.left_downText = (TextView)view.findViewById(R.id.left_downText);
        	listHeaderViewHolder.right_downText = (TextView)view.findViewById(R.id.right_downText);

       		view.setTag(listHeaderViewHolder);

		} else {
			listHeaderViewHolder = (ListHeaderViewHolder)view.getTag();
		}

        // section must be a valid index into sectionList, or get throws IndexOutOfBoundsException.
        SectionHeaderData data = sectionList.get(section);
        listHeaderViewHolder.left_upText.setText(data.left_up);
        listHeaderViewHolder.right_upText.setText(data.right_up);
        listHeaderViewHolder.left_downText.setText(data.left_down);
        listHeaderViewHolder.right_downText.setText(data.right_down);
		// The lower two header texts are set but hidden every time, so only the top line is
		// visible.
		listHeaderViewHolder.left_downText.setVisibility(View.GONE);
		listHeaderViewHolder.right_downText.setVisibility(View.GONE);

        return view;
  	}


  	@Override
    public View cellForRowAtIndexPath(View view, IndexPath indexPath) {

		ListRowViewHolder listRowViewHolder;

		// As with headers, a recycled view's tag must hold a ListRowViewHolder.
		if (view == null) {
			view = inflater.inflate(R.layout.listview_henkyaku, null);
			listRowViewHolder = new ListRowViewHolder();

        	listRowViewHolder.tag_noText = (TextView)view.findViewById(R.id.tag_noText);
        	listRowViewHolder.left_upText = (TextView)view.findViewById(R.id.left_upText);
        	listRowViewHolder.right_upText = (TextView)view.findViewById(R.id.right_upText);
        	listRowViewHolder.left_downText = (TextView)view.findViewById(R.id.left_downText);
        	listRowViewHolder.right_downText = (TextView)view.findViewById(R.id.right_downText);
        	listRowViewHolder.todo_check = (CheckBox)view.findViewById(R.id.todo_check);

       		view.setTag(listRowViewHolder);

      	} else {
			listRowViewHolder = (ListRowViewHolder)view.getTag();
		}

        // indexPath.section selects the inner list and indexPath.row the element within it, so
        // rowList must have one inner list per section.
        HenkyakuRowData data = rowList.get(indexPath.section).get(indexPath.row);
        listRowViewHolder.tag_noText.setText(data.tag_noText);
        listRowViewHolder.left_upText.setText(data.left_up);
        listRowViewHolder.right_upText.setText(data.right_up);
        listRowViewHolder.left_downText.setText(data.left_down);
        listRowViewHolder.right_downText.setText(data.right_down);
        listRowViewHolder.todo_check.setChecked(data.todo_check);

        // left_down must be non-null, because equals is called on it. A nonempty value marks the
        // row light gray, and both branches set the colour so recycled rows are reset.
        if (!data.left_down.equals("")) {
        	view.setBackgroundColor(Color.LTGRAY);
        } else {
        	view.setBackgroundColor(Color.WHITE);
        }

        return view;
  	}

}
