/*
 * Adapter for finished or failed tasks. It binds each record to a recycled row and keeps two
 * independent flags per record: selected and highlighted. Row widgets route clicks to small
 * listener classes that call back into this adapter. Those callbacks toggle flags, move a row to
 * the top, or open the delete dialog. Every change to items or flags ends with
 * notifyDataSetChanged, and selection changes also call the listener. The database handle comes
 * from the application object and is used for type lookup.
 */
package com.galsaza.downloadspeedbooster.Fragment;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galsaza.downloadspeedbooster.Activities.DownloadManagerApplication;
import com.galsaza.downloadspeedbooster.R;
import com.galsaza.downloadspeedbooster.Services.DownloadService;
import com.galsaza.downloadspeedbooster.Utils.StorageUtils;
import com.galsaza.downloadspeedbooster.Utils.UrlUtils;
import com.galsaza.downloadspeedbooster.Widgets.ProgressViewBackground;
import com.galsaza.downloadspeedbooster.filetypes.TaskDatabaseHelper;
import com.galsaza.downloadspeedbooster.model.TaskRecord;

import java.util.Calendar;
import java.util.List;

/**
 * Lists finished or failed tasks. A selected row is marked for deletion; the highlighted row is
 * the one the add dialog pointed to.
 */
public class DownloadListAdapter2 extends BaseAdapter {
	Context context;
	/**
	 * Shared with the listener classes, which read and modify it directly.
	 */
	List items;
	/**
	 * Stays null unless the application context is a DownloadManagerApplication, and getView calls
	 * it unconditionally.
	 */
	TaskDatabaseHelper database;
	String tag = DownloadListAdapter2.class.getSimpleName();
	private int mode;
	private LayoutInflater inflater = null;
	/**
	 * Set only when showDeleteDialog runs; read later by isDeleteChecked and
	 * SelectAllCheckListener.
	 */
	CheckBox deleteCheckBox;
	/**
	 * Must be set through setListener before any selection change, since it is called without a
	 * null check.
	 */
	DownloadListListener listener;

    public DownloadListAdapter2(Context context, List items, int mode)
    {
        this.context = context;
        this.items = items;
        this.mode = mode;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (this.context.getApplicationContext() instanceof DownloadManagerApplication)
        {
            database = ((DownloadManagerApplication) this.context.getApplicationContext()).getDownloadManager();
        }
	}
	public void addItem(TaskRecord item)
	{
		// Becomes 1 once any existing record has the same folder and label.
		int flag = 0;
		// Two records count as the same when both folder and label match. A duplicate is
		// dropped, and a new record goes to the top.
		for(int i=0;i<items.size();i++)
		{
			if(item.getFolder().equals(((TaskRecord)items.get(i)).getFolder()) && item.getLabel().equals(((TaskRecord)items.get(i)).getLabel()))
                flag = 1;
		}
		if(flag==0)
		{
			items.add(0, item);
			notifyDataSetChanged();
		}

	}
	public void renameItem(String folder, String name, String newName)
	{
		for(int i=0;i<items.size();i++)
		{
			// Only the first record whose label equals name and whose folder equals folder gets
			// its label replaced by newName. The list is redrawn even when nothing matches.
			if(((TaskRecord)items.get(i)).getLabel().equals(name) && ((TaskRecord)items.get(i)).getFolder().equals(folder))
			{
				TaskRecord tmp = (TaskRecord)items.get(i);
				tmp.setLabel(newName);
				// Writes back the same object already at i; the label change itself happened on
				// the previous line.
				items.set(i, tmp);
				break;				
			}
		}
		notifyDataSetChanged();
	}
	public void removeItem(TaskRecord item)
	{
		items.remove(item);
		notifyDataSetChanged();
	}
	/**
	 * Matches on folder and label only.
	 */
	public void removeItemByKey(String url, String name, String folder)
	{
		for(int i=0;i<items.size();i++)
		{
			if(((TaskRecord)items.get(i)).getFolder().equals(folder) && ((TaskRecord)items.get(i)).getLabel().equals(name))
			{
				
				items.remove(items.get(i));
			}
		}
		notifyDataSetChanged();
	}
    @Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they change whenever rows are moved or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled row when the list supplies one; otherwise it inflates a new row and
		// caches its views in a holder stored as the view tag.
		View vi = convertView;
        DownloadViewHolder holder;

