package nss.gaiko.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * セクション付きリスト用アダプタ
 * 並び順：ヘッダー、その明細行、次のヘッダー、その明細行…
 */
public abstract class BaseSectionAdapter<H, R> extends BaseAdapter {

	// ビューの種類
	private static final int VIEW_TYPE_HEADER = 0;	// ヘッダー
	private static final int VIEW_TYPE_ROW = 1;		// 明細行

	protected LayoutInflater inflater;
	protected List<H> sectionList;
	protected List<List<R>> rowList;

	public BaseSectionAdapter(Context context, List<H> sectionList, List<List<R>> rowList) {
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.sectionList = sectionList;
		this.rowList = rowList;
	}

	// ヘッダーのビュー
	public abstract View viewForHeaderInSection(View convertView, int section);

	// 明細行のビュー
	public abstract View cellForRowAtIndexPath(View convertView, IndexPath indexPath);

	// 指定セクションの明細行数
	private int rowCount(int section) {
		if (rowList == null || section >= rowList.size() || rowList.get(section) == null) {
			return 0;
		}
		return rowList.get(section).size();
	}

	// リスト上の位置からセクションと行を求める（ヘッダーは row = -1）
	private IndexPath indexPathForPosition(int position) {
		int pos = position;
		for (int section = 0; section < sectionList.size(); section++) {
			if (pos == 0) {
				IndexPath indexPath = new IndexPath();
				indexPath.section = section;
				indexPath.row = -1;
				return indexPath;
			}
			pos--;
			int rows = rowCount(section);
			if (pos < rows) {
				IndexPath indexPath = new IndexPath();
				indexPath.section = section;
				indexPath.row = pos;
				return indexPath;
			}
			pos -= rows;
		}
		throw new IndexOutOfBoundsException("position=" + position);
	}

	@Override
	public int getCount() {
		if (sectionList == null) {
			return 0;
		}
		int count = sectionList.size();
		for (int section = 0; section < sectionList.size(); section++) {
			count += rowCount(section);
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		IndexPath indexPath = indexPathForPosition(position);
		if (indexPath.row < 0) {
			return sectionList.get(indexPath.section);
		}
		return rowList.get(indexPath.section).get(indexPath.row);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		if (indexPathForPosition(position).row < 0) {
			return VIEW_TYPE_HEADER;
		}
		return VIEW_TYPE_ROW;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// ヘッダーは選択不可
		return getItemViewType(position) == VIEW_TYPE_ROW;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IndexPath indexPath = indexPathForPosition(position);
		if (indexPath.row < 0) {
			return viewForHeaderInSection(convertView, indexPath.section);
		}
		return cellForRowAtIndexPath(convertView, indexPath);
	}
}
