/*
 * Drives a picker of image files shown as tiles capped at num: photos appear in list order, each
 * with a delete button, and while fewer than num files are held one extra add tile follows them.
 * Taps are not handled here but forwarded to abstract hooks the subclass supplies: onSelect for
 * the add tile, and onDelete or onClick with the tapped position for a photo. getCount and getView
 * read the file list on every call, so changes the subclass makes show once the adapter is
 * refreshed.
 */
package com.lc.mingjiangstaff.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lc.mingjiangstaff.R;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.io.File;
import java.util.List;

public abstract class ImageAddAdapter extends BaseAdapter {
	private Activity context;
	private List<File> list;
	/**
	 * Upper bound on shown tiles; it is also the file count at which the add tile disappears.
	 */
	private int num;

	public ImageAddAdapter(Activity context, List<File> list, int num) {
		this.context = context;
		this.list = list;
		this.num = num;
	}

	@Override
	public int getCount() {
		// Example with num = 3: no files gives 1 (the add tile), two files give 3 (two photos plus
		// add), three or more files give 3, and files past the third are not shown.
		if (list.size() == 0) {
			// 如果没有照片直接显示添加照片1张
			return 1;
		} else {
			if (list.size() < num) {
				// 如果有照片比预计上传照片数量少，显示照片和添加照片1张
				return list.size() + 1;
			} else {
				// 照片数量已达上限，只显示上限数量
				return num;
			}
		}

	}
	
	@Override
	public Object getItem(int position) {
		return null;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new tile is inflated and scaled on every call, so its holder and listeners belong to
		// this position alone.
		final ViewHolder holder = new ViewHolder();
		View itemView = LayoutInflater.from(context).inflate(R.layout.item_image_add, null);
		ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup)itemView);
		holder.item_feed_iv = (SimpleDraweeView) itemView.findViewById(R.id.item_image_iv);
		holder.item_feed_delete = (LinearLayout) itemView.findViewById(R.id.item_image_delete);
		itemView.setTag(holder);

		holder.item_feed_iv.setOnClickListener(null);
		// Positions at or past list.size() are the add tile; with the cap in getCount at most one
		// such position exists, and none once num files are held.
		if (list.size() == 0 || list.size()-1 < position) {
			// 如果没有照片直接显示添加照片图标，隐藏关闭按钮图标
			holder.item_feed_iv.setImageResource(R.mipmap.ic_add_image);
			holder.item_feed_delete.setVisibility(View.GONE);
			holder.item_feed_iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onSelect();
				}
			});
		} else {
			// 如果有照片，显示照片
			holder.item_feed_iv.setImageURI(Uri.fromFile(list.get(position)));
			// 显示删除
			holder.item_feed_delete.setVisibility(View.VISIBLE);
			// 添加删除点击事件
			holder.item_feed_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is captured per tile, so the subclass gets the file's index in the
					// list.
					onDelete(position);
				}
			});
			holder.item_feed_iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ImageAddAdapter.this.onClick(position);
				}
			});
		}

		return itemView;
	}

	/**
	 * Called with the file's list index when that tile's delete button is tapped; onSelect comes
	 * from the add tile and onClick from tapping a photo itself.
	 */
	public abstract void onDelete(int position);

	public abstract void onSelect();

	public abstract void onClick(int position);

	public class ViewHolder {
		public SimpleDraweeView item_feed_iv;
		public LinearLayout item_feed_delete;
	}

}