		if(convertView == null)
		{
			  vi = inflater.inflate(R.layout.m_item_download, parent, false);
              holder = new DownloadViewHolder(this);

              holder.pauseButton = (Button) vi.findViewById(R.id.item_download_pause);
			  holder.titleView = (TextView) vi.findViewById(R.id.item_download_title);
			  holder.percentView = (TextView) vi.findViewById(R.id.item_download_percent);
			  holder.timeView = (TextView) vi.findViewById(R.id.item_download_time);
			  holder.speedView = (TextView) vi.findViewById(R.id.item_download_speed);
			  holder.progressView = (ProgressViewBackground) vi.findViewById(R.id.item_download_progress);
			  holder.iconView = (ImageView)vi.findViewById(R.id.item_download_image);
			  holder.controlLayout = (RelativeLayout) vi.findViewById(R.id.item_download_control_third);
             vi.setTag(holder);
		}
		else
		{
             holder = (DownloadViewHolder) vi.getTag();
		}

        // Background, text and icon are set on every bind because a recycled row still carries the
        // previous record's values.
        vi.setBackgroundColor(context.getResources().getColor(R.color.color_progress_normal));
        long size = ((TaskRecord) items.get(position)).getSize();
        // Integer division truncates, so a timeout of 2500 gives 2.
        int speed = ((TaskRecord) items.get(position)).getTimeout()/1000;
        holder.pauseButton.setVisibility(View.GONE);
        holder.titleView.setText(((TaskRecord) items.get(position)).getLabel());
        // The percent field shows the formatted file size, since a finished row has no progress to
        // report.
        holder.percentView.setText(StorageUtils.formatSize(size));
        holder.speedView.setText(StorageUtils.formatDuration(speed));
        holder.timeView.setText(formatRelativeDate(((TaskRecord) items.get(position)).getDate()));

        // The bar is always drawn full at 100; only its colour tells highlighted rows apart.
        if (((TaskRecord) items.get(position)).isHighlighted()) {
            holder.progressView.setProgressColorAndPercent(
                    context.getResources().getColor(R.color.color_navigator_parent), 100);
        } else {
            holder.progressView.setProgressColorAndPercent(
                    context.getResources().getColor(R.color.color_item_done), 100);
        }


        // The title colour is set only for rows that are not highlighted, so a highlighted row
        // keeps whatever title colour its recycled view last had.
        if (((TaskRecord) items.get(position)).isHighlighted()) {
            holder.progressView.setProgressColorAndPercent(
                    context.getResources().getColor(R.color.color_navigator_parent), 100);
        } else {
            holder.titleView.setTextColor(Color.BLACK);
        }

        // New listeners are built on every bind so each one holds the record now shown in this
        // row.
        holder.progressView.setOnLongClickListener(new DownloadListFragment(this, mode, (TaskRecord) items.get(position)));
        holder.progressView.setOnClickListener(new DownloadOpenClickListener(this, mode, (TaskRecord) items.get(position)));

        // The first character of the extension string is dropped before the lookup; an empty
        // extension would make substring(1) throw StringIndexOutOfBoundsException.
        String ext = UrlUtils.getFileExtension(((TaskRecord) items.get(position)).getLabel()).substring(1);

        String type = database.getTypeName(ext);

        // The check icon for a selected row takes precedence over the file-type icon; unknown or
        // unmatched types fall through to the generic icon.
        if(((TaskRecord) items.get(position)).isSelected())
        {
            holder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_check));
        }
        else if(type.equals("document"))
        {
            holder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_document_grey));
        }
        else if(type.equals("video"))
        {
            holder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_video_grey));
        }
        else if(type.equals("audio"))
        {
            holder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_music_grey));
        }
        else if(type.equals("photo"))
        {
            holder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_photo_grey));
        }
        else if(type.equals("program"))
        {
            holder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_software_grey));
        }
        else if(type.equals("compressed"))
        {
            holder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_compressed_grey));
        }
        else
        {
            holder.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_unknown_grey));
        }

        holder.iconView.setOnClickListener(new ItemCheckClickListener(this, (TaskRecord) items.get(position)));

		return vi;
	}
	/**
	 * Expects a date shaped like year-month-day, optionally followed by a space and more text.
	 * Larger units win: any year difference is reported in years, even if the months are close.
	 * For example, with the current month 7 and a date month of 5, the result is "2 " followed by
	 * the month string.
	 */
	public String formatRelativeDate(String tag)
	{
		Calendar c = Calendar.getInstance();
		int year1 = c.get(Calendar.YEAR);
		// Calendar months count from 0, so 1 is added to compare with the stored month number.
		int month1 = c.get(Calendar.MONTH)+1;
		int day1 = c.get(Calendar.DATE);

		String[] sp = tag.split("-");
		int year2 = Integer.parseInt(sp[0]);
		int month2 = Integer.parseInt(sp[1]);
		// The day part may be followed by a time after a space, which is split off before parsing.
		String[] sp1 = sp[2].split(" ");
		int day2 = Integer.parseInt(sp1[0]);

		String str = "";
		if(year1>year2)
		{
			int tmp = year1 - year2;
			if(tmp==1)
				str = context.getResources().getString(R.string.last_year);
			else
				str = (year1-year2) + " " + context.getResources().getString(R.string.year);
		}
		else if(month1>month2)
		{
			int tmp = month1 - month2;
			if(tmp==1)
				str = context.getResources().getString(R.string.last_month);
			else
				str = (month1-month2) + " " + context.getResources().getString(R.string.month);
		}
		else if(day1>day2)
		{
			int tmp = day1 - day2;
			if(tmp==1)
				str = context.getResources().getString(R.string.yesterday);
			else
				str = (day1-day2) + " " + context.getResources().getString(R.string.date);
		}
		else
		{
			str = context.getResources().getString(R.string.date_today);
		}
		return str;
	}
    /**
     * Moves the record whose label equals name and whose folder equals folder to the top, and
     * highlights only that record.
     */
    public void moveToTop(String url, String folder, String name) {

        // Every highlight is cleared first, so afterwards at most the moved record is highlighted.
        clearHighlight();
        for (int i=0; i<items.size(); i++) {
            if(((TaskRecord)items.get(i)).getLabel().equals(name) && ((TaskRecord)items.get(i)).getFolder().equals(folder)) {
                TaskRecord item = (TaskRecord) items.get(i);
                // Removing before inserting keeps a single copy of the record; the highlight is
                // then set on the element now at index 0.
                items.remove(i);
                items.add(0, item);
                ((TaskRecord) items.get(0)).setHighlighted(true);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Also called when a row icon is clicked, so any selection click drops the highlight.
     */
    final void clearHighlight() {
        for (int i=0; i<items.size(); i++) {
            ((TaskRecord)items.get(i)).setHighlighted(false);
        }
        notifyDataSetChanged();
    }
    public void setListener(DownloadListListener listener){
        this.listener = listener;
    }
    /**
     * Marks only the first record matching on label and folder, so a record object that is not in
     * the list still selects its equal.
     */
    final void selectItem(TaskRecord item) {

        for (int i=0; i<items.size(); i++) {
            if(((TaskRecord)items.get(i)).getLabel().equals(item.getLabel()) && ((TaskRecord)items.get(i)).getFolder().equals(item.getFolder())) {
                ((TaskRecord)items.get(i)).setSelected(true);
                listener.onSelectionChanged();
                notifyDataSetChanged();
                break;
            }
        }
    }
    final boolean isDeleteChecked() {
        return deleteCheckBox.isChecked();
    }
    /**
     * Looks through running services for DownloadService by class name, ignoring case, and starts
     * it with request type 2 only if none is found.
     */
    final void ensureServiceRunning() {
        boolean notRunning = true;

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service: manager.getRunningServices(Integer.MAX_VALUE)) {
            if (DownloadService.class.getName().equalsIgnoreCase(service.service.getClassName())) {
                notRunning = false;
            }
        }

        if (notRunning) {
            Intent serviceIntent = new Intent(context, DownloadService.class);
            serviceIntent.setAction("com.galsaza.downloadspeedbooster.ACTION_DOWNLOAD");
            serviceIntent.putExtra("type", 2);
            context.startService(serviceIntent);
        }
    }
    /**
     * Each bulk change notifies the listener once, not once per row.
     */
    public void selectAll() {
        for(int i=0; i<items.size(); i++) {
            ((TaskRecord)items.get(i)).setSelected(true);
        }
        listener.onSelectionChanged();
        notifyDataSetChanged();
    }
    public void deselectAll() {
        for(int i=0; i<items.size(); i++) {
            ((TaskRecord)items.get(i)).setSelected(false);
        }
        listener.onSelectionChanged();
        notifyDataSetChanged();
    }
    /**
     * The checkbox is taken from the dialog's custom view after show(), so it exists only once the
     * dialog is on screen.
     */
    public void showDeleteDialog() {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);

        View rootView = builder
                .customView(R.layout.m_dialog_delete, true)
                .title(R.string.dialog_title_confirm)
                .positiveText(R.string.alert_btn_delete)
                .negativeText(R.string.alert_btn_no)
                .callback(new DeleteConfirmCallback2(this))
                .show().getCustomView();

        deleteCheckBox = (CheckBox) rootView.findViewById(R.id.dialog_delete_cb_delete);
        deleteCheckBox.setOnClickListener(new SelectAllCheckListener(this));
    }
}
